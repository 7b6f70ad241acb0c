/*
 * Plain holder for one settings entry in five string fields; only code and value can be read back
 * here, while key, note and extra have setters but no getters.
 */
package com.alvera.partner.data;

public class AppSettings {
    private String code;
    private String extra;
    private String key;
    private String note;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
