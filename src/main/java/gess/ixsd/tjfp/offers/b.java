package gess.ixsd.tjfp.offers;

/**
 * Told by the wall of its state: the offer list closed (status 0).
 */
public interface b
{
  public abstract void d(int status);
}
