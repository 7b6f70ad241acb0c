/*
 * Keeps the offer wall's local SQLite state: ads fetched for listing, installed ads tracked for
 * sign-in, opened packages, and per-package alarm settings. Every value written goes through
 * encrypt, which calls DesCrypto with the database file name as its second argument, and every
 * value read goes back through decrypt. A lazily built singleton wraps a DatabaseHelper, and each
 * data operation opens the writable database, does its query or change, and closes it in a finally
 * block, so no connection stays open between calls. Rows are looked up by comparing encrypted
 * text, so ids and remarks are encrypted before they appear in a WHERE clause.
 */
package gess.ixsd.tjfp.offers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gess.ixsd.tjfp.offers.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffersDatabase {
	/**
	 * Shared by every caller and created on the first getInstance call; after that, the Context
	 * passed to later calls is not used to build anything.
	 */
	private static OffersDatabase instance = null;
	private static DatabaseHelper dbHelper = null;
	/**
	 * These fields are computed when the class loads and must stay above the CREATE strings.
	 * Static initializers run in textual order, and the CREATE strings are not compile-time
	 * constants, so a default declared later would still be null when the SQL is concatenated and
	 * would be embedded as the text "null".
	 */
	private static String encryptedBlank = encrypt(" ");
	private static String encryptedZero = encrypt("0");
	private static String encryptedTwo = encrypt("2");
	private static String encryptedFive = encrypt("5");
	private static String encryptedOne = encrypt("1");

	private static String encryptedThirty = encrypt("30");
	/** 表名称 */
	private static final String TABLE_NAME_ADINFOMORE = "AdInfoMore";
	private static final String TABLE_NAME_PACKAGE = "tabel_package";
	private static final String TABLE_NAME_SIGN_IN= "sign_in_table";
	private static final String TABLE_NAME_ALARM= "table_alarm";

	/**
	 * All columns hold encrypted text. Each default is the encrypted form of a plain value:
	 * score_prolong 30, showNum 5, waitTime 2, the sign-in and addscore columns 0, the rest a
	 * space. buildAdValues never sets lastsignintime or addscore, so an inserted ad gets encrypted
	 * "0" in both, and queryAds then parses lastsignintime as 0.
	 */
	private static final String CREATE_ADINFO_MORE = 
			"CREATE TABLE IF NOT EXISTS "+TABLE_NAME_ADINFOMORE+"(id text primary key, clickeffectContent text default '" + encryptedBlank + "', styleTitle text default '" + encryptedBlank + "', styleText text default '" + encryptedBlank + "', stylePicUrl text default '" + encryptedBlank + "', desc text default '" + encryptedBlank + "', scores text default '" + encryptedBlank + "', status text default '" + encryptedBlank + "', randomCode text default '" + encryptedBlank + "', pn text default '" + encryptedBlank + "', remarks text default '" + encryptedBlank + "', score_prolong text default '" + encryptedThirty +"',showNum text default '" + encryptedFive +"', showTime text default '" + encryptedZero +"', waitTime text default '" + encryptedTwo +"', signinscore String default '" + encryptedZero +"',signinnum text default '" + encryptedZero +"',signinalready text default '" + encryptedZero +"',lastsignintime text default '" + encryptedZero +"',addscore text default '" + encryptedZero + "');";

	/**
	 * This table name is written inline rather than held in a constant, so deleteTable callers
	 * must pass "AdInfoUnUpload" exactly.
	 */
	private static final String CREATE_ADINFO_UNUPLOAD = 
			"CREATE TABLE IF NOT EXISTS AdInfoUnUpload(id text primary key, randomCode text default '" + encryptedBlank + "', adType text default '" + encryptedBlank + "', status text default '" + encryptedOne + "');";
	
	private static final String CREATE_PACKAGE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_PACKAGE+"(appname text default '" + encryptedBlank + "', open_time text default '" + encryptedBlank + "', appPackage text default '" + encryptedBlank + "');";
	
	/**
	 * One row per alarm_packname; saveAlarm fills that key from the ad's remarks.
	 */
	private static final String CREATE_ALARM = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_ALARM+"(alarm_packname text primary key, alarm_shownum text default '" + encryptedZero + "', alarm_showtime text default '" + encryptedZero + "', alarm_waitTime text default '" + encryptedZero + "', alarm_nowDate text default '" + encryptedBlank + "', alarm_alreadyshow text default '" + encryptedBlank + "');";
	/**
	 * Has the same columns as AdInfoMore except pn, showNum, showTime and waitTime. Every column
	 * queryAds reads exists in both tables, which is why queryAds serves both.
	 */
	private static final String CREATE_SIGN_IN = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME_SIGN_IN+"(id text primary key, clickeffectContent text default '" + encryptedBlank + "', styleTitle text default '" + encryptedBlank + "', styleText text default '" + encryptedBlank + "', stylePicUrl text default '" + encryptedBlank + "', desc text default '" + encryptedBlank + "', scores text default '" + encryptedBlank + "', status text default '" + encryptedBlank + "', randomCode text default '" + encryptedBlank + "', remarks text default '" + encryptedBlank + "', score_prolong text default '" + encryptedThirty +"',addscore text default '" + encryptedZero +"',signinscore String default '" + encryptedZero +"',signinnum text default '" + encryptedZero +"',signinalready text default '" + encryptedZero +"',lastsignintime text default '" + encryptedZero +"');";
	/**
	 * Overwritten on every openWritableDatabase call; each method works with its own local handle
	 * rather than this field.
	 */
	private SQLiteDatabase database = null;

	private OffersDatabase() {
	}

	/**
	 * Callers own the returned handle and close it when they finish.
	 */
	SQLiteDatabase openWritableDatabase() {
		this.database = dbHelper.getWritableDatabase();
		return this.database;
	}

	/**
	 * The helper is built once with schema version 13.
	 */
	static OffersDatabase getInstance(Context context) {
		if (dbHelper == null)
		{
			// The file name is a separate literal from the second argument in encrypt and decrypt,
			// so renaming the file does not change what DesCrypto receives.
			dbHelper = new DatabaseHelper(context, "offers_winad.db", null, 13);
		}
		if (instance == null)
		{
			instance = new OffersDatabase();
		}

		return instance;
	}

	/** Updates ads whose id is already stored and inserts the others. */
	static void saveAdInfoMore(Context context, List<AdInfo> adInfos, int status) {
		
		// Null or empty input returns before the database is opened.
		if (adInfos == null || adInfos.size() == 0) {
			return;
		}
		// Builds a comma-joined IN list of quoted encrypted ids. For two ads this gives 'e1','e2',
		// and the substring drops the trailing comma.
		StringBuilder temp = new StringBuilder();
		for (AdInfo info : adInfos) {
			temp.append("'").append(encrypt(info.getId())).append("',");
		}
		String ids = temp.toString().substring(0, temp.length() - 1);
		SQLiteDatabase db = null;
		try
		{
			db = getInstance(context).openWritableDatabase();
			Cursor cursor = db.query(TABLE_NAME_ADINFOMORE, new String[] {"id" }, "id in (" + ids + ")", null, null, null, null);
			// Holds the encrypted ids that already exist; only the keys are checked.
			HashMap idHashMap = new HashMap();
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				do
				{
					idHashMap.put(cursor.getString(cursor.getColumnIndex("id")), Integer.valueOf(0));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			for (AdInfo info : adInfos) {
				// buildAdValues always writes status NOT_INSTALLED, so saving an ad that is
				// already stored resets its status. update only touches the columns given, so
				// addscore and lastsignintime keep their stored values.
				ContentValues values = buildAdValues(info);
				if (idHashMap.containsKey(encrypt(info.getId())))
				{
					db.update(TABLE_NAME_ADINFOMORE, values, String.format("%s = '%s'", new Object[] { "id", encrypt(info.getId()) }), null);
				}
				else
				{
					db.insert(TABLE_NAME_ADINFOMORE, null, values);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (db == null)
				return;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}
	public static void saveAlarm(Context context, AdInfo info) {
		// The list always has one entry, the quoted encrypted remark. The string is never empty
		// here, so the substring just removes the trailing comma.
		StringBuilder temp = new StringBuilder();
		temp.append("'").append(encrypt(info.getRemarks())).append("',");
		String string = temp.toString();
		if (StringUtils.isNotEmpty(string)) {
			try {
				string = string.substring(0, string.length() - 1);
			}
			catch (Exception e) {
				string = null;
			}
		}
		SQLiteDatabase db = null;
		if (string != null)
			try {
				db = getInstance(context).openWritableDatabase();
				// Finds out whether an alarm for this package already exists, so the write below
				// chooses between insert and update.
				Cursor cursor = db.query(TABLE_NAME_ALARM, new String[] {"alarm_packname" }, "alarm_packname in (" + string + ")", null, null, null, null);
				HashMap idHashMap = new HashMap();
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					do
					{
						idHashMap.put(cursor.getString(cursor.getColumnIndex("alarm_packname")), Integer.valueOf(0));
					}
					while (cursor.moveToNext());
				}
				cursor.close();
				// The lookup handle is closed and a new one opened for the write; finally closes
				// only this second handle.
				db.close();
				db = getInstance(context).openWritableDatabase();
				ContentValues values = new ContentValues();
					values.put("alarm_packname", encrypt(info.getRemarks()));
					values.put("alarm_shownum", encrypt(info.getShowNum()));
					values.put("alarm_showtime", encrypt(info.getShowTime()));
					values.put("alarm_waitTime", encrypt(info.getWaitTime()));
					// Every save resets nowDate to blank and alreadyshow to "0", which clears any
					// progress recorded by updateAlarmState for this package.
					values.put("alarm_nowDate", encryptedBlank);
					values.put("alarm_alreadyshow", encryptedZero);
					if (!idHashMap.containsKey(encrypt(info.getRemarks()))) {
						db.insert(TABLE_NAME_ALARM, null, values);
					} else {
						db.update(TABLE_NAME_ALARM, values, String.format("%s = '%s'", new Object[] { "alarm_packname", encrypt(info.getRemarks()) }), null);
					}
			}
			catch (Exception e) {
				e.printStackTrace();
				if (db == null)
					return;
			}
			finally
			{
				if (db != null) {
					db.close();
				}
			}
		}
	/**
	 * Null info is ignored. Because id is the primary key, a second insert for the same id is
	 * rejected (SQLiteDatabase.insert reports -1 rather than throwing), and the stored row stays
	 * as it was; use updateSignIn to change it.
	 */
	public static void insertSignIn(Context context, AdInfo info) {
		if (info == null)
			return;
		SQLiteDatabase db = getInstance(context).openWritableDatabase();
		try {
			ContentValues values = buildInstalledValues(info);
			db.insert(TABLE_NAME_SIGN_IN, null, values);
		}
		catch (Exception e)
		{
			return;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Reads every row of the sign-in table through the same mapping as the ad list.
	 */
	static ArrayList<AdInfo> querySignIn(Context context) {
		return queryAds(context, TABLE_NAME_SIGN_IN);
	}

	/** The offers the wall lists: the ads kept, then the installed (sign-in) ones. */
	static ArrayList<AdInfo> queryOffers(Context context) {
		ArrayList<AdInfo> retList = queryAds(context, TABLE_NAME_ADINFOMORE);
		retList.addAll(querySignIn(context));
		return retList;
	}

	/**
	 * Returns an empty list when the table is empty. If a number fails to parse, reading stops,
	 * but rows already added are still returned. The name shown is the stored title, and the
	 * download address the stored click-effect content.
	 */
	private static ArrayList<AdInfo> queryAds(Context context, String table) {
		ArrayList<AdInfo> retList = new ArrayList();
		SQLiteDatabase db = getInstance(context).openWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(table, null, null, null, null, null,
					null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				do {
					AdInfo info = new AdInfo();
					info.setId(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("id"))));
					info.setClickEffectContent(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("clickeffectContent"))));
					info.setDownloadUrl(info.getClickEffectContent());
					info.setStyleTitle(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("styleTitle"))));
					info.setName(info.getStyleTitle());
					info.setStyleText(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("styleText"))));
					info.setStylePicUrl(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("stylePicUrl"))));
					info.setDescription(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("desc"))));
					info.setScores(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("scores"))));
					info.setStatus(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("status"))));
					info.setRandomCode(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("randomCode"))));
					info.setRemarks(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("remarks"))));
					info.setScoreProlong(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("score_prolong"))));
					info.setSignInScore(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("signinscore"))));
					// decrypt turns an undecryptable value into "", and parseInt on "" throws,
					// which ends the loop as the Javadoc says.
					info.setSignInNum(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("signinnum")))));
					info.setSignInAlready(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("signinalready")))));
					
					// A row written by buildAdValues parses here as 0, because lastsignintime
					// falls back to its encrypted "0" default.
					info.setLastSignInTime(Long.parseLong(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("lastsignintime")) + "")));
					
					retList.add(info);
				}
				while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return retList;
	}
	/**
	 * The package table has no key, so each call appends a row even when the same app was already
	 * recorded.
	 */
	public static void insertPackage(Context context, OpenedPackage info) {
		SQLiteDatabase db = null;
		try
		{
			db = getInstance(context).openWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("appname", encrypt(info.getAppName()));
			values.put("appPackage", encrypt(info.getAppPackage()));
			values.put("open_time", encrypt(info.getOpenTime()));
			db.insert(TABLE_NAME_PACKAGE, null, values);
			values.clear();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (db == null)
				return;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}
	/**
	 * Rewrites all sign-in fields of the row whose encrypted id matches, and buildInstalledValues
	 * stamps lastsignintime with the current time. If no row matches, nothing changes; errors are
	 * dropped without a trace.
	 */
	public static void updateSignIn(Context context, AdInfo info) {
		if (info == null)
			return;
		SQLiteDatabase db = getInstance(context).openWritableDatabase();
		try {
			ContentValues values = buildInstalledValues(info);
			db.update(TABLE_NAME_SIGN_IN, values,
					String.format("%s = '%s'", new Object[] { "id",
							encrypt(info.getId()) }), null);
		}
		catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * Changes only alreadyShow and nowDate for the alarm whose encrypted packName matches; the
	 * show settings set by saveAlarm stay as they are.
	 */
	public static void updateAlarmState(Context context, AlarmInfo info) {
		SQLiteDatabase db = null;
		try {
			db = getInstance(context).openWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("alarm_alreadyshow", encrypt(info.alreadyShow));
			values.put("alarm_nowDate",
					encrypt(info.nowDate));
			db.update(TABLE_NAME_ALARM, values,
					String.format("%s = '%s'", new Object[] { "alarm_packname",
							encrypt(info.packName) }), null);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (db == null)
				return;
		}
		finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * The argument is compared with the id column, not remarks. The marked row then survives
	 * saveAdInfoMore updates, which do not write addscore, until deleteAdNotInstalled removes
	 * every row marked this way.
	 */
	public static final void markAddScore(Context context, String remarks) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		try {
			db = getInstance(context).openWritableDatabase();
			values.clear();
			values.put("addscore", encrypt("1"));
			db.update(TABLE_NAME_ADINFOMORE, values,
					String.format("%s = '%s'", new Object[] { "id",
							encrypt(remarks) }), null);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (db == null)
				return;
		}
		finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * Status is stored as encrypted text and compared as whole strings elsewhere: "DOWNLOADED" in
	 * queryDownloadedAd, "INSTALLED" in deleteAdNotInstalled, and "NOT_INSTALLED" written by
	 * buildAdValues.
	 */
	public static final void updateAdStatus(Context context, String id,
			String status) {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		try {
			db = getInstance(context).openWritableDatabase();
			values.clear();
			values.put("status", encrypt(status));
			db.update(TABLE_NAME_ADINFOMORE, values,
					String.format("%s = '%s'",
							new Object[] { "id", encrypt(id) }), null);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (db == null)
				return;
		}
		finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * Deletes the sign-in row whose id equals the encrypted argument; the value is passed as a
	 * bound argument.
	 */
	public static void deleteSignIn(Context context, String remarks) {
		SQLiteDatabase db = getInstance(context).openWritableDatabase();
		try {
			db.delete(TABLE_NAME_SIGN_IN, "id=?",
					new String[] { encrypt(remarks) });
		}
		catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * Unlike queryAds, this also fills showNum, showTime and waitTime, and it leaves downloadUrl,
	 * name and lastSignInTime unset. Only the first matching row is returned.
	 */
	public static AdInfo queryDownloadedAd(Context context, String remark) {
		ArrayList ret = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getInstance(context).openWritableDatabase();
			cursor = db.query(TABLE_NAME_ADINFOMORE, null,
					String.format("%s = '%s' AND %s = '%s'", new Object[] {
							"remarks", encrypt(remark), "status",
							encrypt("DOWNLOADED") }), null, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				do {
					AdInfo info = new AdInfo();
					info.setId(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("id"))));
					info.setClickEffectContent(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("clickeffectContent"))));
					info.setStyleTitle(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("styleTitle"))));
					info.setStyleText(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("styleText"))));
					info.setStylePicUrl(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("stylePicUrl"))));
					info.setDescription(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("desc"))));
					info.setScores(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("scores"))));
					info.setStatus(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("status"))));
					info.setRandomCode(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("randomCode"))));
					info.setRemarks(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("remarks"))));
					info.setScoreProlong(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("score_prolong"))));
					
					info.setShowNum(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("showNum"))));
					info.setShowTime(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("showTime"))));
					info.setWaitTime(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("waitTime"))));
					
					info.setSignInScore(decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("signinscore"))));
					info.setSignInNum(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("signinnum")))));
					info.setSignInAlready(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndexOrThrow("signinalready")))));
					
					ret.add(info);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Null when no row matched, or when the first row failed while being read.
		return ret.size() == 0 ? null : (AdInfo) ret.get(0);
	}
	public static ArrayList<OpenedPackage> queryPackages(Context context) {
		ArrayList ret = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getInstance(context).openWritableDatabase();
			cursor = db.query(TABLE_NAME_PACKAGE, null, null, null, null,
					null, null);
			// Errors are swallowed, so the caller gets whatever rows were read before the failure.
			if ((cursor != null) && (cursor.getCount() != 0)) {
				cursor.moveToFirst();
				do {
					OpenedPackage info = new OpenedPackage();
					info.setAppName(decrypt(cursor.getString(cursor
							.getColumnIndex("appname"))));
					info.setAppPackage(decrypt(cursor.getString(cursor
							.getColumnIndex("appPackage"))));
					info.setOpenTime(decrypt(cursor.getString(cursor
							.getColumnIndex("open_time"))));
					ret.add(info);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
		}finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return ret;
	}
	/**
	 * Every alarm field stays a string, with no number parsing, so a row fails only on a cursor or
	 * column error.
	 */
	public static ArrayList<AlarmInfo> queryAlarms(Context context) {
		Cursor cursor = null;
		ArrayList<AlarmInfo> retList = new ArrayList();
		SQLiteDatabase db = null;
		try {
			db = getInstance(context).openWritableDatabase();
			cursor = db.rawQuery(
					String.format("select * from %s ",
							new Object[] { TABLE_NAME_ALARM }), null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				do {
					AlarmInfo info = new AlarmInfo();
					info.packName = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_packname")));
					info.showNum = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_shownum")));
					info.alreadyShow = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_alreadyshow")));
					info.showTime = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_showtime")));
					info.waitTime = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_waitTime")));
					info.nowDate = decrypt(cursor.getString(cursor
							.getColumnIndexOrThrow("alarm_nowDate")));
					retList.add(info);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
		return retList;
	}
	public static void deleteSignInNotIn(Context context,
			ArrayList<String> keptRemarks) {
		Cursor cursor = null;
		SQLiteDatabase db = getInstance(context).openWritableDatabase();
		try {
			cursor = db.query(TABLE_NAME_SIGN_IN,
					new String[] { "remarks" }, null, null, null, null,
					null);
			if ((cursor != null) && (cursor.getCount() != 0)) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// The stored encrypted value is passed to delete as it was read, so it matches
					// without encrypting again. For example, with rows for remarks A and B and
					// keptRemarks [A], every B row is removed.
					if (!keptRemarks.contains(decrypt(cursor.getString(0)))) {
						db.delete(TABLE_NAME_SIGN_IN, "remarks=?",
								new String[] { cursor.getString(0) });
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null)
				cursor.close();
		}
		catch (Exception e)
		{
		}
		finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}
	 /**
	  * First removes every ad marked by markAddScore. Then, for each remark, if any row with that
	  * remark has a status other than INSTALLED, all rows with that remark are deleted, whatever
	  * their status.
	  */
	 public static void deleteAdNotInstalled(Context context,
	 ArrayList<String> remarks) {
	 Cursor cursor = null;
	 SQLiteDatabase db = getInstance(context).openWritableDatabase();
	 try {
	 db.delete(TABLE_NAME_ADINFOMORE, "addscore=?",
	 new String[] {encrypt("1")});
	 for (int i = 0; i < remarks.size(); i++) {
	 String remark = remarks.get(i);
	 cursor = db.query(
	 TABLE_NAME_ADINFOMORE,
	 null,
	 String.format("%s = '%s' And %s != '%s'",
	 new Object[] { "remarks",
	 encrypt(remark), "status",
	 encrypt("INSTALLED") }), null,
	 null, null, null);
	 if ((cursor != null) && (cursor.getCount() != 0)) {
	 db.delete(TABLE_NAME_ADINFOMORE, "remarks=?",
	 new String[] {encrypt(remark) });
	 }
	 if (cursor != null)
	 cursor.close();
	 }
	 }
	 catch (Exception e)
	 {
	 // Returning from the catch still runs finally, which closes both the cursor and the database.
	 return;
	 }
	 finally {
	 if (cursor != null)
	 cursor.close();
	 if (db != null)
	 db.close();
	 }
	}

	/**
	 * Removes all rows but keeps the table. The name is used as given and is not encrypted.
	 */
	public static void deleteTable(Context context, String tableName) {
		SQLiteDatabase db = null;
		try {
			db = getInstance(context).openWritableDatabase();
			db.delete(tableName, null, null);
		}
		catch (Exception e)
		{
			return;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Null or empty input is replaced by a single space before encryption, so a missing value is
	 * stored exactly like the encryptedBlank column default. Every lookup compares encrypted
	 * text, so matches depend on encrypt returning the same output for the same input.
	 */
	private static String encrypt(String content) {
		if (StringUtils.isEmpty(content)) {
			content = " ";
		}
		return DesCrypto.encrypt(content, "offers_winad.db");
	}

	/**
	 * A null result from DesCrypto becomes "", so callers never receive null; numeric fields read
	 * this way then fail to parse.
	 */
	private static String decrypt(String content) {
		String retContent = DesCrypto.decryptToString(content, "offers_winad.db");
		if (retContent == null)
			retContent = "";
		return retContent;
	}

	/**
	 * Maps an ad for AdInfoMore with status fixed to NOT_INSTALLED, and copies the remarks into pn
	 * as well. It omits lastsignintime and addscore, so an insert gets their defaults and an
	 * update keeps the stored values.
	 */
	private static ContentValues buildAdValues(AdInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", encrypt(info.getId()));
		values.put("clickeffectContent", encrypt(info.getClickEffectContent()));
		values.put("styleTitle", encrypt(info.getStyleTitle()));
		values.put("styleText", encrypt(info.getStyleText()));
		values.put("stylePicUrl", encrypt(info.getStylePicUrl()));
		values.put("desc", encrypt(info.getDescription()));
		values.put("scores", encrypt(info.getScores()));
		values.put("status", encrypt("NOT_INSTALLED"));
		values.put("randomCode", encrypt(info.getRandomCode()));
		values.put("remarks", encrypt(info.getRemarks()));
		values.put("score_prolong", encrypt(info.getScoreProlong()));
		values.put("pn", encrypt(info.getRemarks()));

		values.put("showNum", encrypt(info.getShowNum()));
		values.put("showTime", encrypt(info.getShowTime()));
		values.put("waitTime", encrypt(info.getWaitTime()));
		
		values.put("signinalready", encrypt(info.getSignInAlready()+""));
		values.put("signinnum", encrypt(info.getSignInNum()+""));
		values.put("signinscore", encrypt(info.getSignInScore()));
		return values;
	}

	/**
	 * Maps an ad for the sign-in table with status fixed to INSTALLED and lastsignintime set to
	 * the current time in milliseconds. It leaves out pn and the show settings, which that table
	 * lacks.
	 */
	private static ContentValues buildInstalledValues(AdInfo info)
	{
		ContentValues values = new ContentValues();
		values.put("id", encrypt(info.getId()));
		values.put("clickeffectContent", encrypt(info.getClickEffectContent()));
		values.put("styleTitle", encrypt(info.getStyleTitle()));
		values.put("styleText", encrypt(info.getStyleText()));
		values.put("stylePicUrl", encrypt(info.getStylePicUrl()));
		values.put("desc", encrypt(info.getDescription()));
		values.put("scores", encrypt(info.getScores()));
		values.put("status", encrypt("INSTALLED"));
		values.put("randomCode", encrypt(info.getRandomCode()));
		values.put("remarks", encrypt(info.getRemarks()));
		values.put("lastsignintime", encrypt(System.currentTimeMillis() + ""));
		values.put("signinalready", encrypt(info.getSignInAlready()+""));
		values.put("signinnum", encrypt(info.getSignInNum()+""));
		values.put("signinscore", encrypt(info.getSignInScore()));
		values.put("score_prolong", encrypt(info.getScoreProlong()));
		return values;
	}

	/**
	 * Package-level aliases of the CREATE statements. They are declared after the fields they
	 * copy, so they receive the fully built SQL text.
	 */
	static final String CREATE_SIGN_IN_TABLE_SQL = CREATE_SIGN_IN;
	static final String CREATE_TABLE_PACKAGE_SQL = CREATE_PACKAGE;
	static final String CREATE_AD_INFO_UNUPLOAD_SQL = CREATE_ADINFO_UNUPLOAD;
	static final String CREATE_AD_INFO_MORE_SQL = CREATE_ADINFO_MORE;
	static final String CREATE_TABLE_ALARM_SQL = CREATE_ALARM;
		
}
