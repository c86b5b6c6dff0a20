/*
 * Loads the stored flag and colour, draws the toggle and the colour swatch from them, and commits
 * each change straight back to the shared preferences. GetTimeEnable caches the flag and is
 * re-read after every write, so each click flips the stored value. The picker writes only on OK;
 * cancelling leaves the key absent or unchanged.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Settings screen for the clock, the twin of Date_Activity. An on/off flag is stored as the string
 * "1" or "0" under "getTimeEnable", and a colour int is stored under "getTimeColor".
 */
public class Time_Activity extends Activity {

	ImageView imgTimeEnable, imgSetColor, ivTimeColor;
	String GetTimeEnable;
	/**
	 * cl is both the colour shown when none is stored and the colour the picker starts at.
	 */
	int GetTimeColor, cl = Color.BLUE;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_activity);
		imgTimeEnable = (ImageView) findViewById(R.id.imgTimeEnable);
		imgSetColor = (ImageView) findViewById(R.id.imgSetColor);
		ivTimeColor = (ImageView) findViewById(R.id.ivTimeColor);
		sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		GetTimeEnable = sp.getString("getTimeEnable", "");
		GetTimeColor = sp.getInt("getTimeColor", cl);

		ivTimeColor.setBackgroundColor(GetTimeColor);

		// On first run the flag is missing, so "0" is written and the toggle only sees "0" or "1".
		if (GetTimeEnable.equals("")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("getTimeEnable", "0");
			ed.commit();

			GetTimeEnable = sp.getString("getTimeEnable", "");
		}

		if (GetTimeEnable.equals("1")) {
			imgTimeEnable.setBackgroundResource(R.drawable.enable1);
		} else {
			imgTimeEnable.setBackgroundResource(R.drawable.enable);
		}

		imgTimeEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed = sp.edit();
				// Only "0" switches the flag on. Any other stored string, "1" included, switches
				// it off.
				if (GetTimeEnable.equals("0")) {
					ed.putString("getTimeEnable", "1");
					imgTimeEnable.setBackgroundResource(R.drawable.enable1);
				} else {
					ed.putString("getTimeEnable", "0");
					imgTimeEnable.setBackgroundResource(R.drawable.enable);
				}
				ed.commit();

				GetTimeEnable = sp.getString("getTimeEnable", "");
			}
		});

		imgSetColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at cl, not at the stored colour, so pressing OK without moving
				// it stores blue.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(Time_Activity.this, cl,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor ed = sp.edit();
						ed.putInt("getTimeColor", color);
						ed.commit();

						// The default 0 is not reached here, since the key was committed just
						// above.
						GetTimeColor = sp.getInt("getTimeColor", 0);
						ivTimeColor.setBackgroundColor(GetTimeColor);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * NewApi is suppressed because startActivity with an options Bundle and makeCustomAnimation
	 * need API 16.
	 */
	@SuppressLint("NewApi")
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		Bundle localBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3,
				R.anim.animation4).toBundle();
		startActivity(i, localBundle);
	}
}
