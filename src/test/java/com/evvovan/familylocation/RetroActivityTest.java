package com.evvovan.familylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.SliderViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Checks RetroActivity's image slider and its skip button. The activity is built with an id extra,
 * and the slider's inner ViewPager is reached to read its adapter and page. Every page is checked
 * for an image background, and the clock is advanced to run the automatic scrolling. Skip must
 * start MainActivity with the same id and finish the current screen.
 */
public class RetroActivityTest extends AppTest {

    @Test
    public void bindsFourPagesThatCycleAndSkipOpensTheMainScreenWithTheId() {
        RetroActivity activity = Robolectric.buildActivity(RetroActivity.class,
                new Intent().putExtra("id", "uid42")).setup().get();
        // The slider view holds its ViewPager as its first child; the test reaches it directly to
        // read the adapter and the current page.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            // instantiateItem builds each page's holder without scrolling, so all four images can
            // be checked at once.
            SliderViewAdapter.ViewHolder holder = (SliderViewAdapter.ViewHolder) pager.getAdapter().instantiateItem(pager, page);
            assertNotNull(holder.itemView.findViewById(R.id.iv_auto_image_slider).getBackground());
        }

        // The main looper's clock jumps 1000 seconds ahead and runs every timed step due in that
        // span, so the position checked next is where automatic scrolling left the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1000));
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("uid42", next.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }
}
