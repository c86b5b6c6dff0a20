/*
 * Shows a lock screen filled from shared preferences: carrier name, a ringer-mode icon, a masked
 * photo, a missed-call alert, the background, an optional user name, a clock and the date.
 * onCreate looks up the views and then calls getPreferenceValue, which reads the preferences and
 * sets every view. If the time is enabled, it starts a thread whose CountDownRunner calls doWork
 * once a second, and doWork posts the clock update to the UI thread. A battery receiver writes the
 * charge level, and onResume queries new missed calls again. Images are stored as Base64 strings,
 * which encodeTobase64 and decodeBase64 convert in each direction.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class lock_activity extends Activity {
	Cursor cursor;
	Animation animRotate;
	Uri uri;
	/**
	 * Number of new, unseen missed-call rows found by the latest query. Because it is static, it
	 * is shared by every instance of this screen.
	 */
	public static int misscallCount;
	int i=0;
	int colorPos;
	/**
	 * The mask decides the size of the masked photo: the photo is scaled to the mask's width and
	 * height before masking.
	 */
	Bitmap mask;
	/**
	 * These views are static, so each one points at the views of whichever lock screen instance
	 * set it last.
	 */
	public static TextView  txtNetwork,txtBattery,txtTime,txtTimeAmPm,txtDate,txtName;
	ImageView imgMissCall,txtProfile,imgPhoto;
	ShimmerTextView tv;
	SharedPreferences sp;
	int clr_name;
	SharedPreferences.Editor myPrefsEdit;
	String text_name,text_send,GetTimeEnable,GetDateEnable,GetBg,GetMask;
	int GetDateColor,GetTimeColor;
	Shimmer shimmer;
	Thread myThread;
	LinearLayout bgLayout;

	@Override
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lock_activity);

		txtNetwork=(TextView)findViewById(R.id.txtNetwork);
		imgMissCall = (ImageView) findViewById(R.id.imgMissCall);
		txtBattery = (TextView) findViewById(R.id.txtBattery);
		txtProfile = (ImageView)findViewById(R.id.txtProfile);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtTimeAmPm = (TextView)findViewById(R.id.txtTimeAMPM);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtName = (TextView) findViewById(R.id.txtName);
		imgPhoto=(ImageView)findViewById(R.id.imgPhoto);
		tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
		shimmer = new Shimmer();
		shimmer.start(tv);
		bgLayout=(LinearLayout)findViewById(R.id.relativeLayout);
		
		//1. first read value
		getPreferenceValue();

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
		// at once and the battery text is filled without waiting for a change.
		this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		imgPhoto.startAnimation(animRotate);
		SlideButton slide = (SlideButton) findViewById(R.id.unlockButton);
		slide.setSlideButtonListener(new SlideButton.SlideButtonListener() {

			@Override
			public void handleSlide() {
				// The slide handler is the only place in this class that finishes the activity.
				finish();
				startService(new Intent(lock_activity.this,LockScreenService.class));
			}
		});


	}

	@Override
	protected void onDestroy() {
		// The clock runs until interrupted; left running, it would keep writing this screen's
		// colour into the next lock screen's static clock views.
		if (myThread != null) {
			myThread.interrupt();
		}
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	/**
	 * Leaving this empty stops the back key from closing the lock screen.
	 */
	@Override
	public void onBackPressed(){
		// do nothing
	}

	//////////////////////////////////////////////////////////////
	public static String encodeTobase64(Bitmap image){
		// PNG is lossless, so the quality argument of 100 has no effect. The whole encoded string
		// is also written to the debug log.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();        
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		String imageEncoded = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	////////////////////////////////////////////////////////////
	public static Bitmap decodeBase64(String input) {
		// Reverses encodeTobase64. BitmapFactory returns null when the bytes are not an image it
		// can decode.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	///////////////////////////////////////////////////////////
	@SuppressLint("SimpleDateFormat")
	public void getPreferenceValue()
	{
		// Empty strings and 0 are the defaults for settings never saved. The settings screen
		// stores text_name as "1" or "0", text_send as the typed name, and color_name as the
		// picked colour.
		sp = getSharedPreferences(Glob.PackageName, Context.MODE_PRIVATE);
		clr_name=sp.getInt("color_name", 0);
		text_name=sp.getString("text_name", "");
		text_send=sp.getString("text_send", "");
		GetTimeEnable=sp.getString("getTimeEnable","");
		GetDateEnable=sp.getString("getDateEnable","");
		GetDateColor=sp.getInt("getDateColor", 0);
		GetTimeColor=sp.getInt("getTimeColor", 0);
		GetBg=sp.getString("GetBg","");
		GetMask=sp.getString("GetMask","");

		//set phone network 
		TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		txtNetwork.setText(telephonymanager.getNetworkOperatorName());
		

		//set profile icon
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Only these three ringer modes set an icon. Any other value leaves the layout's own
		// background in place.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.silent));
			txtProfile.setBackground(drawable);
			Log.i("MyApp","Silent mode");
			break;  
		case AudioManager.RINGER_MODE_NORMAL:
			drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ringer1));
			txtProfile.setBackground(drawable);
			Log.i("MyApp","Normal mode");
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.vibration));
			txtProfile.setBackground(drawable);
			Log.i("MyApp","Vibrate mode");
			break;
		}

		//set mask 
		if(GetMask.equals(""))
		{
			// Both branches scale the photo to the mask's exact size, so makeMaskImage can draw
			// the two at the origin with pixels that line up. With no saved photo, a bundled
			// default image is used.
			mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			Bitmap sample = Bitmap.createScaledBitmap(bmp, mask.getWidth(),mask.getHeight(), false);
			makeMaskImage(imgPhoto, sample);

		}
		else
		{
			mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
			Bitmap bmp = decodeBase64(GetMask);
			Bitmap sample = Bitmap.createScaledBitmap(bmp, mask.getWidth(),mask.getHeight(), false);
			makeMaskImage(imgPhoto, sample);
		}
		
		////////////MISS CALL
		cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,null, android.provider.CallLog.Calls.TYPE + "=" + android.provider.CallLog.Calls.MISSED_TYPE + " AND " + android.provider.CallLog.Calls.NEW + "=1", null, null);
		cursor.moveToFirst();
		misscallCount = cursor.getCount();
		cursor.close();
		// The alert icon is only ever set, never cleared. With zero new missed calls, the view
		// keeps the image from the layout.
		if (misscallCount >= 1)
		{
			imgMissCall.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.miss_call_alert1));
		}
		//set background image 
		if (GetBg.equals("")) 
		{
			Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg));
			bgLayout.setBackground(drawable);
			
		}else
		{	
			Drawable drawable = new BitmapDrawable(getResources(),decodeBase64(GetBg));
			bgLayout.setBackground(drawable);
		}
		
		
		//set text for user name
		if(text_name.equals("1"))
		{
			txtName.setText(text_send);
			// 0 is the default when no colour was saved, so it falls back to white. A colour
			// picked as fully transparent black is also 0 and gets the same white.
			if(clr_name==0)
			{
				clr_name = Color.WHITE;
				txtName.setTextColor(clr_name);
			}
			else
			{
				txtName.setTextColor(clr_name);
			}
			Typeface tf = Typeface.createFromAsset(getAssets(), "plantc.ttf");
			txtName.setTypeface(tf,Typeface.NORMAL);
		}
		else
		{
			txtName.setText("");

		}
		// The clock thread starts only when the time is enabled. Otherwise both clock fields are
		// blanked once and left empty.
		if (GetTimeEnable.equals("1")) 
		{
			Runnable runnable = new CountDownRunner();
			myThread = new Thread(runnable);
			myThread.start();
		}
		else
		{
			txtTime.setText("");
			txtTimeAmPm.setText("");
		}
		// The pattern gives the full weekday name, the full month name and the day of the month,
		// with no year, in the device's default locale.
		DateFormat df = new SimpleDateFormat("EEEE, MMMM d");
		String date = df.format(Calendar.getInstance().getTime());
		txtDate.setText(date);
		Typeface tf = Typeface.createFromAsset(getAssets(), "georgia.ttf");
		txtDate.setTypeface(tf);
		// The date text is always set. This flag only decides whether the view takes part in the
		// layout (GONE frees its space) and whether the saved colour is applied.
		if (GetDateEnable.equals("1")) 
		{
			txtDate.setVisibility(View.VISIBLE);
			txtDate.setTextColor(GetDateColor);
		}
		else
		{
			txtDate.setVisibility(View.GONE);
		}

	}
		//updates the clock once a second until interrupted
		 class CountDownRunner implements Runnable
		{
			@Override
			public void run() {
				// Sleep throws InterruptedException and clears the interrupt flag, so the catch
				// sets the flag again to make this loop condition end the thread. Any other
				// exception is swallowed and the loop keeps ticking.
				while (!Thread.currentThread().isInterrupted()) {
					try {
						doWork();
						Thread.sleep(1000); // Pause of 1 Second
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					} catch (Exception e) {
					}
				}
			}
		}
		
		
		 
		/**
		 * Called from the clock thread. The work is posted with runOnUiThread because only the UI
		 * thread may change views.
		 */
		public void doWork() 
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					try {
						Date dt = new Date();
						// "hh" is the 12-hour hour with two digits and "aa" is the AM/PM marker.
						// For example, 13:05 is shown as "01:05" and "PM".
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
						SimpleDateFormat sdf1 = new SimpleDateFormat("aa");
						String time1 = sdf.format(dt);
						String time2 = sdf1.format(dt);
						txtTime.setText(time1);
						txtTimeAmPm.setText(time2);
						// The typeface is loaded from the asset again on every tick.
						Typeface tf = Typeface.createFromAsset(getAssets(), "georgia.ttf");
						txtTime.setTypeface(tf);
						txtTimeAmPm.setTypeface(tf);
						txtTime.setTextColor(GetTimeColor);
						txtTimeAmPm.setTextColor(GetTimeColor);
						
					} catch (Exception e) {
					}
				}
			});
		}
		//refresh missed calls and monitor battery changes
		@Override
		protected void onResume() {
			// The same missed-call query as in getPreferenceValue runs again, so coming back to
			// this screen refreshes the alert.
			cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,null, android.provider.CallLog.Calls.TYPE + "=" + android.provider.CallLog.Calls.MISSED_TYPE + " AND " + android.provider.CallLog.Calls.NEW + "=1", null, null);
			cursor.moveToFirst();
			misscallCount = cursor.getCount();
			cursor.close();
			if (misscallCount >= 1)
			{
				imgMissCall.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.miss_call_alert1));
			}
			// The battery receiver is registered again here. Because the broadcast is sticky, the
			// level is refreshed right away.
			this.registerReceiver(this.mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			super.onResume();

		}
		// The BroadcastReceiver that tracks battery charge 
		private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctxt, Intent intent) {
				// The raw level extra is read, with 0 if it is missing, and shown with a percent
				// sign.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				txtBattery.setText(String.valueOf(level) + "%");
			}
		};


		///////////////////////////////////////////////////////////////////////
		/*
		 * this function get image and mask image, then masked the mask image over the user image
		 * then display in the image view
		 */
		private Bitmap makeMaskImage(ImageView imageview, Bitmap bitmap) {
			// Requires mask to be set. The photo is drawn first, then the mask with DST_IN, which
			// keeps each photo pixel only as far as the mask pixel at that spot is opaque.
			// Transparent mask areas cut the photo out, and any part of the photo beyond the
			// mask's size is clipped.
			Bitmap bitmap1 = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(mask, 0, 0, paint);
			paint.setXfermode(null);
			imageview.setImageBitmap(bitmap1);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);

			return bitmap1;
		}
}
