/*
 * Every value is set once by the constructor and only read afterwards, so a newer code means a new
 * instance.
 */
package com.peltelix.drugmanager.entity;

/**
 * An SMS code kept on the device: the phone it was sent to, the time (ms) it stops being valid,
 * and the code.
 */
public class MessageCodeLocal {

    private String phone;
    /**
     * An absolute time in ms: a code valid for 5 minutes from send time t has endtime t + 300000.
     */
    private long endtime;
    private String message;

    public MessageCodeLocal(String phone, long endtime, String message) {
        this.phone = phone;
        this.endtime = endtime;
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getMessage() {
        return message;
    }
}
