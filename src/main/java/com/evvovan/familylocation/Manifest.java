/*
 * Exposes one permission name string as a nested constant.
 */
package com.evvovan.familylocation;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "your.package.name.permission.MAPS_RECEIVE";
    }
}
