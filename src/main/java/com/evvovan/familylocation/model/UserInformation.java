/*
 * Holds one user's profile as it is read from and written to the database. FriendFragment,
 * MapFragment and LocationSOSActivity read it with getValue(UserInformation.class), which relies
 * on the public no-argument constructor and the getter and setter pairs below.
 */
package com.evvovan.familylocation.model;

/**
 * A user's profile as stored at users/&lt;uid&gt;/user_infor. Every field defaults to "", so a
 * blank profile holds only what was set.
 */
public class UserInformation {
    private String display_name = "";
    private String email = "";
    private String sex = "";
    private String birthday = "";
    private String phone_number = "";
    private String avatars = "";

    /**
     * Needed by the database's getValue mapping, which builds an empty object and then sets each
     * field the snapshot holds. LocationSOSActivity also calls it directly for a sender whose
     * profile node is missing.
     */
    public UserInformation() {
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }
}
