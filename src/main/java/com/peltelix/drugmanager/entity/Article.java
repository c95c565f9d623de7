/*
 * A page of articles plus the new token; each entry gives a title, a page address and a banner
 * image address.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * One page of industry news. Url is the article's web page; TitleImage is the banner image's
 * address, empty when the article has none.
 */
public class Article {

    private String message;
    private int status;
    private String token;
    /**
     * There is no constructor or setter, so the list stays null until the object is filled from a
     * response.
     */
    private List<MessageJsonBean> messageJson;

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public static class MessageJsonBean {
        private String Title;
        private String Url;
        private String TitleImage;

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public String getTitleImage() {
            return TitleImage;
        }
    }
}
