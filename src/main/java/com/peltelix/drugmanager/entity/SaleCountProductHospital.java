/*
 * Holds a list-shaped sales response: status, message, token and int totals, plus a List of
 * MessageJsonBean rows. Each row holds an id, product name, int sale count, image URL and hospital
 * name. All values are only stored and returned by the accessors, with no validation or derived
 * data.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class SaleCountProductHospital {

    private String message;

    private int status;

    private String token;

    /**
     * Primitive ints, so they read as 0 until set.
     */
    private int Total;
    private int TotalCoin;

    /**
     * Stored and returned by reference; it stays null until setMessageJson is called.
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
     * A row with the same fields as the hospital sales row; nothing links the two types, so a
     * value cannot be passed where the other is expected.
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

        public void setId(int Id) {
            // "this." is required because the parameter hides the field.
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
