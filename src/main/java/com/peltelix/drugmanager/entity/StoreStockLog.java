/*
 * Holds a response envelope (message, status, token, two int totals) and a list of stock change
 * entries. Each entry has an old stock, a change count, a now stock, a remark, a change type and a
 * creation time, all as strings. The envelope and the entries are plain mutable holders with
 * getters and setters only, and neither implements Parcelable. The entries have the same fields as
 * those in SaleStockLog, except for the order number, which this type lacks.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class StoreStockLog {

    private String message;
    private int status;
    private String token;
    private int Total;
    /**
     * Defaults to 0 when never set, as do the other int fields.
     */
    private int TotalCoin;
    /**
     * Kept as the caller's list reference, not copied, and null until set.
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

    public static class MessageJsonBean {

        private String OldStock;
        private String ChangeCount;
        /**
         * The stock values are independent strings; nothing here checks that they are consistent
         * with each other or numeric.
         */
        private String NowStock;
        private String Remark;
        private String ChangeType;
        /**
         * Stored as the text received; any date parsing is left to callers.
         */
        private String CreationTime;

        public String getOldStock() {
            return OldStock;
        }

        public void setOldStock(String OldStock) {
            this.OldStock = OldStock;
        }

        public String getChangeCount() {
            return ChangeCount;
        }

        public void setChangeCount(String ChangeCount) {
            this.ChangeCount = ChangeCount;
        }

        public String getNowStock() {
            return NowStock;
        }

        public void setNowStock(String NowStock) {
            this.NowStock = NowStock;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getChangeType() {
            return ChangeType;
        }

        public void setChangeType(String ChangeType) {
            this.ChangeType = ChangeType;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String CreationTime) {
            this.CreationTime = CreationTime;
        }
    }
}
