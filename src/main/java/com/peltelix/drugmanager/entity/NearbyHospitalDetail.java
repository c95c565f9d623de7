/*
 * Response envelope for a single hospital's detail: message, status, token, Total and TotalCoin,
 * with messageJson holding one MessageJsonBean rather than a list. The bean adds other name,
 * nature, grade, phone, longitude, latitude, introduction, page URL and status to the fields of
 * NearbyHospital's list entry, but has no distance. Neither class is Parcelable, so unlike the
 * list entry, this bean cannot be put into an Intent as a whole.
 */
package com.peltelix.drugmanager.entity;

/**
 * The outer fields mirror the other envelopes; getTotal and setTotal map to the upper-case Total
 * field.
 */
public class NearbyHospitalDetail {

    private String message;
    /**
     * A single object, null until set.
     */
    private MessageJsonBean messageJson;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(MessageJsonBean messageJson) {
        this.messageJson = messageJson;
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

    /**
     * Plain bean of getters and setters with no logic; fields that are never set keep their
     * defaults, 0 for numbers and null for strings.
     */
    public static class MessageJsonBean {

        /**
         * An int id, the same type as the Id of NearbyHospital.MessageJsonBean.
         */
        private int Id;
        private String Name;
        private String OtherName;
        private String Nature;
        /**
         * Nature and Grade are held as strings, while Status below is an int.
         */
        private String Grade;
        private String Phone;
        private int ProvinceId;
        private int CityId;
        private String ProvinceName;
        private String CityName;
        private String Address;
        /**
         * Longitude and Latitude are doubles, so an unset pair reads as 0.0, 0.0, which is a real
         * point rather than an absent value.
         */
        private double Longitude;
        private double Latitude;
        private String Introduction;
        /**
         * PageUrl and HeadImageUrl are kept as plain strings; nothing here checks their form.
         */
        private String PageUrl;
        /**
         * Status is an int code; this class attaches no meaning to its values.
         */
        private int Status;
        private String HeadImageUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getOtherName() {
            return OtherName;
        }

        public void setOtherName(String OtherName) {
            this.OtherName = OtherName;
        }

        public String getNature() {
            return Nature;
        }

        public void setNature(String Nature) {
            this.Nature = Nature;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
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

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getPageUrl() {
            return PageUrl;
        }

        public void setPageUrl(String PageUrl) {
            this.PageUrl = PageUrl;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }
    }
}
