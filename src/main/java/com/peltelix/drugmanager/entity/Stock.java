/*
 * Holds a list-shaped inventory response: status, message, token and int totals, plus a List of
 * MessageJsonBean rows. Each row holds a product, a hospital name and id, and two int counts,
 * Stock and TotalStock. All classes only store and return values through accessors; nothing
 * computes or checks one count against another.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class Stock {

    private String message;

    private int status;

    private String token;

    private int Total;
    /**
     * Primitive ints, so they are 0 until set.
     */
    private int TotalCoin;

    /**
     * Stored by reference and null until set.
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

    public static class MessageJsonBean {

        private int Id;
        private String ProductName;
        /**
         * Inside MessageJsonBean, the simple name Stock in an expression means this int field, not
         * the enclosing Stock class, because a variable name hides a type name there. Code in this
         * nested class that needs the outer type must use its full name.
         */
        private int Stock;
        private String HeadImageUrl;
        private String HospitalName;
        private int HospitalId;
        /**
         * A separate int from Stock; no code here keeps the two consistent, for example by
         * requiring Stock to be at most TotalStock.
         */
        private  int  TotalStock;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public int getStock() {
            return Stock;
        }

        public void setStock(int Stock) {
            // "this." is needed because the parameter named Stock hides the field.
            this.Stock = Stock;
        }
        public int getTotalStock() {
            return TotalStock;
        }

        public void setTotalStock(int TotalStock) {
            this.TotalStock = TotalStock;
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

        public int getHospitalId() {
            return HospitalId;
        }

        public void setHospitalId(int HospitalId) {
            // HospitalId is an int while HospitalName is a String; nothing here checks that the
            // two refer to the same hospital.
            this.HospitalId = HospitalId;
        }
    }
}
