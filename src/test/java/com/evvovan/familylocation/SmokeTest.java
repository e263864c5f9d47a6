package com.evvovan.familylocation;

import com.evvovan.familylocation.ui.login.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class SmokeTest extends AppTest {
    @Test
    public void starts() {
        Robolectric.buildActivity(StartActivity.class).setup();
    }

    @Test
    public void startsAgain() {
        Robolectric.buildActivity(StartActivity.class).setup();
    }
}
