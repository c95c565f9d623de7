/*
 * Holds a list-shaped response: status, message, token and int totals, plus a List of
 * MessageJsonBean items describing downloadable entries with links, QR code strings, logo and text
 * fields. Only the item class is Parcelable. It writes its fields into an Android Parcel in one
 * fixed order, and its Parcel constructor reads them back in that same order, so single items can
 * cross a Parcel while the outer wrapper cannot. CREATOR connects the two by calling the Parcel
 * constructor.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RelativeDown {

    private String message;

    private int status;

    private String token;

    /**
     * Primitive ints, so both totals read as 0 until set.
     */
    private int Total;
    private int TotalCoin;

    /**
     * Held by reference and null until set; callers that iterate it must handle the null case.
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
     * Parcelable while the enclosing RelativeDown is not, so only individual items, not the whole
     * response, can be written to a Parcel.
     */
    public static class MessageJsonBean implements Parcelable {

        private int Id;
        private String Title;
        private String AndroidUrlName;
        private String IOSUrl;
        private String AndroidQRCode;
        private String IOSQRCode;
        private String LogoUrl;
        private String ExplainText;
        private String Detail;
        private String UsingPeople;
        private  int  VersionType;
        private  int  OrderNum;
        private  String  CreationTime;
        private  int  CreationUserId;


        public int getId() {
            return Id;
        }

        /**
         * The parameter has the same name as the field, so "this." is required; without it the
         * parameter would be assigned to itself and the field would stay unchanged.
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAndroidUrlName() {
            return AndroidUrlName;
        }

        public void setAndroidUrlName(String AndroidUrlName) {
            this.AndroidUrlName = AndroidUrlName;
        }

        public String getIOSUrl() {
            return IOSUrl;
        }

        public void setIOSUrl(String IOSUrl) {
            this.IOSUrl = IOSUrl;
        }

        public String getAndroidQRCode() {
            return AndroidQRCode;
        }

        public void setAndroidQRCode(String AndroidQRCode) {
            this.AndroidQRCode = AndroidQRCode;
        }

        public String getIOSQRCode() {
            return IOSQRCode;
        }

        public void setIOSQRCode(String IOSQRCode) {
            this.IOSQRCode = IOSQRCode;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(String LogoUrl) {
            this.LogoUrl = LogoUrl;
        }

        public String getExplainText() {
            return ExplainText;
        }

        public void setExplainText(String ExplainText) {
            this.ExplainText = ExplainText;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getUsingPeople() {
            return UsingPeople;
        }

        public void setUsingPeople(String UsingPeople) {
            this.UsingPeople = UsingPeople;
        }

        public int getVersionType() {
            return VersionType;
        }

        /**
         * The parameter name is lowercase here, so "this." is not strictly needed, but the
         * assignment still targets the VersionType field.
         */
        public void setVersionType(int versionType) {
            this.VersionType = versionType;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String CreationTime) {
            this.CreationTime = CreationTime;
        }

        public int getCreationUserId() {
            return CreationUserId;
        }

        public void setCreationUserId(int CreationUserId) {
            this.CreationUserId = CreationUserId;
        }

        /**
         * Returning 0 flags no special contents, such as file descriptors, in the written data.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.Id);
            dest.writeString(this.Title);
            dest.writeString(this.AndroidUrlName);
            dest.writeString(this.IOSUrl);
            dest.writeString(this.AndroidQRCode);
            dest.writeString(this.IOSQRCode);
            dest.writeString(this.LogoUrl);
            dest.writeString(this.ExplainText);
            dest.writeString(this.Detail);
            dest.writeString(this.UsingPeople);
            dest.writeInt(this.VersionType);
            dest.writeInt(this.OrderNum);
            dest.writeString(this.CreationTime);
            dest.writeInt(this.CreationUserId);
        }

        /**
         * Explicit no-arg constructor, required because declaring the Parcel constructor removes
         * the implicit default one; it leaves ints at 0 and strings at null.
         */
        public MessageJsonBean() {
        }

        /**
         * Mirrors writeToParcel step for step: Id first as an int, then nine strings, then two
         * ints, a string and a final int. Any change to either method must be made to both.
         */
        protected MessageJsonBean(Parcel in) {
            this.Id = in.readInt();
            this.Title = in.readString();
            this.AndroidUrlName = in.readString();
            this.IOSUrl = in.readString();
            this.AndroidQRCode = in.readString();
            this.IOSQRCode = in.readString();
            this.LogoUrl = in.readString();
            this.ExplainText = in.readString();
            this.Detail = in.readString();
            this.UsingPeople = in.readString();
            this.VersionType = in.readInt();
            this.OrderNum = in.readInt();
            this.CreationTime = in.readString();
            this.CreationUserId = in.readInt();

        }

        /**
         * The unqualified name Creator resolves to Parcelable.Creator, because a class inherits
         * the member types of the interfaces it implements. Android rebuilds Parcelable objects
         * through a public static field named CREATOR.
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
