/*
 * Main settings screen. It loads a banner ad only when a network is active and requests an
 * interstitial that is shown once it loads. It restores the saved background and mask images from
 * Base64 strings in preferences. It keeps the lock button in step with the "ImagePath" flag ("1"
 * on, "0" off). Pressing the lock button starts or stops LockScreenService. The other image
 * buttons open the background, name, photo, date and time screens with the same slide animation.
 * checkLock, GetBg and GetMask are static, so they keep the values last read or written here for
 * the rest of the process.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends Activity {

	ImageView imgGallary, imgSetName, imgSetPhoto, imgSetBack, imgDate, imgTime, imgsetShape;
	Button btnLock;
	SharedPreferences sp;
	/**
	 * Set in onCreate and updated by the lock toggle; after onCreate each holds a saved string or
	 * the empty string.
	 */
	public static String checkLock, GetBg, GetMask;
	Bundle localBundle;
	int i = 0;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		imgGallary = (ImageView) findViewById(R.id.imageView2);
		imgSetName = (ImageView) findViewById(R.id.imageView3);
		imgSetPhoto = (ImageView) findViewById(R.id.imageView6);
		imgSetBack = (ImageView) findViewById(R.id.imgsetBack);
		imgsetShape = (ImageView) findViewById(R.id.imgsetShape);
		imgDate = (ImageView) findViewById(R.id.imgDate);
		imgTime = (ImageView) findViewById(R.id.imgTime);
		btnLock = (Button) findViewById(R.id.btnLock);

		// Offline, the banner container is set to GONE so it takes up no layout space.
		if (isOnline()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Glob.BANNER_AD_PUB_ID);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.addView(adView);

			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest1);
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.setVisibility(View.GONE);
		}

		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Glob.AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();

		interstitialAd.loadAd(adRequest);

		// loadAd returns before the ad arrives, so the interstitial is normally shown from
		// onAdLoaded below rather than here.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			// Load failures are ignored, so the screen simply runs without an interstitial.
			public void onAdFailedToLoad(int errorCode) {

			}
		});

		sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		// "ImagePath" holds the lock flag, not a path: "1" means the lock service should run, "0"
		// means off, and empty means first launch.
		checkLock = sp.getString("ImagePath", "");
		GetBg = sp.getString("GetBg", "");
		GetMask = sp.getString("GetMask", "");

		// An empty value means no custom image has been saved, so the bundled drawable is shown
		// instead.
		if (GetBg.equals("")) {
			imgSetBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg));
		} else {
			// decodeBase64 throws on malformed Base64, which would abort onCreate at this point.
			imgSetBack.setImageBitmap(decodeBase64(GetBg));
		}

		if (GetMask.equals("")) {
			imgsetShape.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mask_3));
		} else {
			imgsetShape.setImageBitmap(decodeBase64(GetMask));
		}

		// i is not changed in this class, so "0" is written whenever the flag is empty, giving
		// later equals checks a defined value.
		if (i == 0) {
			if (checkLock.equals("")) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("ImagePath", "0");
				ed.commit();

				checkLock = sp.getString("ImagePath", "");
			}
		}

		if (checkLock.equals("1")) {
			btnLock.setBackgroundResource(R.drawable.lock_screen1);
		} else {
			btnLock.setBackgroundResource(R.drawable.lock_screen);
		}

		btnLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From "0", the handler writes "1" and starts LockScreenService, which disables
				// the keyguard. Otherwise it writes "0" and stops the service, whose onDestroy
				// re-enables the keyguard. The saved flag and the button image therefore always
				// change together with the service call.
				if (checkLock.equals("0")) {
					btnLock.setBackgroundResource(R.drawable.lock_screen1);

					SharedPreferences.Editor ed = sp.edit();
					ed.putString("ImagePath", "1");
					ed.commit();

					checkLock = sp.getString("ImagePath", "");
					Intent serviceIntent = new Intent(MainActivity.this, LockScreenService.class);
					startService(serviceIntent);
				} else {
					btnLock.setBackgroundResource(R.drawable.lock_screen);

					SharedPreferences.Editor ed = sp.edit();
					ed.putString("ImagePath", "0");
					ed.commit();

					checkLock = sp.getString("ImagePath", "");
					Intent serviceIntent = new Intent(MainActivity.this, LockScreenService.class);
					stopService(serviceIntent);
				}

			}
		});

		imgGallary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each launcher overwrites the localBundle field with the animation1/animation2
				// enter and exit transition before starting its screen.
				Intent i = new Intent(getApplicationContext(), Background_Activity.class);
				localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1,
								R.anim.animation2)
						.toBundle();

				startActivity(i, localBundle);
			}
		});

		imgSetName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), name_activity.class);
				localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1,
								R.anim.animation2)
						.toBundle();

				startActivity(i, localBundle);
			}
		});

		imgSetPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Photo_Activity.class);
				localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1,
								R.anim.animation2)
						.toBundle();

				startActivity(i, localBundle);
			}
		});

		imgDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Date_Activity.class);
				localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1,
								R.anim.animation2)
						.toBundle();

				startActivity(i, localBundle);
			}
		});

		imgTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Time_Activity.class);
				localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1,
								R.anim.animation2)
						.toBundle();

				startActivity(i, localBundle);
			}
		});

	}

	/**
	 * Malformed Base64 throws IllegalArgumentException. Bytes that are not an image make
	 * decodeByteArray return null, and the ImageView then shows nothing.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		// The whole byte array is decoded at full size, with no sampling options.
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	/**
	 * Returns true when the active network is connected or connecting. It returns false when there
	 * is no active network at all, which is the null case.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Back goes to Splash rather than to whatever screen came before. finish removes this
		// activity, and CLEAR_TOP closes anything stacked above an existing Splash.
		Intent i = new Intent(getApplicationContext(), Splash.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();

		// Uses the reverse animation pair (animation3/animation4), the same one Date_Activity uses
		// when going back.
		localBundle = ActivityOptions
				.makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();
		startActivity(i, localBundle);

	}
}
