package com.evvovan.familylocation.model;

/** An entry of users/&lt;uid&gt;/contacts or blocks: the other user, the type (1 is a friend) and when. */
public class Contact {
    private String id;
    private int type;
    private long time;

    /**
     * Written with setValue, so the getters give the keys id, type and time; a block is written
     * with type 2.
     */
    public Contact(String id, int type, long time) {
        this.id = id;
        this.type = type;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
