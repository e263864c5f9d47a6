package com.evvovan.familylocation.model;

/** The last SOS of a user, as stored at notification/&lt;uid&gt;. */
public class Notifications {
    private int isRead;
    private double latitube;
    private double longitude;
    private long time;
    private int type;
    private String uid;

    public Notifications(int isRead, double latitube, double longitude, long time, int type, String uid) {
        this.isRead = isRead;
        this.latitube = latitube;
        this.longitude = longitude;
        this.time = time;
        this.type = type;
        this.uid = uid;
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

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
