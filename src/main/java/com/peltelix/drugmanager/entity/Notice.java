/*
 * A page of notices in which message and status can be read, so callers can tell a refusal from an
 * empty page.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * One page of notices, newest first. Url is the notice's web page; CreationTime reads
 * "yyyy-MM-dd HH:mm:ss".
 */
public class Notice {

    private String message;
    private int status;
    private String token;
    private List<MessageJsonBean> messageJson;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public static class MessageJsonBean {
        private String Title;
        private String Url;
        private String CreationTime;

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        /**
         * Kept as text. Because the pattern uses fixed-width, zero-padded fields, comparing the
         * strings orders them the same way as the times they stand for.
         */
        public String getCreationTime() {
            return CreationTime;
        }
    }
}
