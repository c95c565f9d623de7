/*
 * A page of answers holding only the token and the entries; each entry is a flat set of strings
 * with getters and no logic.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Response wrapper for one page of the answers to a questionnaire: who shared it, who answered,
 * their company and phone, and the score.
 */
public class QuestionPerson {

    private String token;
    private List<MessageJsonBean> messageJson;

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    /**
     * One answer. All values are strings and may be null.
     */
    public static class MessageJsonBean {

        private String ShareStaffName;
        private String AttendName;
        private String AttendCompanyName;
        private String AttendPhone;
        /**
         * The score is text, so sorting or adding up scores means parsing it first; "85" becomes
         * 85 with Integer.parseInt, and a null score must be checked before that call because
         * parseInt(null) throws.
         */
        private String Fraction;

        public String getShareStaffName() {
            return ShareStaffName;
        }

        public String getAttendName() {
            return AttendName;
        }

        public String getAttendCompanyName() {
            return AttendCompanyName;
        }

        public String getAttendPhone() {
            return AttendPhone;
        }

        public String getFraction() {
            return Fraction;
        }
    }
}
