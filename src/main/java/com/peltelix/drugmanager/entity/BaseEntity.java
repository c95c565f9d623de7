/*
 * The smallest response shape: status, message and token can be read here and nothing in the class
 * sets them, so callers check status before trusting anything else.
 */
package com.peltelix.drugmanager.entity;

/**
 * A response that only reports its status: 1 is success, -1 a refusal explained by message. Each
 * response carries a new token.
 */
public class BaseEntity {

    private String message;
    private int status;
    private String token;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
