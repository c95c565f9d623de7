/*
 * A stock movement log response in which status, message, token and entries can all be read.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Stock log of one hospital stock row: each entry is one movement. messageJson is null when the
 * answer carries none.
 */
public class StockDetail {

    private String message;

    private int status;

    private String token;

    private List<MessageJsonBean> messageJson;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public static class MessageJsonBean {

        /**
         * The stock before this movement; BalanceStock is OldStock plus ChangeValue.
         */
        private int OldStock;
        /**
         * Signed: OldStock 20 with ChangeValue -5 gives BalanceStock 15, and ChangeValue 8 would
         * give 28.
         */
        private int ChangeValue;
        private int BalanceStock;
        /**
         * Free text about the movement; this class does not interpret it.
         */
        private String Remark;
        /**
         * Text, not a parsed time, so the order of the log entries is whatever the list holds.
         */
        private String CreationTime;

        public int getOldStock() {
            return OldStock;
        }

        public int getChangeValue() {
            return ChangeValue;
        }

        public int getBalanceStock() {
            return BalanceStock;
        }

        public String getRemark() {
            return Remark;
        }

        public String getCreationTime() {
            return CreationTime;
        }
    }
}
