/*
 * Holds a list-shaped response: status, message, token and int totals, plus a List of
 * MessageJsonBean rows. Each row holds an id, province, city and hospital names, an address and an
 * image URL. Nothing here validates or transforms values; callers set fields, then read them back
 * unchanged.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class StationManage {

    private String message;

    private int status;

    private String token;

    private int Total;
    /**
     * Primitive ints, so an unset total reads as 0.
     */
    private int TotalCoin;

    /**
     * The list reference is kept as given and is null until set, so callers must check for null
     * before iterating.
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
     * Strings in a row default to null and Id defaults to 0, so a partly filled row is possible.
     */
    public static class MessageJsonBean {

        private int Id;
        private String ProvinceName;
        private String CityName;
        private String HospitalName;
        private String Address;
        private String HeadImageUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            // The parameter shadows the field, which makes "this." necessary.
            this.Id = Id;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }
    }
}
