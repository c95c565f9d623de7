/*
 * Holds a response envelope (message, status, token, two int totals) and a list of product items
 * with id, name, approval number, product code, small image URL and sale count, all as strings.
 * The item fields match the Parcelable product item in SaleCountProduct, but neither this envelope
 * nor its items implement Parcelable. The two item types are therefore distinct classes, and these
 * cannot be placed in a Parcel directly. There is no logic beyond getters and setters.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class SaleCountRetailProduct {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Stores the caller's list reference rather than a copy, and stays null until assigned.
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

        private String ProductId;
        private String ProductName;
        private String ApprovalNumber;
        private String ProductCode;
        /**
         * Kept as a raw string; nothing here checks its format.
         */
        private String SmallImg1Url;
        /**
         * The numeric meaning is left to callers, which must parse the string and handle null.
         */
        private String SaleCount;

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getApprovalNumber() {
            return ApprovalNumber;
        }

        public void setApprovalNumber(String ApprovalNumber) {
            this.ApprovalNumber = ApprovalNumber;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getSmallImg1Url() {
            return SmallImg1Url;
        }

        public void setSmallImg1Url(String SmallImg1Url) {
            this.SmallImg1Url = SmallImg1Url;
        }

        public String getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(String SaleCount) {
            this.SaleCount = SaleCount;
        }
    }
}
