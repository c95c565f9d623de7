/*
 * Response envelope listing nearby hospitals: message, status, token, Total and TotalCoin, plus
 * messageJson, a list of MessageJsonBean entries. Each entry carries an int id, a name, province
 * and city ids and names, an address, a head image URL and a distance string. Entries implement
 * Parcelable, and their write and read sequences list nine values in the same order. Coordinates
 * and other detail fields are not here; they are in NearbyHospitalDetail.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NearbyHospital {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Null until setMessageJson is called.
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
     * Parcelable, so an entry can be put into an Intent or Bundle as a whole object.
     */
    public static class MessageJsonBean implements Parcelable {

        /**
         * An int, unlike the String ids of the doctor and order beans.
         */
        private int Id;
        private String Name;
        private int ProvinceId;
        private int CityId;
        private String ProvinceName;
        private String CityName;
        private String Address;
        private String HeadImageUrl;
        /**
         * distance is the only lower-case field and is a String, not a number.
         */
        private String distance;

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

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }

        public void setHeadImageUrl(String HeadImageUrl) {
            this.HeadImageUrl = HeadImageUrl;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine values: Id, then Name, then ProvinceId and CityId as ints, then five strings
         * ending with distance. The Parcel constructor must read them in this order and with the
         * same types.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.Id);
            dest.writeString(this.Name);
            dest.writeInt(this.ProvinceId);
            dest.writeInt(this.CityId);
            dest.writeString(this.ProvinceName);
            dest.writeString(this.CityName);
            dest.writeString(this.Address);
            dest.writeString(this.HeadImageUrl);
            dest.writeString(this.distance);
        }

        /**
         * No-arg constructor for filling an entry through its setters.
         */
        public MessageJsonBean() {
        }

        /**
         * Mirrors writeToParcel; e.g. CityId comes from the fourth call, readInt, because it was
         * the fourth value written.
         */
        protected MessageJsonBean(Parcel in) {
            this.Id = in.readInt();
            this.Name = in.readString();
            this.ProvinceId = in.readInt();
            this.CityId = in.readInt();
            this.ProvinceName = in.readString();
            this.CityName = in.readString();
            this.Address = in.readString();
            this.HeadImageUrl = in.readString();
            this.distance = in.readString();
        }

        /**
         * CREATOR is the static field the framework uses to unparcel entries; newArray returns an
         * array of nulls of the given size.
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
