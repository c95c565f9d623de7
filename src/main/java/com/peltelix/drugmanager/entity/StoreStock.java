/*
 * Holds a response envelope (message, status, token, two int totals) and a list of product items
 * with id, name, approval number, small image URL, product code and purchase stock, all as
 * strings. The envelope is a plain mutable holder and is not Parcelable, but each item is. An item
 * writes its six strings in a fixed order and reads them back through the protected Parcel
 * constructor, which CREATOR calls.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 仓库
 */

public class StoreStock {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Stored by reference and null until set; nothing here keeps Total in step with this list.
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

        /**
         * The product identifier is named Id here, not ProductId as in the sale-side items of this
         * package.
         */
        private String Id;
        private String Name;
        private String ApprovalNumber;
        private String SmallImg1Url;
        private String ProductCode;
        /**
         * Purchase stock is text, so callers must parse it and handle null themselves.
         */
        private String PurchaseStock;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getApprovalNumber() {
            return ApprovalNumber;
        }

        public void setApprovalNumber(String ApprovalNumber) {
            this.ApprovalNumber = ApprovalNumber;
        }

        public String getSmallImg1Url() {
            return SmallImg1Url;
        }

        public void setSmallImg1Url(String SmallImg1Url) {
            this.SmallImg1Url = SmallImg1Url;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getPurchaseStock() {
            return PurchaseStock;
        }

        public void setPurchaseStock(String PurchaseStock) {
            this.PurchaseStock = PurchaseStock;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.Name);
            dest.writeString(this.ApprovalNumber);
            dest.writeString(this.SmallImg1Url);
            dest.writeString(this.ProductCode);
            dest.writeString(this.PurchaseStock);
        }

        public MessageJsonBean() {
        }

        /**
         * Reads back in the same order as writeToParcel. Reordering either side alone would shift
         * values; for instance, swapping the reads of ApprovalNumber and SmallImg1Url would put
         * the image URL into ApprovalNumber.
         */
        protected MessageJsonBean(Parcel in) {
            this.Id = in.readString();
            this.Name = in.readString();
            this.ApprovalNumber = in.readString();
            this.SmallImg1Url = in.readString();
            this.ProductCode = in.readString();
            this.PurchaseStock = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR; newArray returns a null-filled array of
         * the requested size.
         */
        public static final Creator<MessageJsonBean> CREATOR = new Creator<MessageJsonBean>() {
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
