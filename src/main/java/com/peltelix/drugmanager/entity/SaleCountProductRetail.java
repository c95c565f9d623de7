/*
 * Holds a response envelope (message, status, token, two int totals) and a list of items that pair
 * a retail company id and name with a sale count. The envelope and the items are plain mutable
 * holders with getters and setters and no logic. Unlike some other types in this package, neither
 * implements Parcelable, so they cannot be written to a Parcel as they are.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class SaleCountProductRetail {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * The list reference is stored as passed, not copied, and is null until setMessageJson is
     * called.
     */
    private List<MessageJsonBean> messageJson;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int TotalCoin) {
        this.TotalCoin = TotalCoin;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(List<MessageJsonBean> messageJson) {
        this.messageJson = messageJson;
    }

    public static class MessageJsonBean {

        private String RetailCompanyId;
        private String RetailCompanyName;
        /**
         * The sale count is stored as a string, so any numeric use needs parsing by the caller,
         * which must also handle null.
         */
        private String SaleCount;

        public String getRetailCompanyId() {
            return RetailCompanyId;
        }

        public void setRetailCompanyId(String RetailCompanyId) {
            this.RetailCompanyId = RetailCompanyId;
        }

        public String getRetailCompanyName() {
            return RetailCompanyName;
        }

        public void setRetailCompanyName(String RetailCompanyName) {
            this.RetailCompanyName = RetailCompanyName;
        }

        public String getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(String SaleCount) {
            this.SaleCount = SaleCount;
        }
    }
}
