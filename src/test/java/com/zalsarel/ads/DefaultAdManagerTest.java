/*
 * Drives a caller's SdkHelperBase subclass that supplies no ad manager through init, a box ad and
 * a rewarded video. It checks the messages logged under the "DefaultAdManager" tag and the script
 * handed to evalJS. The subclass keeps every script in a queue, and the test waits up to five
 * seconds for one, so the video's callback need not be sent before showVideoAd returns.
 */
package com.zalsarel.ads;

import android.app.Activity;

import com.zalsarel.SdkHelperBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A library caller's SdkHelperBase with no ad manager of its own gets DefaultAdManager. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAdManagerTest {

    /** A caller's bridge: what it would evaluate in its WebView. */
    private static class CallerSdkHelper extends SdkHelperBase {
        /**
         * Holds at most four scripts, and add throws once it is full, so an evalJS call beyond
         * four undrained scripts fails.
         */
        final BlockingQueue<String> scripts = new ArrayBlockingQueue<>(4);

        @Override
        public void reportEvent(String eventId, String jsonString) {
        }

        @Override
        public void evalJS(String js) {
            scripts.add(js);
        }
    }

    @Test
    public void initReportsAtOnceAndAVideoAdReportsSuccessToItsCallback() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallerSdkHelper helper = new CallerSdkHelper();
        boolean[] inited = {false};
        // The flag is checked straight after this call, so the init callback must run before init
        // returns.
        helper.init(activity, null, new BaseAdParams(), () -> inited[0] = true);
        assertTrue(inited[0]);

        helper.showBoxAd();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DefaultAdManager")) {
            logged.add(item.msg);
        }
        // The list must match exactly, so nothing else may be logged under this tag before this
        // point.
        assertEquals(Arrays.asList("initSdk", "initAds", "showBoxAd"), logged);
        helper.showVideoAd("spot_1", "42");
        // The id "42" passed to showVideoAd becomes the first argument of App.doCallbackFunc, with
        // errCode 0, run after a 250 ms timeout.
        assertEquals("setTimeout(()=>{App.doCallbackFunc(42,{errCode:0,data:{}})},250);",
                helper.scripts.poll(5, TimeUnit.SECONDS));
    }
}
