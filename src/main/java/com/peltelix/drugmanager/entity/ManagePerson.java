/*
 * Response envelope for a list of people: message, status, token and Total sit beside messageJson,
 * a list of MessageJsonBean entries. Each entry holds an id, phone, real name, sex code, ID card
 * number and status. Unlike DoctorDetail it has no TotalCoin field, and its entries are not
 * Parcelable.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class ManagePerson {

    private String message;
    private int status;
    private String token;
    private int Total;
    /**
     * Stays null until setMessageJson is called, so callers must check it before iterating.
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

    /**
     * Assigns the upper-case field directly; the parameter name differs only in case.
     */
    public void setTotal(int total) {
        Total = total;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(List<MessageJsonBean> messageJson) {
        this.messageJson = messageJson;
    }

    /**
     * A trimmed person record with no address, image or time fields.
     */
    public static class MessageJsonBean {

        private String Id;
        private String Phone;
        private String RealName;
        private int Sex;
        private String IdCard;
        private int Status;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
