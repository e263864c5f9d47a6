/*
 * Builds slash-separated child paths for a database tree holding per-user info, contacts, invites,
 * blocks and notifications, plus top-level branches for locations, avatars and device
 * notifications. Every method only concatenates the constant segments with the ids it is given; it
 * does no lookups or checks.
 */
package com.evvovan.familylocation.ulti;

public class GetChildFireBase {
    /**
     * Path segment names shared by the builders below; changing one moves every path that uses it.
     */
    private static String USER_AVATAR = "avatars";
    private static String USER = "users";
    private static String CONTACTS = "contacts";
    private static String INVITE = "invites";
    private static String IN_COMING = "incoming";
    private static String OUT_COMING = "outcoming";
    private static String USER_INFO = "user_infor";
    private static String BLOCK = "blocks";
    private static String FROM = "from";
    private static String LOCATION = "locations";
    private static String NOTIFICATION = "notification";


    public static String getUserChild(String currentUserID) {
        // For example, id "u1" gives "users/u1/user_infor".
        return USER + "/" + currentUserID + "/" + USER_INFO;
    }

    public static String getUserLocation(String currentUserID) {
        return LOCATION + "/" + currentUserID;
    }

    public static String getContact(String currentUserID) {
        return USER + "/" + currentUserID + "/" + CONTACTS;
    }

    public static String getIncoming(String currentUserID) {
        // For example, id "u1" gives "users/u1/invites/incoming"; getOutcoming differs only in the
        // last segment.
        return USER + "/" + currentUserID + "/" + INVITE + "/" + IN_COMING;
    }

    public static String getOutcoming(String currentUserID) {
        return USER + "/" + currentUserID + "/" + INVITE + "/" + OUT_COMING;
    }

    public static String getBlock(String currentUserID) {
        return USER + "/" + currentUserID + "/" + BLOCK;
    }

    public static String sendToContact(String currentUserID, String friendID) {
        // Same as getContact with the friend's id appended, so it addresses a single contact
        // entry.
        return USER + "/" + currentUserID + "/" + CONTACTS + "/" + friendID;
    }

    public static String sendToBlock(String currentUserID, String blockUserID) {
        return USER + "/" + currentUserID + "/" + BLOCK + "/" + blockUserID;
    }

    public static String sendOutComing(String currentUserID, String userID) {
        return USER + "/" + currentUserID + "/" + INVITE + "/" + OUT_COMING + "/" + userID;
    }

    public static String sendIncoming(String currentUserID, String userID) {
        return USER + "/" + currentUserID + "/" + INVITE + "/" + IN_COMING + "/" + userID;
    }

    public static String getInforFriendRequest(String currentUserID, String friendID) {
        // Produces exactly the same path as sendIncoming for the same two ids.
        return USER + "/" + currentUserID + "/" + INVITE + "/" + IN_COMING + "/" + friendID;
    }

    public static String getUserImageChild(String userID) {
        return USER_AVATAR + "/" + userID;
    }

    public static String getNotification(String currentUserID, String userID) {
        // Uses a literal segment equal to NOTIFICATION, but nested under the user's node instead
        // of at the top level like the one-argument overload.
        return USER + "/" + currentUserID + "/" + "notification" + "/" + userID;
    }

    public static String getNotification(String userID) {
        return NOTIFICATION + "/" + userID;
    }

    public static String getFriendLocation(String userID) {
        // The char '/' is appended to a String, so it joins as text; for example, id "u1" gives
        // "locations/u1/l".
        return LOCATION + '/' + userID + "/l";
    }

    public static String getFriendID(String currentUserID) {
        // Returns the same path as getContact.
        return USER + "/" + currentUserID + "/" + CONTACTS;
    }

    public static String putDefaultNoti(String deviceToken) {
        // Keyed by device token, not user id, under the same top-level branch as
        // getNotification(userID).
        return NOTIFICATION + "/" + deviceToken;
    }
}
