/*
 * Holds a list-shaped sales response of the same shape as the hospital sales holder, but each
 * MessageJsonBean row also carries an ApprovalNumber string. The outer class keeps status,
 * message, token and int totals next to the row list. The code only stores and returns values
 * through setters and getters, with no checks.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class SaleCountHospitalProduct {

    private String message;

    private int status;

    private String token;

    private int Total;

    /**
     * These accessors appear before the TotalCoin field declaration; that is legal, because method
     * bodies may refer to fields declared later in the class.
     */
    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        TotalCoin = totalCoin;
    }

    private int TotalCoin;

    /**
     * Held by reference and null until set.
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
    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(List<MessageJsonBean> messageJson) {
        this.messageJson = messageJson;
    }

    public static class MessageJsonBean {

        private int Id;
        private String ProductName;
        private int SaleCount;
        private String HeadImageUrl;
        private String HospitalName;
        /**
         * A plain String with no format check; it is null until set.
         */
        private String ApprovalNumber;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            // The parameter shadows the field, so "this." is what makes the assignment reach the
            // field.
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

        public String getApprovalNumber() {
            return ApprovalNumber;
        }

        public void setApprovalNumber(String ApprovalNumber) {
            this.ApprovalNumber = ApprovalNumber;
        }
    }
}
