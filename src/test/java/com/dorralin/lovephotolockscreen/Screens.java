/*
 * Moves between screens the way Android would: follow() takes the last intent the app started and
 * builds that activity from it. Each test therefore walks Splash, home and the settings screens in
 * order. pixel() and backgroundPixel() reduce images to a centre pixel for comparison. CallLog
 * gives the lock screen a call log that can be queried, filled by install().
 */
package com.dorralin.lovephotolockscreen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Follows the app from screen to screen the way Android would, for the tests. */
class Screens {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, and the file name is the one every screen uses.
		return app().getSharedPreferences(Glob.PackageName, 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that follow() opened last, to close it as Android would. */
	static ActivityController<? extends Activity> last;

	/** Opens the activity that the app asked Android to start last, as Android would. */
	static <T extends Activity> T follow(Class<T> expected) {
		// Pending main-thread work runs first, so starts posted by clicks or broadcasts are
		// recorded before the lookup.
		idle();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume. last keeps its
		// controller so a test can tear the screen down.
		ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
		last = screen;
		return screen.get();
	}

	static MainActivity home() {
		// Home is reached through Splash's button rather than built directly, so its intent
		// matches a real launch.
		Robolectric.buildActivity(Splash.class).setup().get().findViewById(R.id.bstart).performClick();
		return follow(MainActivity.class);
	}

	static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
		from.findViewById(tile).performClick();
		return follow(screen);
	}

	/** The lock screen as the service's receiver opens it when the screen turns off. */
	static lock_activity lockScreen() {
		// Creating the service registers its receiver, and the screen-off broadcast then makes it
		// start lock_activity.
		Robolectric.buildService(LockScreenService.class).create();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		return follow(lock_activity.class);
	}

	static int pixel(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Only the centre pixel is read, so equal results mean equal centres, not equal images.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int pixel(int drawableRes) {
		Bitmap bitmap = BitmapFactory.decodeResource(app().getResources(), drawableRes);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int backgroundPixel(View view) {
		return pixel(view.getBackground());
	}

	/** Stand-in for the system's call log: a table of calls that answers the selection it is given. */
	public static class CallLog extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, fresh for each install.
			db = SQLiteDatabase.create(null);
			// The column names match CallLog.Calls.TYPE and NEW, so a selection on those columns
			// runs as written.
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The Uri is ignored; projection, selection, arguments and order go straight to
			// SQLite.
			return db.query("calls", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		static void install(int... missedNew) {
			// The provider is registered under the system call-log authority, so queries on
			// CallLog.Calls.CONTENT_URI reach this table.
			CallLog log = Robolectric.setupContentProvider(CallLog.class, android.provider.CallLog.AUTHORITY);
			// Each argument adds one missed call with that NEW value. No arguments leave the log
			// empty.
			for (int isNew : missedNew) {
				ContentValues call = new ContentValues();
				call.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.MISSED_TYPE);
				call.put(android.provider.CallLog.Calls.NEW, isNew);
				log.insert(android.provider.CallLog.Calls.CONTENT_URI, call);
			}
		}
	}
}
