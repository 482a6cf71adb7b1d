package example.abhiandroid.GreatMinds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import example.abhiandroid.expandablelistviewexample.R;

/**
 * Shows an app open ad on each ON_START of the lifecycle it registers with in the constructor. It
 * keeps at most one loaded ad and preloads the next one after dismissal.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
	/**
	 * Static, so each new instance overwrites it with the same string resource.
	 */
	private static String adUnitId;
	private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
	private com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
	private final MainActivity mainActivity;
	private Activity currentActivity;
	/**
	 * Static, so every instance shares it. MainActivity builds a new instance on each unpurchased
	 * onCreate, and this flag keeps the new one from showing while the last one's ad is on screen.
	 */
	private static boolean isShowingAd = false;
	/**
	 * The instance registered last. A new instance takes its place, so the managers of earlier
	 * MainActivity instances, and those activities, are not kept.
	 */
	private static AppOpenManager registered;

	public AppOpenManager(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		if (registered != null) {
			ProcessLifecycleOwner.get().getLifecycle().removeObserver(registered);
			mainActivity.getApplication().unregisterActivityLifecycleCallbacks(registered);
		}
		registered = this;
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		mainActivity.getApplication().registerActivityLifecycleCallbacks(this);
		adUnitId=mainActivity.getString(R.string.openadd);
	}
	/**
	 * LifecycleObserver method that shows the app open ad when the application moves to the foreground.
	 */
	@OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
	public void onStart() {
		showAdIfAvailable();
		Log.d("AppOpenManager", "onStart");
	}

	/**
	 * Creates and returns ad request.
	 */
	private com.google.android.gms.ads.AdRequest createAdRequest() {
		return new com.google.android.gms.ads.AdRequest.Builder().build();
	}

	/**
	 * Requests an app open ad.
	 */
	public void loadAd() {
		// Do not load ad if there is an unused ad.
		if (isAdAvailable()) {
			// A loaded but unshown ad is kept; a second request is never issued while one is held.
			return;
		}

		loadCallback=
				new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
					/**
					 * Called when an app open ad has loaded.
					 *
					 * @param ad the loaded app open ad.
					 */
					@Override
					public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad) {
						appOpenAd = ad;
					}

					/**
					 * Called when an app open ad has failed to load.
					 *
					 * @param loadAdError the error.
					 */
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {

					}
				};
		com.google.android.gms.ads.AdRequest request = createAdRequest();
		// Loads with mainActivity as context, not currentActivity.
		com.google.android.gms.ads.appopen.AppOpenAd.load(mainActivity, adUnitId, request, 1, loadCallback);
	}

	/**
	 * Check if ad exists and can be shown.
	 */
	public boolean isAdAvailable() {
		return appOpenAd != null ;
	}

	/**
	 * Shows the ad if one isn't already showing.
	 */
	public void showAdIfAvailable() {
		// Only show ad if there is not already an ad currently showing
		// and an ad is available.
		if (!isShowingAd && isAdAvailable()) {
			Log.d("AppOpenManager", "Will show ad.");

			FullScreenContentCallback fullScreenContentCallback =
					new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Set the reference to null so isAdAvailable() returns false.
							appOpenAd = null;
							// Reset on dismissal only. It is set true once the ad is shown, so a
							// later onStart does not show it again in the meantime.
							isShowingAd = false;
							loadAd();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {}

						@Override
						public void onAdShowedFullScreenContent() {
							// Called when fullscreen content is shown.
							isShowingAd = true;
						}
					};
			appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
			// Shows on the latest started or resumed activity.
			appOpenAd.show(currentActivity);

		} else {
			Log.d("AppOpenManager", "Can not show ad.");
			// A miss starts a load, so the ad is typically ready by a later ON_START rather than
			// this one.
			loadAd();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Cleared for any destroyed activity, even one that is not currentActivity.
		currentActivity = null;
	}
}
