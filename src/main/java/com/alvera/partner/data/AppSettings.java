package com.alvera.partner.data;

/**
 * Holds one setting. Only value and code have getters; key, note and extra can be set but not read
 * back.
 */
public class AppSettings {
    private String code;
    private String extra;
    private String key;
    private String note;
    private String value;

    public void setKey(String paramString) {
        this.key = paramString;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String paramString) {
        this.value = paramString;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String paramString) {
        this.code = paramString;
    }

    public void setNote(String paramString) {
        this.note = paramString;
    }

    public void setExtra(String paramString) {
        this.extra = paramString;
    }
}
