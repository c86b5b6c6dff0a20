/*
 * Lets the user turn a date display on or off and pick its color, keeping both in the private
 * SharedPreferences file named by Glob.PackageName. The on/off flag is stored under
 * "getDateEnable" as the string "1" or "0", and the color is stored under "getDateColor" as an
 * int. onCreate reads both values, writes "0" on first run, and paints the toggle image and the
 * color swatch. It then wires two click listeners that save to preferences and refresh the views.
 * Back returns to MainActivity with a custom transition.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Date_Activity extends Activity {

	ImageView imgDateEnable, imgSetColor, ivDateColor;
	String GetDateEnable;
	/**
	 * cl is the color used when none is saved yet, and also the color the picker opens with.
	 */
	int GetDateColor, cl = Color.BLUE, i = 0;
	AlertDialog SelectFavDialog;
	SharedPreferences sp;
	Dialog d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_activity);
		imgDateEnable = (ImageView) findViewById(R.id.imgDateEnable);
		imgSetColor = (ImageView) findViewById(R.id.imgSetColor);
		ivDateColor = (ImageView) findViewById(R.id.ivDateColor);
		sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		// An empty string means the key has never been written.
		GetDateEnable = sp.getString("getDateEnable", "");
		GetDateColor = sp.getInt("getDateColor", cl);

		ivDateColor.setBackgroundColor(GetDateColor);

		// i is not changed in this class, so the first-run branch runs whenever the flag is empty.
		if (i == 0) {
			if (GetDateEnable.equals("")) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("getDateEnable", "0");
				ed.commit();

				// Reading back keeps the field equal to the committed value.
				GetDateEnable = sp.getString("getDateEnable", "");
			}
		}

		// Only "1" shows the enabled image; any other value shows the disabled one.
		if (GetDateEnable.equals("1")) {
			imgDateEnable.setBackgroundResource(R.drawable.enable1);
		} else {
			imgDateEnable.setBackgroundResource(R.drawable.enable);
		}

		imgDateEnable.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				try {
					// "0" flips to "1", and any other value flips to "0". commit() writes
					// synchronously before the field is refreshed, so the next click sees the new
					// state.
					if (GetDateEnable.equals("0")) {
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("getDateEnable", "1");
						ed.commit();

						imgDateEnable.setBackgroundResource(R.drawable.enable1);

						GetDateEnable = sp.getString("getDateEnable", "");
					} else {
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("getDateEnable", "0");
						ed.commit();

						imgDateEnable.setBackgroundResource(R.drawable.enable);

						GetDateEnable = sp.getString("getDateEnable", "");
					}
				} catch (Exception e) {
				}
			}
		});

		imgSetColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(Date_Activity.this, cl,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor ed = sp.edit();
						ed.putInt("getDateColor", color);
						ed.commit();

						// The fallback 0 is never used here, because the color was just committed.
						GetDateColor = sp.getInt("getDateColor", 0);
						ivDateColor.setBackgroundColor(GetDateColor);// CHANGING
																		// BOX
																		// COLORS

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});

				dialog.show();

			}
		});
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
		// stacking a new one on top.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		// The two animation resources are the enter and exit animations for the switch back.
		@SuppressWarnings("deprecation")
		Bundle localBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3,
				R.anim.animation4).toBundle();
		startActivity(i, localBundle);

	}

}
