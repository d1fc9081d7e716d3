/*
 * Checks how the landing page's entries follow two settings read when it is created: PauseConfig's
 * pause flag and the WeChat app id saved in SharedPrefsHelper. The settings are changed between
 * two separate activities built with setup(), not on a live screen. The test ends with the gate
 * that the agreement checkbox puts on phone login. It does not extend AppTestBase, so it gets the
 * application from RuntimeEnvironment and moves the paused clock itself.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.PauseLoginActivity;
import com.xbywyltjy.ag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SZScrollLoginActivityTest {

    @Test
    public void landingPageOffersTheEntriesTheModeAllows() {
        Application app = RuntimeEnvironment.getApplication();
        // The strip scrolls without end: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);

        // Normal mode with a WeChat app id: the strip scrolls, WeChat and same-city show, no tourist.
        PauseConfig.setPauseEnabled(false);
        // The id is saved before setup so that creation sees it.
        SharedPrefsHelper.saveWxId(app, "wx0000000000000000");
        SZScrollLoginActivity normal = Robolectric.buildActivity(SZScrollLoginActivity.class).setup().get();
        // Moving the clock 100 ms lets the strip lay out, so it has at least one child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView strip = normal.findViewById(R.id.content_rv);
        // The adapter reports Integer.MAX_VALUE items, which is how the strip scrolls without end.
        assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 0);
        assertEquals(View.VISIBLE, normal.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals(View.VISIBLE, normal.findViewById(R.id.tv_same_city).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.yk_tv).getVisibility());

        // Pause mode without a WeChat app id: tourist login shows, WeChat goes.
        PauseConfig.setPauseEnabled(true);
        // An empty id hides the WeChat entry.
        SharedPrefsHelper.saveWxId(app, "");
        SZScrollLoginActivity pause = Robolectric.buildActivity(SZScrollLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, pause.findViewById(R.id.ll_wechat).getVisibility());
        // Same-city is INVISIBLE here, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, pause.findViewById(R.id.tv_same_city).getVisibility());
        assertEquals(View.VISIBLE, pause.findViewById(R.id.yk_tv).getVisibility());

        // Phone login waits for the agreement box, then opens the pause-mode login.
        CheckBox agree = pause.findViewById(R.id.ck);
        assertFalse(agree.isChecked());
        pause.findViewById(R.id.phone_tv).performClick();
        assertEquals("请同意勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the unchecked box stopped the click from starting
        // anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The clock moves on before the second tap on the same button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        agree.setChecked(true);
        pause.findViewById(R.id.phone_tv).performClick();
        assertEquals(PauseLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
