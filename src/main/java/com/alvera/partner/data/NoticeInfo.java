package com.alvera.partner.data;

/** Notice information from server. */
public class NoticeInfo {
    /** Notice target url. */
    private String url;
    /** Notice contents. */
    private String content;
    
    /**
     * Both fields stay null unless the response carried non-null url and content values.
     */
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
