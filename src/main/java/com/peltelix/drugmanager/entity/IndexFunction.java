/*
 * The home screen's allowed functions. Status and message can be read as well, so a refusal can be
 * told apart from an empty list.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * Response wrapper for the functions the user's account may use: messageJson.NodeIds, in the
 * server's order.
 */
public class IndexFunction {

    private String message;
    private MessageJsonBean messageJson;
    private int status;
    private String token;

    public String getMessage() {
        return message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public static class MessageJsonBean {
        private List<Integer> NodeIds;

        /**
         * These are boxed Integers, so compare them with equals or after unboxing; == between two
         * Integer objects compares references outside the small cached range.
         */
        public List<Integer> getNodeIds() {
            return NodeIds;
        }
    }
}
