/*
 * Reads every cached message row from the local database, newest first, into Message objects and
 * records the newest unread one in public fields. getMessages just delegates to readCacheData.
 * After a call, callers check loaded and then read title, subTitle and sound. Each read opens a
 * fresh DatabaseHelper and closes the cursor and the database before returning.
 */
package com.alvera.partner.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageCache {
    /**
     * Sound flag of the newest unread message, set only once loaded becomes true.
     */
    public String sound;
    private Context context;
    /**
     * Becomes true on the first unread row and is never reset here. Later reads on the same
     * instance therefore keep the first values of title, subTitle and sound.
     */
    public boolean loaded = false;
    public String subTitle;
    public String title;

    public MessageCache(Context context) {
        this.context = context;
    }

    /**
     * Returns every cached row, newest first, whatever page is asked for.
     */
    public List<Message> getMessages(int page) {
        new ArrayList();
        return readCacheData(page);
    }

    /**
     * Queries alvera_message with no filter, ordered by time DESC, and maps every listed column of
     * each row to a Message.
     */
    public List<Message> readCacheData(int page) {
        Cursor c;
        com.alvera.partner.utils.AppHelper.log("readCacheData");
        // A new helper is built on every call from the database name and version in ApiUrls; the
        // query throws if the alvera_message table does not exist there.
        DatabaseHelper dbHelper = new DatabaseHelper(this.context, ApiUrls.databaseName, null, ApiUrls.databaseVersion);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        c = db.query("alvera_message", null, null, null, null, null, "time DESC");
        List messages = new ArrayList();
        // getColumnIndexOrThrow throws if any of these columns is missing, so these names must
        // match the table schema.
        int idIndex = c.getColumnIndexOrThrow("id");
        int iconIndex = c.getColumnIndexOrThrow("icon");
        int titleIndex = c.getColumnIndexOrThrow("title");
        int subTitleIndex = c.getColumnIndexOrThrow("sub_title");
        int contentIndex = c.getColumnIndexOrThrow("content");
        int typeIndex = c.getColumnIndexOrThrow("type");
        int noticeIndex = c.getColumnIndexOrThrow("notice");
        int urlIndex = c.getColumnIndexOrThrow("url");
        int adIdIndex = c.getColumnIndexOrThrow("adId");
        int pkgNameIndex = c.getColumnIndexOrThrow("pkg_name");
        int timeIndex = c.getColumnIndexOrThrow("time");
        int statusIndex = c.getColumnIndexOrThrow("status");
        int soundIndex = c.getColumnIndexOrThrow("sound");
        int inviteTitleIndex = c.getColumnIndexOrThrow("invite_title");
        int inviteSubtitleIndex = c.getColumnIndexOrThrow("invite_subtitle");
        int inviteContentIndex = c.getColumnIndexOrThrow("invite_content");
        int inviteApkIndex = c.getColumnIndexOrThrow("invite_apkurl");
        int inviteWebIndex = c.getColumnIndexOrThrow("invite_weburl");
        int inviteSMSIndex = c.getColumnIndexOrThrow("invite_sms");
        com.alvera.partner.utils.AppHelper.log("c.count:" + c.getCount());
        // With zero rows nothing is mapped and an empty list is returned.
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Message message = new Message();
                message.setId(c.getString(idIndex));
                message.setIcon(c.getString(iconIndex));
                message.setTitle(c.getString(titleIndex));
                message.setSubTitle(c.getString(subTitleIndex));
                message.setContent(c.getString(contentIndex));
                message.setType(c.getString(typeIndex));
                message.setNotice(c.getString(noticeIndex));
                message.setUrl(c.getString(urlIndex));
                message.setAdId(c.getString(adIdIndex));
                message.setPkgName(c.getString(pkgNameIndex));
                message.setTime(c.getString(timeIndex));
                message.setStatus(c.getString(statusIndex));
                message.setSound(c.getString(soundIndex));
                message.setInvite_title(c.getString(inviteTitleIndex));
                message.setInvite_subtitle(c.getString(inviteSubtitleIndex));
                message.setInvite_content(c.getString(inviteContentIndex));
                message.setInvite_apkurl(c.getString(inviteApkIndex));
                message.setInvite_weburl(c.getString(inviteWebIndex));
                message.setInvite_sms(c.getString(inviteSMSIndex));
                messages.add(message);
                // The newest unread message is kept for the unlock reminder: its title,
                // subtitle and sound flag.
                if (!loaded && Message.STATUS_UNREAD.equals(message.getStatus())) {
                    loaded = true;
                    title = message.getTitle();
                    subTitle = message.getSubTitle();
                    // A null sound becomes "0", so sound is never null while loaded is true.
                    sound = message.getSound() == null ? "0" : message.getSound();
                }
                c.moveToNext();
            }
        }
        c.close();
        dbHelper.close();
        db.close();
        return messages;
    }
}
