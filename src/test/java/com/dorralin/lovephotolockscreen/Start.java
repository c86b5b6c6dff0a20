/*
 * Boots the app's launcher activity inside Robolectric, walks its window's view tree and prints
 * the visible text, then draws the window into a bitmap and writes it out as a PNG. The launch
 * intent comes from the package manager, so the activity built is whichever one the manifest marks
 * as the launcher. Native graphics mode runs the real rendering code, so the picture holds actual
 * pixels.
 */
package com.dorralin.lovephotolockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, prints what its first screen shows and saves a picture of it
 * to target/start.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Returns null when the package declares no launcher activity, and the next line then
		// throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives create, start, resume and visible, so the decor view has been measured
		// and laid out before it is read.
		Activity activity = Robolectric.buildActivity(first, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		System.out.println("First screen: " + first.getSimpleName());
		print(root, "  ");

		// Width and height come from that layout, and createBitmap throws if either is zero.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// Quality has no effect on lossless PNG output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// A hidden or gone view returns here, so nothing beneath it is printed either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed on unchanged, so every text prints at the same depth
				// whatever its nesting.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
