/*
 * Holds a response envelope (message, status, token, two int totals) and a list of per-product
 * items, each with product identity fields and a sale count, all as strings. The envelope is a
 * plain mutable holder with no logic and is not Parcelable, so only the nested items can be
 * written to a Parcel, for example to pass them between Android components. Each item writes its
 * six strings to a Parcel and reads them back in the same order through the protected constructor,
 * which CREATOR calls.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SaleCountProduct {

    private String message;
    private int status;
    private String token;
    /**
     * Total and TotalCoin are primitive ints, so an envelope whose setters are never called
     * reports 0 rather than null.
     */
    private int Total;
    private int TotalCoin;
    /**
     * setMessageJson stores the given list reference itself, so later changes to that list show
     * through getMessageJson; the field stays null until set.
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

    public static class MessageJsonBean implements Parcelable {

        private String ProductId;
        private String ProductName;
        private String ApprovalNumber;
        private String ProductCode;
        private String SmallImg1Url;
        /**
         * SaleCount is kept as text, so any caller that needs a number must parse it and handle
         * null or non-numeric values itself.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ProductId);
            dest.writeString(this.ProductName);
            dest.writeString(this.ApprovalNumber);
            dest.writeString(this.ProductCode);
            dest.writeString(this.SmallImg1Url);
            dest.writeString(this.SaleCount);
        }

        public MessageJsonBean() {
        }

        /**
         * Reads the strings in exactly the order writeToParcel wrote them; adding, removing or
         * reordering a field on one side without the other shifts every later value into the wrong
         * field.
         */
        protected MessageJsonBean(Parcel in) {
            this.ProductId = in.readString();
            this.ProductName = in.readString();
            this.ApprovalNumber = in.readString();
            this.ProductCode = in.readString();
            this.SmallImg1Url = in.readString();
            this.SaleCount = in.readString();
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild items from a Parcel;
         * newArray returns an array of the given size filled with nulls.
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
