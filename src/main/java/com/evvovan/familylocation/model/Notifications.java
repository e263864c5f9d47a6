package com.evvovan.familylocation.model;

/** The last SOS of a user, as stored at notification/&lt;uid&gt;: a Warnings kept in the database. */
public class Notifications extends Warnings {

    public Notifications(int isRead, double latitube, double longitude, long time, int type, String uid) {
        // Parameter order differs from Warnings: isRead comes first here and uid last.
        super(uid, isRead, latitube, longitude, time, type);
    }
}
