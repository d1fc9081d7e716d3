/*
 * Feeds CountDownHelper one tick and checks the hours, minutes and seconds it passes to its
 * callback.
 */
package com.lanveren.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    private int[] shown;

    private CountDownHelper helper() {
        return new CountDownHelper(10_000_000, 1000, new CountDownHelper.TimerCallback() {
            @Override
            public void onTimeUpdate(int hours, int miniute, int second) {
                shown = new int[]{hours, miniute, second};
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Test
    public void tickSplitsTheRestIntoHoursMinutesAndSeconds() {
        CountDownHelper helper = helper();
        // 3,725,000 ms is 3725 s: 3600 s make 1 hour, which leaves 125 s, or 2 minutes and 5
        // seconds.
        helper.onTick(3_725_000);
        assertArrayEquals(new int[]{1, 2, 5}, shown);
    }
}
