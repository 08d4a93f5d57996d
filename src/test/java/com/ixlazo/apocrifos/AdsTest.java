/*
 * Robolectric tests that follow the app-open ad through the messages logged under the
 * AppOpenAdManager tag: it loads on first start, shows on return, refuses a second show while one
 * is up, and drops an ad loaded over four hours ago. adLog reads and clears that log, so each
 * assertion sees only the messages since the previous read. idle runs the pending main-looper
 * messages, which is where AppOpenAd.load answers and where show posts its dismissal. completed
 * records which listeners were told that the show finished.
 */
package com.ixlazo.apocrifos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String NOT_READY = "The app open ad is not ready yet.";
    private static final String LOADED = "onAdLoaded.";
    private static final String WILL_SHOW = "Will show ad.";
    private static final String SHOWED = "onAdShowedFullScreenContent.";
    private static final String DISMISSED = "onAdDismissedFullScreenContent.";
    private static final String ALREADY_SHOWING = "The app open ad is already showing.";

    /**
     * JUnit builds a new test instance per test method, so this list starts empty in each test.
     */
    private final List<String> completed = new ArrayList<>();

    /** What the app-open ad manager has logged since the last call. */
    private static List<String> adLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
            messages.add(item.msg);
        }
        // Clearing is what makes each read incremental; without it, earlier messages would
        // reappear in later assertions.
        ShadowLog.clear();
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started, the ad that its start loads ready, the log read. */
    private static MainActivity startedWithAnAdLoaded() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the load posted during start answer, then discards the NOT_READY and LOADED it
        // logs, so the caller starts from an empty log.
        idle();
        adLog();
        return main;
    }

    private MyApplication.OnShowAdCompleteListener listener(String name) {
        return () -> completed.add(name);
    }

    @Test
    public void bannerTakesItsRequest() {
        BookActivity book = Screens.book(0, 0).setup().get();
        // AdView.loadAd only stores its argument in the private field request, so a non-null field
        // means the book screen handed the banner a request.
        assertNotNull(ReflectionHelpers.getField(book.findViewById(R.id.adView), "request"));
    }

    @Test
    public void appOpenAdLoadsOnFirstStartAndShowsOnReturn() throws Exception {
        // Polls with real sleeps, up to 100 rounds of 50 ms, for a first MobileAds message; the
        // assertion below fails if none came within 5000 ms.
        for (int waited = 0; ShadowLog.getLogsForTag("MobileAds").isEmpty() && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(Arrays.asList(NOT_READY, LOADED), adLog());

        main.pause().stop();
        // Showing happens during the return itself, with no idling; the dismissal is posted, so it
        // and the next load appear only after idle.
        main.restart().resume();
        assertEquals(Arrays.asList(WILL_SHOW, SHOWED), adLog());
        idle();
        assertEquals(Arrays.asList(DISMISSED, LOADED), adLog());
    }

    @Test
    public void showAdIfAvailableShowsAReadyAdOnceThenLoadsTheNext() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity main = startedWithAnAdLoaded();

        app.showAdIfAvailable(main, listener("first"));
        // The second call comes while the first ad is still up, so it logs ALREADY_SHOWING and its
        // listener is never run.
        app.showAdIfAvailable(main, listener("second"));
        assertEquals(Arrays.asList(WILL_SHOW, SHOWED, ALREADY_SHOWING), adLog());
        assertEquals(Arrays.asList(), completed);

        idle();
        assertEquals(Arrays.asList(DISMISSED, LOADED), adLog());
        assertEquals(Arrays.asList("first"), completed);
    }

    @Test
    public void anAdLoadedOverFourHoursAgoIsNotShown() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity main = startedWithAnAdLoaded();

        Object manager = ReflectionHelpers.getStaticField(MyApplication.class, "appOpenAdManager");
        // Backdates the load to 4 × 3600000 + 1000 = 14401000 ms ago, one second past the
        // four-hour limit.
        ReflectionHelpers.setField(manager, "loadTime", System.currentTimeMillis() - 4 * 3600000L - 1000);
        app.showAdIfAvailable(main, listener("expired"));
        // An expired ad is not shown: the listener completes at once and a fresh load is started.
        assertEquals(Arrays.asList("expired"), completed);
        assertEquals(Arrays.asList(NOT_READY), adLog());
        idle();
        assertEquals(Arrays.asList(LOADED), adLog());

        MyApplication.loadAd(main);
        idle();
        // With a fresh ad already held, this load logs nothing, not even LOADED.
        assertEquals(Arrays.asList(), adLog());
    }
}
