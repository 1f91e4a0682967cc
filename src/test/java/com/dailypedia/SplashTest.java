/*
 * Drives the Splash activity under Robolectric through launch, the hand-off of settings, ad
 * loading across repeated starts, timed launches, leaving and back. start() builds an activity and
 * keeps it in splash; the helpers read its private fields by reflection and advance two loopers,
 * first the one behind mHandler and then the main one. The ad cases depend on InterstitialAd
 * posting onAdLoaded to the main looper after loadAd, and posting onAdOpened then onAdClosed after
 * show. Preferences persist across start() calls within one test, which lets later starts see what
 * earlier starts stored.
 */
package com.dailypedia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.calbedor.oil.daily.R;
import com.calbedor.oil.daily.Splash;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** What a user does with the app, each case from the splash screen's start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * The activity most recently built, either by start() or directly in a test; every helper
	 * reads this one.
	 */
	private Splash splash;

	@Before
	public void framesTakeNoTime() {
		// Frame callbacks then run without waiting on the clock, so only the delays the tests
		// advance count.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
	}

	private ActivityController<Splash> start() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		splash = controller.get();
		return controller;
	}

	private Button button() {
		return splash.findViewById(R.id.btnpress);
	}

	/** Moves the clock on the splash's UIHandler thread, then runs what reached the main thread. */
	private void waitMs(long ms) {
		// The order matters: the delayed work on mHandler's looper runs first, then the main
		// looper runs whatever that work posted there.
		shadowOf(((Handler) getField(splash, "mHandler")).getLooper()).idleFor(Duration.ofMillis(ms));
		shadowOf(getMainLooper()).idle();
	}

	private Intent next() {
		// Each returned intent is consumed, so a later call gives null unless another activity was
		// started.
		return shadowOf(splash).getNextStartedActivity();
	}

	private void assertOpensDailyActivity() {
		Intent next = next();
		assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launcherShowsButtonWhoseTapShowsProgress() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calbedor.oil.daily");
		// Checks that the launcher intent for the package resolves to Splash.
		assertEquals(Splash.class.getName(), MyApplication.getInstance().getPackageManager()
				.resolveActivity(main, 0).activityInfo.name);
		start();
		assertFalse(button().getText().toString().isEmpty());
		button().performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void settingsReachApplicationAfterHundredMs() {
		start();
		MyApplication app = MyApplication.getInstance();
		// 99 ms and then 1 ms pins the hand-off to exactly 100 ms.
		waitMs(99);
		assertNull(app.dbFilePath);
		waitMs(1);
		// Each pair: the splash's field, then the application's.
		String[][] fields = {{"dbFilePath", "dbFilePath"}, {"dataBaseName", "dataBaseName_db"},
				{"adUnitId", "adUnitId"}, {"adUnitFscreen", "interstitalAdsId"}, {"MasterName", "mastername"},
				{"getAbout_master", "about_master"}, {"app_icon", "app_icon"}, {"top_title", "top_title"},
				{"rate_googlePLay_msg", "rateGooglePlay_msg"}, {"share_msg", "share_msg"},
				{"base64EncodedPublicKey", "in_app_billPublicKey"}, {"inApp_productId", "in_app_productsId"}};
		for (String[] field : fields) {
			// The cast selects assertEquals(String, Object, Object), so int fields compare as
			// boxed values; the application field's name is the failure message.
			assertEquals(field[1], (Object) getField(splash, field[0]), getField(app, field[1]));
		}
		// Five drawable ids joined with a trailing comma, for example "1,2,3,4,5,".
		assertEquals(R.drawable.daily1 + "," + R.drawable.daily2 + "," + R.drawable.daily3 + ","
				+ R.drawable.daily4 + "," + R.drawable.daily5 + ",", app.masterImgNames);
		assertEquals(R.drawable.arrow_left, app.arrow_left_image);
		assertEquals(R.drawable.arrow_right, app.arrow_right_image);
	}

	@Test
	public void firstStartLoadsNoAdLaterStartsLoadOne() {
		start();
		assertNull(getField(splash, "interstitial"));
		start();
		start();
		// After the third start the stored count reads 2; the default of 1 applies only when the
		// key is absent.
		assertEquals(2, MyApplication.getInstance().getSharedPreferences().getInt("isShowFulScreenAd", 1));
		Object ad = getField(splash, "interstitial");
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", getField(ad, "adUnitId"));
		// loadAd keeps the request, whose extras are keyed by adapter class.
		Map<Class<?>, Bundle> extras = getField(getField(ad, "request"), "networkExtras");
		assertEquals("PG", extras.get(AdMobAdapter.class).getString("max_ad_content_rating"));
	}

	@Test
	public void tapOpensDailyActivityAfterFiveSeconds() {
		start();
		button().performClick();
		waitMs(4999);
		assertNull(next());
		waitMs(1);
		assertOpensDailyActivity();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void subscriberGetsNoAdAndTapOpensDailyActivityAfterOneSecond() {
		// commit writes the flag synchronously before the activity starts and reads it.
		MyApplication.getInstance().getSharedPreferences().edit().putBoolean("IsSubscriptionDone", true).commit();
		start();
		// A second start, because the first one loads no ad in any case.
		start();
		assertNull(getField(splash, "interstitial"));
		button().performClick();
		waitMs(999);
		assertNull(next());
		waitMs(1);
		assertOpensDailyActivity();
	}

	/** The ad opens: the button hides and the timed launch is dropped; it closes: 800 ms to the next screen. */
	private void assertAdTakesOverLaunch() {
		assertEquals(View.INVISIBLE, button().getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitMs(799);
		assertNull(next());
		waitMs(1);
		assertOpensDailyActivity();
		// The further 5000 ms shows the tap's timed launch was dropped.
		waitMs(5000);
		assertNull(next());
	}

	@Test
	public void loadedAdIsShownAtTap() {
		start();
		start();
		button().performClick();
		// idle runs until the main queue is empty, so the onAdOpened and onAdClosed that show
		// posts run here as well.
		shadowOf(getMainLooper()).idle();
		assertAdTakesOverLaunch();
	}

	@Test
	public void adLoadingWhileWaitingIsShownInPlaceOfTimedLaunch() {
		// This start only advances the stored count, so the next instance loads an ad.
		start();
		// Only create and start run, not resume as in setup(); the ad is delivered by the
		// main-looper idle after the tap.
		splash = Robolectric.buildActivity(Splash.class).create().start().get();
		button().performClick();
		shadowOf(getMainLooper()).idle();
		assertAdTakesOverLaunch();
	}

	@Test
	public void leavingDropsPendingLaunchAndDialog() {
		ActivityController<Splash> controller = start();
		button().performClick();
		// Sends the user-leave hint, as pressing Home would.
		controller.userLeaving();
		waitMs(5000);
		assertNull(next());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backIsIgnored() {
		start();
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
	}

	@Test
	public void dailyActivityIsRegisteredAndOpens() {
		Intent intent = new Intent(MyApplication.getInstance(), DailyActivity.class);
		// A non-null result means the manifest declares DailyActivity.
		assertNotNull(MyApplication.getInstance().getPackageManager().resolveActivity(intent, 0));
		assertFalse(Robolectric.buildActivity(DailyActivity.class, intent).setup().get().isFinishing());
	}
}
