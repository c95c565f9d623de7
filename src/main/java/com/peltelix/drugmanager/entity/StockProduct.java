/*
 * The stock of each product held by one hospital, with status, message and token all readable.
 * Every count is a primitive int, so an unfilled count reads 0.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Stock of each product in one hospital. Stock is the sale stock and ActualStock the stock
 * actually held; messageJson is null when the answer carries none.
 */
public class StockProduct {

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
         * The id of this product's stock row in the hospital, sent on as the log's Id.
         */
        private int Id;
        private String ProductName;
        /**
         * Two separate counts for the same product, the sale stock and the actual stock: Stock 12
         * with ActualStock 10 shows a gap of 2 between them.
         */
        private int Stock;
        private int ActualStock;
        /**
         * An image address kept as text; it stays null when the entry has none.
         */
        private String HeadImageUrl;

        public int getId() {
            return Id;
        }

        public String getProductName() {
            return ProductName;
        }

        public int getStock() {
            return Stock;
        }

        public int getActualStock() {
            return ActualStock;
        }

        public String getHeadImageUrl() {
            return HeadImageUrl;
        }
    }
}
