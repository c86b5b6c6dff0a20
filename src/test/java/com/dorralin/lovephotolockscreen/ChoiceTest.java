/*
 * Drives the background and photo screens from home as a user would. Each test then checks the
 * committed preference, the image MainActivity shows on return, and what the lock screen draws.
 * Images are compared by their centre pixel through Screens.pixel.
 */
package com.dorralin.lovephotolockscreen;

import static com.dorralin.lovephotolockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics keeps real pixel data in decoded bitmaps, which the pixel comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void chosenBackgroundShowsAtHomeAndOnTheLockScreen() {
		MainActivity home = home();
		String first = chooseBackground(home, 0, R.drawable.b1);
		String last = chooseBackground(home, 4, R.drawable.b5);
		// The two picks must store different strings, which proves the second overwrote the first.
		assertNotEquals(first, last);

		// A call-log provider is registered before the lock screen opens, as in every lock-screen
		// test here.
		CallLog.install();
		assertEquals(pixel(R.drawable.b5), backgroundPixel(lockScreen().findViewById(R.id.relativeLayout)));
	}

	@Test
	public void pickedPhotoShowsAtHomeAndMaskedOnTheLockScreen() throws Exception {
		MainActivity home = home();
		pickPhoto(home, Color.RED);
		String first = prefs().getString("GetMask", "");
		pickPhoto(home, Color.GREEN);
		assertNotEquals(first, prefs().getString("GetMask", ""));

		CallLog.install();
		Bitmap masked = ((android.graphics.drawable.BitmapDrawable) ((ImageView) lockScreen()
				.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
		// Green at the centre and transparent at the corner show that the lock screen cut the
		// second photo to the mask.
		assertEquals(Color.GREEN, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, masked.getPixel(0, 0));
	}

	@Test
	public void cancelledPickStoresNothing() {
		Photo_Activity photo = open(home(), R.id.imageView6, Photo_Activity.class);
		photo.findViewById(R.id.imageView1).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled result writes nothing and does not send the screen home.
		assertFalse(prefs().contains("GetMask"));
		assertFalse(photo.isFinishing());
	}

	private static String chooseBackground(MainActivity home, int position, int expected) {
		GridView grid = open(home, R.id.imageView2, Background_Activity.class).findViewById(R.id.grid_view);
		assertEquals(21, grid.getAdapter().getCount());
		// Position 0 is b1 and position 4 is b5. The id argument equals the position, matching
		// what getItemId returns.
		grid.performItemClick(grid.getChildAt(position), position, position);
		MainActivity back = follow(MainActivity.class);
		assertEquals(pixel(expected), pixel(((ImageView) back.findViewById(R.id.imgsetBack)).getDrawable()));
		return prefs().getString("GetBg", "");
	}

	private void pickPhoto(MainActivity home, int colour) throws Exception {
		Photo_Activity photo = open(home, R.id.imageView6, Photo_Activity.class);
		photo.findViewById(R.id.imageView1).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File image = folder.newFile();
		// A solid 40×30 PNG is written to a temporary file and handed back as a file Uri in the
		// picker's RESULT_OK data.
		Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picked.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(image)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		MainActivity back = follow(MainActivity.class);
		assertEquals(colour, pixel(((ImageView) back.findViewById(R.id.imgsetShape)).getDrawable()));
	}
}
