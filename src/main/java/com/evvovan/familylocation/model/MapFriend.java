package com.evvovan.familylocation.model;

/**
 * One friend in the map's list: who, the avatar, the last update as text, and whether their
 * last SOS is read (0 means unread).
 */
public class MapFriend {
    private String uID;
    private String display_name;
    private String avatars;
    private String time;
    private int isRead;

    /**
     * time is already formatted text; isRead is 0 only when the friend's last SOS exists and is
     * unread, otherwise 1.
     */
    public MapFriend(String uID, String display_name, String avatars, String time, int isRead) {
        this.uID = uID;
        this.display_name = display_name;
        this.avatars = avatars;
        this.time = time;
        this.isRead = isRead;
    }

    public String getuID() {
        return uID;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getTime() {
        return time;
    }

    public int getIsRead() {
        return isRead;
    }
}
