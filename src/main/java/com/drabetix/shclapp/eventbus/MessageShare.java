/*
 * Share content with title, content, url and image strings. Because there are getters only, the
 * fields are filled reflectively and stay null when absent.
 */
package com.drabetix.shclapp.eventbus;

/** 页面要分享的内容 */
public class MessageShare {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
