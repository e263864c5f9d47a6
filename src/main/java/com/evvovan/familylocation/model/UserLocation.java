/*
 * Plain bean holding two strings, an address and a last-update value. Nothing is validated, so
 * either may be null or empty.
 */
package com.evvovan.familylocation.model;

public class UserLocation {
    private String currentAddress;
    private String lastUpdate;

    /**
     * The no-argument constructor lets reflection-based mappers create the object before its
     * fields are set.
     */
    public UserLocation() {
    }

    public UserLocation(String currentAddress, String lastUpdate) {
        this.currentAddress = currentAddress;
        this.lastUpdate = lastUpdate;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
