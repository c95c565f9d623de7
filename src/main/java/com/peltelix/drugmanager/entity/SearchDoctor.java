/*
 * Holds a list-shaped doctor search response: status, message, token and int totals, plus a List
 * of MessageJsonBean entries. Only the entry class is Parcelable. Its writeToParcel writes ten
 * strings in a fixed order, and its Parcel constructor reads them back in that order, so entries
 * can be written to a Parcel and rebuilt through CREATOR.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDoctor {

    private String message;

    private int status;

    private String token;

    private int Total;

    /**
     * These accessors come before the field they use; that is valid Java, because methods may use
     * fields declared further down.
     */
    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        TotalCoin = totalCoin;
    }

    private int TotalCoin;

    /**
     * Null until set; the getter returns the stored reference itself.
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

    /**
     * Every field is a String, including Id, ProvinceId and CityId, so Parcel writing and reading
     * use only writeString and readString.
     */
    public static class MessageJsonBean implements Parcelable {

        private String Id;
        private String RealName;
        private String ProvinceId;
        private String CityId;
        private String Title;
        private String DoctorWork;
        private String Field;
        private String DepartmentName;
        private String Description;
        private String HeadImageUrl;

        public String getId() {
            return Id;
        }

        /**
         * "this." is needed because the parameter shares the field's name; without it the field
         * would never change.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(String ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDoctorWork() {
            return DoctorWork;
        }

        public void setDoctorWork(String DoctorWork) {
            this.DoctorWork = DoctorWork;
        }

        public String getField() {
            return Field;
        }

        public void setField(String Field) {
            this.Field = Field;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String DepartmentName) {
            this.DepartmentName = DepartmentName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }

        /**
         * 0 means no special contents, such as file descriptors, are flagged for this object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.RealName);
            dest.writeString(this.ProvinceId);
            dest.writeString(this.CityId);
            dest.writeString(this.Title);
            dest.writeString(this.DoctorWork);
            dest.writeString(this.Field);
            dest.writeString(this.DepartmentName);
            dest.writeString(this.Description);
            dest.writeString(this.HeadImageUrl);
        }

        /**
         * Needed for ordinary construction, because the Parcel constructor replaces the implicit
         * default one; all fields start as null.
         */
        public MessageJsonBean() {
        }

        /**
         * Reads the ten strings back in exactly the order writeToParcel wrote them.
         */
        protected MessageJsonBean(Parcel in) {
            this.Id = in.readString();
            this.RealName = in.readString();
            this.ProvinceId = in.readString();
            this.CityId = in.readString();
            this.Title = in.readString();
            this.DoctorWork = in.readString();
            this.Field = in.readString();
            this.DepartmentName = in.readString();
            this.Description = in.readString();
            this.HeadImageUrl = in.readString();
        }

        /**
         * Android rebuilds Parcelable objects through this public static CREATOR field; it is
         * spelled out as Parcelable.Creator here, and the inherited short name Creator would
         * resolve to the same type.
         */
        public static final Parcelable.Creator<MessageJsonBean> CREATOR = new Parcelable.Creator<MessageJsonBean>() {
            @Override
            public MessageJsonBean createFromParcel(Parcel source) {
                return new MessageJsonBean(source);
            }

            @Override
            public MessageJsonBean[] newArray(int size) {
                // Makes an array of null slots of the requested size.
                return new MessageJsonBean[size];
            }
        };
    }
}
