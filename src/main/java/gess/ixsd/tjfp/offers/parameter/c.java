package gess.ixsd.tjfp.offers.parameter;

/**
 * The answer to a points query: the points earned since the last query, or why the query failed.
 */
public interface c
{
  public abstract void e(int points);

  public abstract void c(String error);
}
