package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper
  extends SQLiteOpenHelper
{
  public DatabaseHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
  {
    super(paramContext, paramString, paramCursorFactory, paramInt);
  }
  
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL(OffersDatabase.CREATE_AD_INFO_MORE_SQL);
    paramSQLiteDatabase.execSQL(OffersDatabase.CREATE_AD_INFO_UNUPLOAD_SQL);
    paramSQLiteDatabase.execSQL(OffersDatabase.CREATE_SIGN_IN_TABLE_SQL);
    paramSQLiteDatabase.execSQL(OffersDatabase.CREATE_TABLE_ALARM_SQL);
    paramSQLiteDatabase.execSQL(OffersDatabase.CREATE_TABLE_PACKAGE_SQL);
  }
  
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    if (paramInt2 > paramInt1)
    {
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS AdInfoMore");
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS push");
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS AdInfoUnUpload");
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS sign_in_table");
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS table_alarm");
      paramSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS tabel_package");
    }
    onCreate(paramSQLiteDatabase);
  }
}
