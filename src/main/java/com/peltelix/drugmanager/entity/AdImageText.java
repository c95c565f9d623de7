/*
 * A page's HTML together with the new token; message and status have no getters here.
 */
package com.peltelix.drugmanager.entity;

/**
 * The page held for a page type: messageJson is its HTML markup.
 */
public class AdImageText {

    private String message;
    private int status;
    private String token;
    private String messageJson;

    public String getToken() {
        return token;
    }

    public String getMessageJson() {
        return messageJson;
    }
}
