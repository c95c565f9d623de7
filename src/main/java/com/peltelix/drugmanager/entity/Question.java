/*
 * A page of questionnaires with no status or message field, holding only the token and the
 * entries.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Response wrapper for one page of the questionnaire list. Each entry carries its own page (Url)
 * and the link its answerers open (AnswerUrl).
 */
public class Question {

    private String token;
    private List<MessageJsonBean> messageJson;

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    /**
     * One questionnaire. Id is a string; the answer link is built from AnswerUrl and Id.
     */
    public static class MessageJsonBean {

        /**
         * A String here, unlike the int Id in Product, so it can be joined to AnswerUrl with no
         * conversion.
         */
        private String Id;
        private String Title;
        private String Url;
        private String AnswerUrl;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getAnswerUrl() {
            return AnswerUrl;
        }
    }
}
