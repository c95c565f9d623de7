/*
 * The password login's answer. All four top-level parts can be read, and the nested bean is the
 * same type that CurInfo stores as its company.
 */
package com.peltelix.drugmanager.entity;

/**
 * Response wrapper for the password login: the token, and in messageJson the company and staff
 * the account belongs to.
 */
public class LoginResult {

    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;

    public String getMessage() {
        return message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public static class MessageJsonBean {
        private String CompanyName;
        private String CompanyId;
        /**
         * The company and staff ids are strings, not numbers, so they are passed on as text with
         * no conversion.
         */
        private String StaffId;

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getStaffId() {
            return StaffId;
        }
    }
}
