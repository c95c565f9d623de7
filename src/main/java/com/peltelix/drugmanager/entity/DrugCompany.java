/*
 * A response holding a company list, a total count and a token; of all that, only each entry's
 * company name can be read here.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * A list of drug companies; DrugCompanyAdapter shows each one's name.
 */
public class DrugCompany {

    private String message;
    private List<MessageJsonBean> messageJson;
    private int status;
    private String token;
    private int Total;

    public static class MessageJsonBean {
        private String CompanyName;

        public String getCompanyName() {
            return CompanyName;
        }
    }
}
