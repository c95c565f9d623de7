/*
 * A page of the product list in which only the entries and the token can be read; each entry gives
 * an id, a name, a product code and a small image address.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * One page of the product list. Id is numeric; the list screen passes it on as a string.
 */
public class Product {

    private String message;
    private List<MessageJsonBean> messageJson;
    private int status;
    private String token;
    private int Total;

    public List<MessageJsonBean> getMessageJson() {
        return messageJson;
    }

    public String getToken() {
        return token;
    }

    public static class MessageJsonBean {
        /**
         * A primitive int, so an entry with no Id reads 0 rather than null.
         */
        private int Id;
        private String Name;
        private String ProductCode;
        private String SmallImg1Url;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getSmallImg1Url() {
            return SmallImg1Url;
        }
    }
}
