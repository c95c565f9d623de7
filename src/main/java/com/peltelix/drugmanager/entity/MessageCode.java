/*
 * The SMS-code answer has no token; status and message report how the request went.
 */
package com.peltelix.drugmanager.entity;

/**
 * The answer to a request for an SMS code: messageJson is the code that was sent.
 */
public class MessageCode {

    private String message;
    private String messageJson;
    private int status;

    public String getMessage() {
        return message;
    }

    public String getMessageJson() {
        return messageJson;
    }

    public int getStatus() {
        return status;
    }
}
