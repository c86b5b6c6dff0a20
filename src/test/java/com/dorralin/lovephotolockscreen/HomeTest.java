/*
 * Covers entry and the home screen. The launcher intent resolves to Splash, and its button opens
 * MainActivity with its transition. Home starts with default images and the lock off, and the
 * banner depends on connectivity.
 */
package com.dorralin.lovephotolockscreen;

import static com.dorralin.lovephotolockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	@Test
	public void startButtonOpensHomeWithItsTransitionAndBackLeaves() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume.
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

		splash.findViewById(R.id.bstart).performClick();
		ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
		// ActivityOptions stores the custom enter and exit animations under these Bundle keys.
		assertEquals(R.anim.animation1, started.options.getInt("android:activity.animEnterRes"));
		assertEquals(R.anim.animation2, started.options.getInt("android:activity.animExitRes"));

		splash.onBackPressed();
		// Splash keeps the default back behaviour and simply finishes.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeShowsDefaultsWithLockOffAndBackReturnsToSplash() {
		MainActivity home = home();
		assertEquals(pixel(R.drawable.bg), pixel(((ImageView) home.findViewById(R.id.imgsetBack)).getDrawable()));
		assertEquals(pixel(R.drawable.mask_3), pixel(((ImageView) home.findViewById(R.id.imgsetShape)).getDrawable()));
		assertEquals(pixel(R.drawable.lock_screen), backgroundPixel(home.findViewById(R.id.btnLock)));
		// "0" in ImagePath means the lock is off, and a freshly opened home has already stored it.
		assertEquals("0", prefs().getString("ImagePath", ""));

		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent back = shadowOf(app()).getNextStartedActivity();
		assertEquals(Splash.class.getName(), back.getComponent().getClassName());
		// Back from home finishes it and starts Splash with CLEAR_TOP.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void bannerIsAddedOnlineAndItsContainerGoneOffline() {
		RelativeLayout banner = home().findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// While online, the container is visible and holds an AdView at index 0.
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// A null active network makes the device look offline. Only a MainActivity created after
		// this sees that state, so a new one is built.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
	}
}
