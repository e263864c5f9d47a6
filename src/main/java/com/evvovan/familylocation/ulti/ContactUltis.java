/*
 * Turns raw user and location data into display text: an address from a reverse geocode, a name
 * with a fallback, and a "last updated" phrase that picks the largest elapsed time unit. Each
 * method is static and reads string resources from the passed context.
 */
package com.evvovan.familylocation.ulti;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;

import java.util.List;
import java.util.Locale;

public class ContactUltis {

    /**
     * Reverse-geocodes the point and joins the first result's first address line, locality and
     * country name with spaces. Any failure, including an empty result list where get(0) throws,
     * is caught and yields an empty string.
     */
    public static String getUserLocation(Context context, double lat, double lng, int maxResult) {
        String fullLocation = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> list = geocoder.getFromLocation(lat, lng, maxResult);
            fullLocation = list.get(0).getAddressLine(0) + " " +
                    list.get(0).getLocality() + " " + list.get(0).getCountryName();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullLocation;

    }

    /**
     * The user's name, or the default name when the stored one has fewer than 2 characters.
     */
    public static String getDisplayName(Context context, UserInformation user) {
        return user.getDisplay_name().trim().length() > 1 ? user.getDisplay_name() : context.getString(R.string.default_name);
    }

    /**
     * Builds the phrase from the time elapsed since the given epoch-millisecond timestamp, using
     * whole-unit integer division for each unit.
     */
    public static String getLocationLastUpdate(Context context, long timestamp) {
        // Calculate difference in milliseconds
        long diff = System.currentTimeMillis() - timestamp;

        // Calculate difference in minutes, hours and days
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);

        // Years are whole 365-day blocks of the day count, so 400 days gives 1 year.
        long diffYears = diffDays / 365;

        String message = "";

        // The checks run from smallest to largest unit, and each later match overwrites message,
        // so the largest nonzero unit wins. For example, 90 minutes gives diffMinutes 90 (no
        // minute text, since it is not below 60) and diffHours 1, so the result is the lu prefix
        // followed by "1 hour ago".
        if (diffMinutes == 0) {
            message = context.getString(R.string.lu_just_now);
        }
        if (diffMinutes == 1) {
            message = diffMinutes + " " + context.getString(R.string.lu_minute_ago);
        } else if (diffMinutes > 1 && diffMinutes < 60) {
            message = diffMinutes + " " + context.getString(R.string.lu_minutes_ago);
        }
        if (diffHours > 0) {
            if (diffHours == 1) {
                message = diffHours + " " + context.getString(R.string.lu_hour_ago);
            } else {
                message = diffHours + " " + context.getString(R.string.lu_hours_ago);
            }
        }
        if (diffDays > 0) {
            if (diffDays == 1) {
                message = diffDays + " " + context.getString(R.string.lu_day_ago);
            } else {
                message = diffDays + " " + context.getString(R.string.lu_days_ago);
            }
        }
        if (diffYears > 0) {
            if (diffYears == 1) {
                message = diffYears + " " + context.getString(R.string.lu_year_ago);
            } else {
                message = diffYears + " " + context.getString(R.string.lu_years_ago);
            }
        }
        // The lu string always comes first, even when message stays empty because no branch
        // matched.
        return context.getString(R.string.lu) + " " + message;
    }
}
