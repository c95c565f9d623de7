/*
 * The detail response: messageJson holds one product, read through plain getters, next to the
 * token. Every product field is a String, so numbers, approval codes and validity periods all
 * arrive as text and are never parsed in this class.
 */
package com.peltelix.drugmanager.entity;

/**
 * One product's full data: two large images and the label texts of the detail screen. The keys
 * AsageAndDosage and Mainitems are spelled as the server sends them.
 */
public class DrugDetail {

    /**
     * message and status have no getters, so callers can read only the product and the token.
     */
    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public String getToken() {
        return token;
    }

    public static class MessageJsonBean {
        /**
         * Two separate image addresses; if the response leaves one out, that field stays null.
         */
        private String BigImg1Url;
        private String BigImg2Url;
        /**
         * The product's names in four forms: trade name, generic name, English name and Hanyu
         * Pinyin.
         */
        private String Name;
        private String GenericName;
        private String EnglishName;
        private String HanyuPinyin;
        /**
         * From here down to Storage, each field holds the text of one label heading, kept as the
         * server sends it.
         */
        private String ApprovalNumber;
        private String MainComponent;
        private String Character;
        private String FunctionIndications;
        private String Specifications;
        private String AsageAndDosage;
        private String Interaction;
        private String AdverseReaction;
        private String Taboo;
        private String Mainitems;
        private String Storage;
        /**
         * Plain text, not a date or a count of months, so it is shown rather than calculated with.
         */
        private String TermOfValidity;
        /**
         * The class holds two separate company names and does not relate one to the other.
         */
        private String CompanyName;
        private String ProductCompany;

        public String getBigImg1Url() {
            return BigImg1Url;
        }

        public String getBigImg2Url() {
            return BigImg2Url;
        }

        public String getName() {
            return Name;
        }

        public String getGenericName() {
            return GenericName;
        }

        public String getEnglishName() {
            return EnglishName;
        }

        public String getHanyuPinyin() {
            return HanyuPinyin;
        }

        public String getApprovalNumber() {
            return ApprovalNumber;
        }

        public String getMainComponent() {
            return MainComponent;
        }

        public String getCharacter() {
            return Character;
        }

        public String getFunctionIndications() {
            return FunctionIndications;
        }

        public String getSpecifications() {
            return Specifications;
        }

        public String getAsageAndDosage() {
            return AsageAndDosage;
        }

        public String getInteraction() {
            return Interaction;
        }

        public String getAdverseReaction() {
            return AdverseReaction;
        }

        public String getTaboo() {
            return Taboo;
        }

        public String getMainitems() {
            return Mainitems;
        }

        public String getStorage() {
            return Storage;
        }

        public String getTermOfValidity() {
            return TermOfValidity;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getProductCompany() {
            return ProductCompany;
        }
    }
}
