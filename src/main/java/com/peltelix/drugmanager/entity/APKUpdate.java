/*
 * The answer to the update check. Only messageJson and token can be read from outside; the nested
 * bean also carries Url and VersionNo beside Remark and IsNeedUpdate.
 */
package com.peltelix.drugmanager.entity;

/**
 * The latest version the server holds. Remark is the version code as a string; IsNeedUpdate 0
 * means the update is forced.
 */
public class APKUpdate {

    /**
     * No constructor or setter assigns these fields, so a field that is never filled stays null,
     * or 0 for status.
     */
    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public String getToken() {
        return token;
    }

    public static class MessageJsonBean {
        private int IsNeedUpdate;
        private String Remark;
        private String Url;
        private String VersionNo;

        public int getIsNeedUpdate() {
            return IsNeedUpdate;
        }

        public String getRemark() {
            return Remark;
        }

        public String getUrl() {
            return Url;
        }

        public String getVersionNo() {
            return VersionNo;
        }
    }
}
