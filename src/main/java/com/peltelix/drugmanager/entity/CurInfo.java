/*
 * A login record set only by its constructor and read through getters, so a new login means
 * building a new instance.
 */
package com.peltelix.drugmanager.entity;

/**
 * What a login leaves on the device: the device code sent as PhoneCode, the phone, the token, and
 * the company and staff of the account (null when the login answer carries none, as the SMS
 * login's does).
 */
public class CurInfo {

    private String phoneCode;
    private String phone;
    private String token;
    /**
     * Holds the login answer's bean as it is, so the company name and ids are the ones the server
     * sent.
     */
    private LoginResult.MessageJsonBean company;

    /**
     * None of the arguments is checked, so any of them may be null.
     */
    public CurInfo(String phoneCode, String phone, String token, LoginResult.MessageJsonBean company) {
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.token = token;
        this.company = company;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public LoginResult.MessageJsonBean getCompany() {
        return company;
    }
}
