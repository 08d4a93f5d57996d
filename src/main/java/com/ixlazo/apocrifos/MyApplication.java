package com.ixlazo.apocrifos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the started activity and shows an app open ad each time the whole process returns to the
 * foreground.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
  private static final String TAG = "MyApplication";
  /**
   * Static so loadAd can be called without an instance. It is null until onCreate runs.
   */
  private static AppOpenAdManager appOpenAdManager;

  private Activity currentActivity;
  private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

  @Override
  public void onCreate() { super.onCreate();

    // Registered first so onActivityStarted can record currentActivity, the activity the ad is
    // shown over.
    registerActivityLifecycleCallbacks(this);

    // Initialize the Mobile Ads SDK on a background thread.
    initMobileAds();

    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    // Create an instance of the AppOpenAdManager class.
    appOpenAdManager = new AppOpenAdManager(this);
  }

  private void initMobileAds() {
    // Initialize the Google Mobile Ads SDK on a background thread.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
      return;
    }
    new Thread(
            () -> {
              MobileAds.initialize(this, initializationStatus -> {});
            })
        .start();
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    DefaultLifecycleObserver.super.onStart(owner);
    // ProcessLifecycleOwner calls onStart when the app as a whole comes to the foreground, not on
    // each switch between activities.
    appOpenAdManager.showAdIfAvailable(currentActivity);
  }

  /**
   * ActivityLifecycleCallback methods.
   */
  @Override
  public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // An ad activity is started when an ad is showing, which could be AdActivity class from Google
    // SDK or another activity class implemented by a third party mediation partner. Updating the
    // currentActivity only when an ad is not showing will ensure it is not an ad activity, but the
    // one that shows the ad.
    if (!appOpenAdManager.isShowingAd) {
      currentActivity = activity;
    }
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {}

  @Override
  public void onActivityStopped(@NonNull Activity activity) {}

  @Override
  public void onActivityPaused(@NonNull Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {}

  /** Loads an app open ad. */
  public static void loadAd(Activity context) {
    appOpenAdManager.loadAd(context);
  }

  /** Interface definition for a callback to be invoked when an app open ad is complete. */
  public interface OnShowAdCompleteListener { void onShowAdComplete(); }

  /** Shows an app open ad. */
  public void showAdIfAvailable(
      @NonNull final Activity activity,
      @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
    appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
  }

  /** Inner class that loads and shows app open ads. */
  protected class AppOpenAdManager {

    private static final String LOG_TAG = "AppOpenAdManager";
    /**
     * Filled from R.string.admob_open_id in the constructor.
     */
    private String AD_UNIT_ID = "";

    private final GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
        GoogleMobileAdsConsentManager.getInstance(getApplicationContext());

    private AppOpenAd appOpenAd = null;
    /**
     * Blocks overlapping requests. It is reset in both load callbacks, so a failed load can be
     * retried on a later showAdIfAvailable.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
    private long loadTime = 0;

    Context context;
    public AppOpenAdManager(Context context) {

      this.context = context;

      AD_UNIT_ID = this.context.getString(R.string.admob_open_id);
    }

    /**
     * Load an ad.
     *
     * @param context the context of the activity that loads the ad
     */
    void loadAd(Activity context) {
      // Do not load ad if there is an unused ad or one is already loading.
      if (isLoadingAd || isAdAvailable()) { return; }

      isLoadingAd = true;
      AdRequest request = new AdRequest.Builder().build();
      AppOpenAd.load(
          context,
          AD_UNIT_ID,
          request,
          new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
              appOpenAd = ad;
              isLoadingAd = false;
              loadTime = (new Date()).getTime();

              Log.d(LOG_TAG, "onAdLoaded.");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              isLoadingAd = false;
              Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
          });
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
      long dateDifference = (new Date()).getTime() - this.loadTime;
      // 3,600,000 ms per hour. With numHours 4 the limit is 14,400,000 ms, so an ad loaded more
      // than 4 hours ago counts as expired.
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
      // loadTime only has meaning once appOpenAd is set, so the null check comes first.
      return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private void showAdIfAvailable(@NonNull final Activity activity) {
      showAdIfAvailable(
          activity,
          new OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
              // Empty because the user will go back to the activity that shows the ad.
            }
          });
    }

    /** Shows the ad if one isn't already showing. */
    private void showAdIfAvailable(
        @NonNull final Activity activity,
        @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
      // If the app open ad is already showing, do not show the ad again.
      if (isShowingAd) {
        Log.d(LOG_TAG, "The app open ad is already showing.");
        return;
      }

      // If the app open ad is not available yet, invoke the callback then load the ad.
      if (!isAdAvailable()) {
        Log.d(LOG_TAG, "The app open ad is not ready yet.");
        // The listener runs at once so the caller does not wait for an ad that may never load. The
        // reload uses currentActivity and runs only when the consent manager allows ad requests.
        onShowAdCompleteListener.onShowAdComplete();
        if (googleMobileAdsConsentManager.canRequestAds()) { loadAd(currentActivity); }
        return;
      }

      Log.d(LOG_TAG, "Will show ad.");

      // The callback must be set before show() so dismissal and failure events are received.
      appOpenAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;

              Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
              // isShowingAd is cleared before the reload, so the next foreground start can show
              // the fresh ad.
              onShowAdCompleteListener.onShowAdComplete();
              if (googleMobileAdsConsentManager.canRequestAds()) { loadAd(activity); }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
              // A failed show is handled like a dismissal: the ad is dropped and a new one is
              // requested, so the same ad is not shown again.
              appOpenAd = null;
              isShowingAd = false;

              Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
              onShowAdCompleteListener.onShowAdComplete();
              if (googleMobileAdsConsentManager.canRequestAds()) { loadAd(activity); }
            }

            @Override
            public void onAdShowedFullScreenContent() {
              Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
            }
          });
      // Set before show() so onActivityStarted for the ad's own activity does not replace
      // currentActivity, and any repeated call returns early.
      isShowingAd = true;
      appOpenAd.show(activity);
    }
  }
}
