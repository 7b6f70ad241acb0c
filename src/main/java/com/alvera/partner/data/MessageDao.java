/*
 * Looks up and deletes rows of the alvera_message table by id or by equality on any columns.
 * findOneByCondition turns a map of column to value into a parameterised WHERE clause and returns
 * the first matching row as a Message; hasMessageById builds on it. Each method opens its own
 * DatabaseHelper and closes it before returning, so no connection is held between calls.
 */
package com.alvera.partner.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageDao {
    private Context context;

    public MessageDao(Context context) {
        this.context = context;
    }

    /**
     * A row counts as present only if its title is non-empty. An existing row with a null or empty
     * title reports false, as does no match.
     */
    public boolean hasMessageById(String id) {
        LinkedHashMap conditionMap = new LinkedHashMap();
        conditionMap.put("id", id);
        Message message = findOneByCondition(conditionMap);
        return (message.getTitle() != null) && (message.getTitle().length() > 0);
    }

    /**
     * Conditions are joined with AND in map insertion order, and values are passed as bound
     * arguments rather than put into the SQL text. With no match, a blank Message with every field
     * unset is returned, never null.
     */
    public Message findOneByCondition(LinkedHashMap conditions) {
        Iterator iterator = conditions.keySet().iterator();
        ArrayList whereArgs = new ArrayList();
        String where = "";
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            whereArgs.add((String) conditions.get(key));
            where = new StringBuilder(String.valueOf(where)).append(" ").append(key).append("=? AND").toString();
        }
        // drop the trailing "AND"
        where = where.substring(0, where.length() - 3);
        // After the cut the example reads " id=? AND type=? ", keeping its trailing space. An
        // empty map leaves where as "", so the cut at length minus 3 throws.
        String[] whereArgArray = (String[]) whereArgs.toArray(new String[whereArgs.size()]);
        com.alvera.partner.utils.AppHelper.log("findOneByCondition where" + where);
        DatabaseHelper dbHelper = new DatabaseHelper(this.context, ApiUrls.databaseName, null, ApiUrls.databaseVersion);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Keys go into the SQL text as column names, so each must exist in alvera_message or the
        // query throws.
        Cursor c = db.query("alvera_message", null, where, whereArgArray, null, null, null);
        Message message = new Message();
        boolean hasValue = false;
        com.alvera.partner.utils.AppHelper.log("findOneByCondition");
        if ((c != null) && (c.moveToFirst())) {
            hasValue = true;
            com.alvera.partner.utils.AppHelper.log("findOneByCondition 1");
        }
        // Only the first matching row is read and any further matches are ignored. status is not
        // among the columns copied, so it stays unset on the returned Message.
        if (hasValue) {
            int idIndex = c.getColumnIndexOrThrow("id");
            int iconIndex = c.getColumnIndexOrThrow("icon");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int subTitleIndex = c.getColumnIndexOrThrow("sub_title");
            int contentIndex = c.getColumnIndexOrThrow("content");
            int typeIndex = c.getColumnIndexOrThrow("type");
            int noticeIndex = c.getColumnIndexOrThrow("notice");
            int urlIndex = c.getColumnIndexOrThrow("url");
            int adIdIndex = c.getColumnIndexOrThrow("adId");
            int soundIndex = c.getColumnIndexOrThrow("sound");
            int pkgNameIndex = c.getColumnIndexOrThrow("pkg_name");
            int timeIndex = c.getColumnIndexOrThrow("time");

            int inviteTitleIndex = c.getColumnIndexOrThrow("invite_title");
            int inviteSubtitleIndex = c.getColumnIndexOrThrow("invite_subtitle");
            int inviteContentIndex = c.getColumnIndexOrThrow("invite_content");
            int inviteApkIndex = c.getColumnIndexOrThrow("invite_apkurl");
            int inviteWebIndex = c.getColumnIndexOrThrow("invite_weburl");
            int inviteSMSIndex = c.getColumnIndexOrThrow("invite_sms");
            message.setInvite_title(c.getString(inviteTitleIndex));
            message.setInvite_subtitle(c.getString(inviteSubtitleIndex));
            message.setInvite_content(c.getString(inviteContentIndex));
            message.setInvite_apkurl(c.getString(inviteApkIndex));
            message.setInvite_weburl(c.getString(inviteWebIndex));
            message.setInvite_sms(c.getString(inviteSMSIndex));
            message.setId(c.getString(idIndex));
            message.setIcon(c.getString(iconIndex));
            message.setTitle(c.getString(titleIndex));
            message.setSubTitle(c.getString(subTitleIndex));
            message.setContent(c.getString(contentIndex));
            message.setType(c.getString(typeIndex));
            message.setNotice(c.getString(noticeIndex));
            message.setUrl(c.getString(urlIndex));
            message.setAdId(c.getString(adIdIndex));
            message.setSound(c.getString(soundIndex));
            message.setPkgName(c.getString(pkgNameIndex));
            message.setTime(c.getString(timeIndex));
        }
        c.close();
        dbHelper.close();
        db.close();
        return message;
    }

    /**
     * Deletes every row whose id equals the message's id; the log line shows its title.
     */
    public boolean removeMessage(Message message) {
        boolean result = false;
        DatabaseHelper dbHelper = new DatabaseHelper(this.context, ApiUrls.databaseName, null, ApiUrls.databaseVersion);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("alvera_message", "id = ?", new String[]{message.getId()});
        dbHelper.close();
        db.close();
        com.alvera.partner.utils.AppHelper.log(new StringBuilder("remove message:").append(message.getTitle()).toString());
        return result;
    }

    /**
     * Runs one delete per message id. A null or empty list still opens and closes the database
     * without deleting anything.
     */
    public boolean removeMessages(List messages) {
        boolean result = false;
        DatabaseHelper dbHelper = new DatabaseHelper(this.context, ApiUrls.databaseName, null, ApiUrls.databaseVersion);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if ((messages != null) && (messages.size() > 0)) {
            for (int i = 0; i < messages.size(); i++) {
                db.delete("alvera_message", "id = ?", new String[]{((Message) messages.get(i)).getId()});
                com.alvera.partner.utils.AppHelper.log("remove message:" + ((Message) messages.get(i)).getId());
            }
        }
        dbHelper.close();
        db.close();
        return result;
    }
}
