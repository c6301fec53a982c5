/*
 * Drives SugarLevelCalculateActivity under Robolectric by pressing imageView1. The tests cover
 * launching and pausing, a 3 s hold that ends with SugarMeasure opening, an earlier release, and
 * how many interstitial requests are made. The helpers dispatch touches and idle the main looper
 * so posted work runs.
 */
package com.zenvovel.diabetes.blood.sugar.checker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SugarLevelCalculateActivityTest {
	@Before
	public void knowTheTone() {
		// Gives every data source a 60 s duration and no preparation delay, so the activity's
		// player can prepare and play in the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void launcherShowsTheScannerAndAPauseFinishesIt() {
		// Taking the intent from the package manager checks that the manifest's launcher entry is
		// this activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenvovel.diabetes.blood.sugar.checker");
		ActivityController<SugarLevelCalculateActivity> controller =
				Robolectric.buildActivity(SugarLevelCalculateActivity.class, launch).setup();
		assertEquals(SugarLevelCalculateActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(R.drawable.anim0, background(controller.get(), R.id.imageView1));
		assertEquals(R.drawable.pl1, background(controller.get(), R.id.imageView));
		// Kept aside because the press should release this player, while the mp field is checked
		// again after the pause.
		MediaPlayer first = controller.get().mp;
		touch(controller.get(), MotionEvent.ACTION_DOWN);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		controller.pause();
		assertTrue(controller.get().isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().mp).getState());
		// Passing the 3 s hold mark after the pause must bring up no progress dialog.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void holdingTheScannerFor3SecondsOpensThePickedResult() throws InterruptedException {
		SugarLevelCalculateActivity activity = Robolectric.setupActivity(SugarLevelCalculateActivity.class);
		touch(activity, MotionEvent.ACTION_DOWN);
		assertTrue(activity.mp.isPlaying());
		assertTrue(((AnimationDrawable) activity.img.getBackground()).isRunning());
		assertTrue(((AnimationDrawable) activity.img2.getBackground()).isRunning());
		// Three seconds of holding is when the tone stops and the dialog appears.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.mp.isPlaying());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Calculating Diabetes Level....", shadowOf(dialog).getMessage());
		Intent result = awaitResult(activity);
		assertEquals(SugarMeasure.class.getName(), result.getComponent().getClassName());
		// Starting the captured intent lets the drawable passed through the "bp" extra be read
		// back.
		SugarMeasure measure = Robolectric.buildActivity(SugarMeasure.class, result).setup().get();
		ImageView shown = (ImageView) measure.findViewById(R.id.result);
		int picked = shadowOf(shown.getDrawable()).getCreatedFromResId();
		// Any of bp1 to bp10 passes; which one is picked is not pinned.
		assertTrue(measure.getResources().getResourceEntryName(picked).matches("bp([1-9]|10)"));
	}

	@Test
	public void lettingGoSoonerResetsAndOpensNothing() {
		SugarLevelCalculateActivity activity = Robolectric.setupActivity(SugarLevelCalculateActivity.class);
		touch(activity, MotionEvent.ACTION_DOWN);
		// 1500 ms is half the hold time, so the release below comes before the 3 s mark.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		touch(activity, MotionEvent.ACTION_UP);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.anim0, background(activity, R.id.imageView1));
		assertEquals(R.drawable.pl1, background(activity, R.id.imageView));
		// The remaining time passing with no dialog and no started activity shows the early
		// release left nothing pending.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Counts requestNewInterstitial calls and still runs the activity's own version through super.
	 */
	public static class CountingAdRequests extends SugarLevelCalculateActivity {
		int requests;

		@Override
		protected void requestNewInterstitial() {
			requests++;
			super.requestNewInterstitial();
		}
	}

	@Test
	public void theInterstitialShownWithTheResultIsFollowedByTheNextRequest() throws InterruptedException {
		CountingAdRequests activity = Robolectric.setupActivity(CountingAdRequests.class);
		// Setup alone makes one request.
		assertEquals(1, activity.requests);
		touch(activity, MotionEvent.ACTION_DOWN);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		awaitResult(activity);
		// InterstitialAd.show() calls onAdClosed at once, so the second request exists by the time
		// the result activity has started.
		assertEquals(2, activity.requests);
	}

	private static void touch(Activity activity, int action) {
		// Only the action differs between calls; times and coordinates are zero.
		activity.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(getMainLooper()).idle();
	}

	/** CalculateTask waits 2 s on a real background thread before it opens the result. */
	private static Intent awaitResult(Activity activity) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart, which is about 10 s. It peeks, so the intent
		// stays queued, and returns null if nothing started.
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int background(Activity activity, int id) {
		// Gives the drawable resource id that the view's background was created from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
