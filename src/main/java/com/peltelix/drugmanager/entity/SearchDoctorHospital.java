/*
 * A hospital list response in which status and message can be read; there is no getter for the
 * token.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Hospital list response for one province and city: messageJson is the list of hospital names,
 * with no bean around them.
 */
public class SearchDoctorHospital {

    private String message;
    private int status;
    private String token;
    /**
     * Plain strings, so a hospital is known here only by its name.
     */
    private List<String> messageJson;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getMessageJson() {
        return messageJson;
    }
}
