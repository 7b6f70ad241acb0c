/*
 * Opens the offers SQLite database and builds its tables from the CREATE statements held in
 * OffersDatabase. Android calls onCreate for a new database file and onUpgrade when the version
 * given to the constructor is higher than the stored one.
 */
package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper
  extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }
  
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL(OffersDatabase.CREATE_AD_INFO_MORE_SQL);
    db.execSQL(OffersDatabase.CREATE_AD_INFO_UNUPLOAD_SQL);
    db.execSQL(OffersDatabase.CREATE_SIGN_IN_TABLE_SQL);
    db.execSQL(OffersDatabase.CREATE_TABLE_ALARM_SQL);
    db.execSQL(OffersDatabase.CREATE_TABLE_PACKAGE_SQL);
  }
  
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Dropping the tables loses every stored row; onCreate is then called whether or not anything
    // was dropped.
    if (newVersion > oldVersion)
    {
      db.execSQL(" DROP TABLE IF EXISTS AdInfoMore");
      db.execSQL(" DROP TABLE IF EXISTS push");
      db.execSQL(" DROP TABLE IF EXISTS AdInfoUnUpload");
      db.execSQL(" DROP TABLE IF EXISTS sign_in_table");
      db.execSQL(" DROP TABLE IF EXISTS table_alarm");
      db.execSQL(" DROP TABLE IF EXISTS tabel_package");
    }
    onCreate(db);
  }
}
