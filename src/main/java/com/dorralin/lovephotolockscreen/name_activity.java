/*
 * Settings screen for the lock-screen name: the user types a display name, switches its display on
 * or off, and picks its colour. Each change is committed at once to the shared preferences that
 * lock_activity reads: text_send, text_name and color_name. onCreate loads the saved values into
 * the preview views and shows a banner ad only when a network is connected or connecting. Back
 * returns to MainActivity with a custom transition.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class name_activity extends Activity{
	/**
	 * Starting colour of the colour picker. Nothing here changes it, so the picker opens on blue
	 * every time.
	 */
	int cl=Color.BLUE;
	Cursor mCursor;
	SQLiteDatabase mDb;
	int i=0;
	AlertDialog SelectFavDialog;
	ImageView imgSetName,imgEnable,imgSetColor,ivColor;
	Dialog d;
	EditText txtName;
	TextView tvName;
	SharedPreferences sp;
	int clr_name;
	String text_name,text_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name_activity);
		imgSetName = (ImageView) findViewById(R.id.imgSetName);
		imgEnable = (ImageView) findViewById(R.id.imgEnable);
		imgSetColor = (ImageView)findViewById(R.id.imgSetColor);
		ivColor = (ImageView)findViewById(R.id.ivColor);
		tvName = (TextView)findViewById(R.id.tvName);
		sp = getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);
		clr_name=sp.getInt("color_name", 0);
		text_name=sp.getString("text_name", "");
		text_send=sp.getString("text_send", "");

		if (isOnline()) 
		{
			AdView adview = new AdView(this);
			adview.setAdSize(AdSize.SMART_BANNER);
			adview.setAdUnitId(Glob.BANNER_AD_PUB_ID);
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.adView);
			rl.addView(adview);

			AdRequest adrequest = new AdRequest.Builder().build();
			adview.loadAd(adrequest);
		}else
		{
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.adView);
			rl.setVisibility(View.GONE);
		}


		// Both branches give the same text, since text_send defaults to the empty string.
		if (text_send.equals("")) {
			tvName.setText("");
		}else
		{
			tvName.setText(text_send);
		}

		// A stored colour of 0 means no colour was saved. The preview shows white, the same
		// fallback the lock screen uses.
		if (clr_name==0) 
		{
			ivColor.setBackgroundColor(Color.WHITE);

		}
		else
		{
			ivColor.setBackgroundColor(clr_name);
		}
		// i is still 0 here, so an unset text_name is saved as "0". The display toggle then starts
		// from the off state.
		if (i==0) {
			if (text_name.equals("")) 
			{
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("text_name", "0");
				editor.commit();
				text_name=sp.getString("text_name", "");
			}
		}

		imgSetName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// requestWindowFeature has to run before setContentView, or the platform throws.
				d = new Dialog(name_activity.this,android.R.style.Theme_Translucent);

				// Requesting no title
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);

				//Specifying content view to the dialog
				d.setCancelable(true);
				d.setContentView(R.layout.custom_dialog);

				//Specify custom dialog title
				d.setTitle("Enter Display Name");

				Button btnOk = (Button) d.findViewById(R.id.btnOk);
				Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
				// The field is set again for each dialog, so the OK handler reads the EditText of
				// the dialog that is currently open.
				txtName = (EditText) d.findViewById(R.id.txtName);

				btnOk.setOnClickListener(new OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// The text is saved exactly as typed, even when empty. An empty name
						// clears both the preview and the lock-screen name.
						String st = txtName.getText().toString();
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("text_send", st);
						editor.commit();
						text_send=sp.getString("text_send", "");
						tvName.setText(text_send);

						d.dismiss();

					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
				d.show();
			}
		});

		imgEnable.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				try {
					// "1" switches to "0". Any other value, including one never saved, counts as
					// off and switches to "1". The enable1 image marks the on state.
					if (text_name.equals("1")) 
					{
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("text_name", "0");
						editor.commit();

						imgEnable.setBackgroundResource(R.drawable.enable);
						text_name=sp.getString("text_name", "");
					}
					else
					{
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("text_name", "1");
						editor.commit();
						imgEnable.setBackgroundResource(R.drawable.enable1);
						text_name=sp.getString("text_name", "");
					}
				}catch(Exception e){

				}

			}
		});
		imgSetColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(name_activity.this, cl, new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// color is the color selected by the user.

						SharedPreferences.Editor editor = sp.edit();
						// The picked colour is committed at once, so the lock screen uses it the
						// next time it reads preferences.
						editor.putInt("color_name", color);
						editor.commit();
						clr_name=sp.getInt("color_name", 0);
						ivColor.setBackgroundColor(clr_name);
						
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user

					}
				});

				dialog.show();

			}
		});
		if (text_name.equals("1")) 
		{
			imgEnable.setBackgroundResource(R.drawable.enable1);

		}
		else
		{
			imgEnable.setBackgroundResource(R.drawable.enable);

		}


	}
	public boolean isOnline() {
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network. That case, like a
		// network that is neither connected nor connecting, counts as offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed()
	{
		Intent i = new Intent(getApplicationContext(), MainActivity.class); 
		// CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
		// it instead of stacking a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		finish();
		// The two animation resources are used for the incoming and the outgoing screen of this
		// transition.
		Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();
		startActivity(i, bndlAnimation);
	} 
}
