/*
 * A test of the last-update text of ContactUltis. ago() asks for the text of a time the given
 * number of milliseconds back and strips the leading label, so that the checks read only the unit
 * part. Each case lies just past or inside a unit, and the text names the largest whole unit
 * counted down: 119 minutes gives "1 hour ago", 1439 minutes gives "23 hours ago" and 400 days
 * gives "1 year ago".
 */
package com.evvovan.familylocation.ulti;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvovan.familylocation.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactUltisTest extends AppTest {

    private static String ago(long millis) {
        Context context = RuntimeEnvironment.getApplication();
        // The label from R.string.lu and one space are removed from the start of the text.
        return ContactUltis.getLocationLastUpdate(context, System.currentTimeMillis() - millis)
                .replace(context.getString(com.evvovan.familylocation.R.string.lu) + " ", "");
    }

    @Test
    public void lastUpdateNamesTheLargestWholeUnit() {
        long minute = 60000, hour = 60 * minute, day = 24 * hour;
        // A gap of 1 s is below one minute and shows as "just now".
        assertEquals("just now", ago(1000));
        assertEquals("1 minute ago", ago(minute + 1000));
        assertEquals("59 minutes ago", ago(59 * minute + 1000));
        assertEquals("1 hour ago", ago(119 * minute));
        assertEquals("23 hours ago", ago(day - minute));
        assertEquals("1 day ago", ago(day + hour));
        assertEquals("364 days ago", ago(364 * day + hour));
        assertEquals("1 year ago", ago(400 * day));
        assertEquals("2 years ago", ago(730 * day + hour));
    }
}
