/*
 * Holds a response envelope (message, status, token, two int totals) and a list of retail company
 * entries. Each entry has only an id and a name and no count field. The envelope is a plain holder
 * and is not Parcelable, but each entry is. writeToParcel writes the two strings, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SaleCountRetail {

    private String message;
    private int status;
    private String token;
    private int Total;
    /**
     * Defaults to 0 when never set, because it is a primitive int rather than a boxed value.
     */
    private int TotalCoin;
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

    public static class MessageJsonBean implements Parcelable {

        private String RetailCompanyId;
        private String RetailCompanyName;

        public String getRetailCompanyId() {
            return RetailCompanyId;
        }

        public void setRetailCompanyId(String RetailCompanyId) {
            this.RetailCompanyId = RetailCompanyId;
        }

        public String getRetailCompanyName() {
            return RetailCompanyName;
        }

        public void setRetailCompanyName(String RetailCompanyName) {
            this.RetailCompanyName = RetailCompanyName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.RetailCompanyId);
            dest.writeString(this.RetailCompanyName);
        }

        public MessageJsonBean() {
        }

        /**
         * Must read the fields in the same order as writeToParcel; swapping these two lines would
         * silently swap the id and the name with no error.
         */
        protected MessageJsonBean(Parcel in) {
            this.RetailCompanyId = in.readString();
            this.RetailCompanyName = in.readString();
        }

        /**
         * Android requires this field under exactly this name for unparceling; newArray returns a
         * null-filled array of the requested size.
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
