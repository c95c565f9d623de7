/*
 * Holds one doctor's record inside a response envelope: the outer class carries message, status,
 * token and the Total and TotalCoin counts, and messageJson holds a single MessageJsonBean rather
 * than a list. The bean implements Parcelable so it can be put into an Intent or Bundle;
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 * The outer class itself is not Parcelable.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorDetail {

    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;
    /**
     * Upper-case field names are kept; the setters take lower-case parameters, so they can assign
     * Total = total without this.
     */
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

    public static class MessageJsonBean implements Parcelable {

        /**
         * Id is a String here, while the hospital beans use int ids.
         */
        private String Id;
        private String Phone;
        private String RealName;
        /**
         * Sex, Title, Status and RoleType are held as int codes; nothing in this class interprets
         * their values.
         */
        private int Sex;
        private String Address;
        private int Title;
        private String DoctorWork;
        private String IdCard;
        private String DoctorNoPicUrl;
        private String HeadImageUrl;
        /**
         * Times such as CreationTime and AuditingTime stay as raw strings; nothing here parses
         * them.
         */
        private String CreationTime;
        private int Status;
        private String Department;
        private int RoleType;
        private String AuditingUser;
        private String AuditingTime;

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

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getTitle() {
            return Title;
        }

        public void setTitle(int Title) {
            this.Title = Title;
        }

        public String getDoctorWork() {
            return DoctorWork;
        }

        public void setDoctorWork(String DoctorWork) {
            this.DoctorWork = DoctorWork;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public String getDoctorNoPicUrl() {
            return DoctorNoPicUrl;
        }

        public void setDoctorNoPicUrl(String DoctorNoPicUrl) {
            this.DoctorNoPicUrl = DoctorNoPicUrl;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String CreationTime) {
            this.CreationTime = CreationTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getDepartment() {
            return Department;
        }

        public void setDepartment(String Department) {
            this.Department = Department;
        }

        public int getRoleType() {
            return RoleType;
        }

        public void setRoleType(int RoleType) {
            this.RoleType = RoleType;
        }

        public String getAuditingUser() {
            return AuditingUser;
        }

        public void setAuditingUser(String AuditingUser) {
            this.AuditingUser = AuditingUser;
        }

        public String getAuditingTime() {
            return AuditingTime;
        }

        public void setAuditingTime(String AuditingTime) {
            this.AuditingTime = AuditingTime;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is the contract: 16 values, with strings and ints interleaved, e.g. Sex is the
         * fourth value, after Id, Phone and RealName. A field added here must be added at the same
         * position in the Parcel constructor, or every later read picks up the wrong value. flags
         * is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.Phone);
            dest.writeString(this.RealName);
            dest.writeInt(this.Sex);
            dest.writeString(this.Address);
            dest.writeInt(this.Title);
            dest.writeString(this.DoctorWork);
            dest.writeString(this.IdCard);
            dest.writeString(this.DoctorNoPicUrl);
            dest.writeString(this.HeadImageUrl);
            dest.writeString(this.CreationTime);
            dest.writeInt(this.Status);
            dest.writeString(this.Department);
            dest.writeInt(this.RoleType);
            dest.writeString(this.AuditingUser);
            dest.writeString(this.AuditingTime);
        }

        /**
         * Empty constructor for building a bean field by field through the setters.
         */
        public MessageJsonBean() {
        }

        /**
         * Reads back in exactly the order writeToParcel used; reading a String where an int was
         * written misreads that value and the ones after it.
         */
        protected MessageJsonBean(Parcel in) {
            this.Id = in.readString();
            this.Phone = in.readString();
            this.RealName = in.readString();
            this.Sex = in.readInt();
            this.Address = in.readString();
            this.Title = in.readInt();
            this.DoctorWork = in.readString();
            this.IdCard = in.readString();
            this.DoctorNoPicUrl = in.readString();
            this.HeadImageUrl = in.readString();
            this.CreationTime = in.readString();
            this.Status = in.readInt();
            this.Department = in.readString();
            this.RoleType = in.readInt();
            this.AuditingUser = in.readString();
            this.AuditingTime = in.readString();
        }

        /**
         * The Android framework looks up this static CREATOR to rebuild beans from a parcel;
         * createFromParcel delegates to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<MessageJsonBean> CREATOR = new Parcelable.Creator<MessageJsonBean>() {
            @Override
            public MessageJsonBean createFromParcel(Parcel source) {
                return new MessageJsonBean(source);
            }

            @Override
            public MessageJsonBean[] newArray(int size) {
                return new MessageJsonBean[size];
            }
        };
    }
}
