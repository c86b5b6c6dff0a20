/*
 * Sends ACTION_PICK for an image, decodes the returned image in full, resizes it to the pixel size
 * of mask_3 and commits it as Base64 before going home. The request code PICK_IMAGE ties the click
 * to the result callback. Any other code, a result other than RESULT_OK, or a missing Uri is
 * ignored.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Photo choice. The gallery button asks the system's image picker for an image; a picked one is
 * scaled to the mask's size, stored as a Base64 image under "GetMask" and the screen returns to
 * MainActivity. A cancelled pick stores nothing.
 */
public class Photo_Activity extends Activity {

	static final int PICK_IMAGE = 1;
	ImageView imgGallery;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity);
		sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		imgGallery = (ImageView) findViewById(R.id.imageView1);
		imgGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
			// The aspect ratio is not kept: a 40×30 pick is stretched to exactly the mask's width
			// and height. With filter false there is no smoothing, so a solid colour stays exact.
			Bitmap sample = Bitmap.createScaledBitmap(photo, mask.getWidth(), mask.getHeight(), false);

			SharedPreferences.Editor ed = sp.edit();
			ed.putString("GetMask", lock_activity.encodeTobase64(sample));
			ed.commit();
			// Home is reached only on success. If opening, decoding or scaling throws, the catch
			// leaves the preference unchanged and this screen open.
			onBackPressed();
		} catch (Exception e) {
		}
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
