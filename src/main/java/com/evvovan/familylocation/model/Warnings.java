package com.evvovan.familylocation.model;

import java.io.Serializable;

/**
 * An SOS or friend-request message as it travels in a push and an Intent: who sent it, where they
 * were, when (in milliseconds), whether it is read, and its type (0 is an SOS).
 */
public class Warnings implements Serializable {
    /**
     * Serializable so that it can go in an Intent extra and in a fragment's arguments Bundle.
     */
    private String uid;
    private int isRead;
    private double latitube;
    private double longitude;
    /**
     * Milliseconds kept as a double; readers cast back to long, which stays exact up to 2^53 ms.
     */
    private double time;
    private int type;

    public Warnings(String uid, int isRead, double latitube, double longitude, double time, int type) {
        this.uid = uid;
        this.isRead = isRead;
        this.latitube = latitube;
        this.longitude = longitude;
        this.time = time;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public int getIsRead() {
        return isRead;
    }

    public double getLatitube() {
        return latitube;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
