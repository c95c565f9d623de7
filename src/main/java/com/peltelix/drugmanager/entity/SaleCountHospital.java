/*
 * Holds a list-shaped sales response: status, message, token and int totals, plus a List of
 * MessageJsonBean rows. Each row pairs a product name, image URL and hospital name with an int
 * sale count. Every class here is a plain holder with no logic; values pass unchanged through the
 * setters and getters.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class SaleCountHospital {

    private String message;

    private int status;

    private String token;

    private int Total;
    /**
     * Unset totals read as 0 because they are primitive ints.
     */
    private int TotalCoin;

    /**
     * The list reference is stored and returned as is; it is null until set.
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

    public void setTotal(int total) {
        Total = total;
    }

    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        TotalCoin = totalCoin;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(List<MessageJsonBean> messageJson) {
        this.messageJson = messageJson;
    }

    /**
     * A single row. Its three strings are null and its two ints are 0 until set.
     */
    public static class MessageJsonBean {

        private int Id;
        private String ProductName;
        private int SaleCount;
        private String HeadImageUrl;
        private String HospitalName;

        public int getId() {
            return Id;
        }

        /**
         * "this." is needed because the parameter shadows the field of the same name.
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public int getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(int SaleCount) {
            this.SaleCount = SaleCount;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }
    }
}
