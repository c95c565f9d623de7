/*
 * Holds a response envelope (message, status, token, two int totals) and a list of items. Each
 * item links a product (id, name, approval number, code, small image URL) to a retail company (id
 * and name) and adds a retail stock value. The envelope is a plain mutable holder and is not
 * Parcelable, but each item is, so single items or lists of them can be placed in a Parcel.
 * writeToParcel and the protected Parcel constructor handle the eight strings in one shared order,
 * and CREATOR links the two for Android's unparceling.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 销售
 */

public class SaleStock {

    private String message;
    private int status;
    private String token;
    private int Total;
    private int TotalCoin;
    /**
     * Set by reference and null until assigned; nothing here keeps Total in step with the size of
     * this list.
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
        private String RetailCompanyId;
        private String RetailCompanyName;
        /**
         * The product name is held in Name here, not in ProductName as in the sale count product
         * items of this package.
         */
        private String Name;
        private String SmallImg1Url;
        private String ApprovalNumber;
        private String ProductCode;
        /**
         * Retail stock is a string, so callers must parse it and handle null or non-numeric text.
         */
        private String RetailStock;

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSmallImg1Url() {
            return SmallImg1Url;
        }

        public void setSmallImg1Url(String SmallImg1Url) {
            this.SmallImg1Url = SmallImg1Url;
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

        public String getRetailStock() {
            return RetailStock;
        }

        public void setRetailStock(String RetailStock) {
            this.RetailStock = RetailStock;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ProductId);
            dest.writeString(this.RetailCompanyId);
            dest.writeString(this.RetailCompanyName);
            dest.writeString(this.Name);
            dest.writeString(this.SmallImg1Url);
            dest.writeString(this.ApprovalNumber);
            dest.writeString(this.ProductCode);
            dest.writeString(this.RetailStock);
        }

        public MessageJsonBean() {
        }

        /**
         * Mirrors writeToParcel line for line. All eight values are strings, so a mismatch would
         * not fail; it would quietly put, for example, a company name into Name.
         */
        protected MessageJsonBean(Parcel in) {
            this.ProductId = in.readString();
            this.RetailCompanyId = in.readString();
            this.RetailCompanyName = in.readString();
            this.Name = in.readString();
            this.SmallImg1Url = in.readString();
            this.ApprovalNumber = in.readString();
            this.ProductCode = in.readString();
            this.RetailStock = in.readString();
        }

        /**
         * Refers to Creator through the nested interface inherited from Parcelable; Android finds
         * the field by the name CREATOR, and newArray returns a null-filled array.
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
