/*
 * Exercises the lock itself. The home lock button starts and stops LockScreenService, and the
 * service's receiver opens lock_activity on screen off. The tests check what the lock screen shows
 * from device state and saved settings, and unlocking with SlideButton. device() fixes carrier
 * name, battery level and ringer mode before each test, so the status views have known values.
 * Touches enter through the window, so SlideButton's own filtering is exercised.
 */
package com.dorralin.lovephotolockscreen;

import static com.dorralin.lovephotolockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockFlowTest {

	@Before
	public void device() {
		shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier One");
		// The broadcast is sticky, so a receiver registered later still gets level 57, which the
		// lock screen shows as "57%".
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		app().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}

	@Test
	public void lockButtonStartsAndStopsTheService() {
		MainActivity home = home();
		View lock = home.findViewById(R.id.btnLock);

		lock.performClick();
		// ImagePath "1" marks the lock as on: the button's image turns to lock_screen1 and the
		// service is started.
		assertEquals("1", prefs().getString("ImagePath", ""));
		assertEquals(pixel(R.drawable.lock_screen1), backgroundPixel(lock));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());

		lock.performClick();
		assertEquals("0", prefs().getString("ImagePath", ""));
		assertEquals(pixel(R.drawable.lock_screen), backgroundPixel(lock));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void screenOffOpensTheLockScreenOnlyWhileTheServiceLives() {
		CallLog.install();
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// While the service lives, its keyguard lock is disabled. Destroying the service
		// re-enables it.
		assertFalse(shadowOf(service.get().keyguardLock).isEnabled());
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The broadcast is delivered on the main looper, which must idle before the started
		// activity is recorded.
		idle();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(lock_activity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		assertTrue(shadowOf(service.get().keyguardLock).isEnabled());
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// After destroy, the receiver no longer answers screen off.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void lockScreenShowsTheDeviceStateAndTheSettings() throws Exception {
		// One new missed call and one already-seen missed call: the new one makes the alert icon
		// show.
		CallLog.install(1, 0);
		prefs().edit().putString("text_name", "1").putString("text_send", "Ann").putInt("color_name", Color.RED)
				.putString("getDateEnable", "1").putInt("getDateColor", Color.GREEN)
				.putString("getTimeEnable", "1").putInt("getTimeColor", Color.YELLOW).commit();
		lock_activity lock = lockScreen();
		// The clock's first update runs later, so the test waits and then runs the pending
		// main-thread work.
		Thread.sleep(300);
		idle();

		assertEquals("Carrier One", text(lock, R.id.txtNetwork));
		assertEquals("57%", text(lock, R.id.txtBattery));
		assertEquals(pixel(R.drawable.vibration), backgroundPixel(lock.findViewById(R.id.txtProfile)));
		assertEquals(pixel(R.drawable.miss_call_alert1), pixel(((ImageView) lock.findViewById(R.id.imgMissCall)).getDrawable()));
		assertTrue(lock.cursor.isClosed());
		// No GetBg is stored, so the background is the default bg drawable.
		assertEquals(pixel(R.drawable.bg), backgroundPixel(lock.findViewById(R.id.relativeLayout)));
		assertEquals("Ann", text(lock, R.id.txtName));
		assertEquals(Color.RED, ((TextView) lock.findViewById(R.id.txtName)).getCurrentTextColor());
		assertTrue(text(lock, R.id.txtTime).matches("\\d\\d:\\d\\d"));
		assertEquals(Color.YELLOW, ((TextView) lock.findViewById(R.id.txtTime)).getCurrentTextColor());
		assertEquals(Color.GREEN, ((TextView) lock.findViewById(R.id.txtDate)).getCurrentTextColor());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.txtDate).getVisibility());

		// The photo is cut to the mask: its middle shows, its corner is clear.
		Bitmap photo = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
		// With no GetMask stored, the photo's centre matches b1's centre pixel.
		assertEquals(pixel(R.drawable.b1), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, photo.getPixel(0, 0));

		lock.onBackPressed();
		assertFalse(lock.isFinishing());

		// Once the screen is gone its clock stops.
		last.pause().stop().destroy();
		// After the screen is destroyed, the time text is cleared and left for 1.3 s. It staying
		// empty shows that nothing refills it.
		Thread.sleep(100);
		idle();
		((TextView) lock.findViewById(R.id.txtTime)).setText("");
		Thread.sleep(1300);
		idle();
		assertEquals("", text(lock, R.id.txtTime));
	}

	@Test
	public void lockScreenHidesWhatIsOffAndMarksNoOldCalls() {
		// A single missed call already marked as old leaves the alert image empty.
		CallLog.install(0);
		prefs().edit().putString("text_name", "0").putString("text_send", "Ann")
				.putString("getDateEnable", "0").putString("getTimeEnable", "0").commit();
		lock_activity lock = lockScreen();

		assertNull(((ImageView) lock.findViewById(R.id.imgMissCall)).getDrawable());
		// With text_name "0" the name stays blank even though a name is stored. Time "0" leaves
		// the clock text empty, and date "0" hides the date view.
		assertEquals("", text(lock, R.id.txtName));
		assertEquals("", text(lock, R.id.txtTime));
		assertEquals(View.GONE, lock.findViewById(R.id.txtDate).getVisibility());
	}

	@Test
	public void fullSlideUnlocksAndShortSlideSpringsBack() {
		CallLog.install();
		lock_activity lock = lockScreen();
		SlideButton slide = lock.findViewById(R.id.unlockButton);

		// Half the width is short of max, so the thumb springs back to 0 and the screen stays.
		slide(slide, slide.getWidth() / 2f);
		assertEquals(0, slide.getProgress());
		assertFalse(lock.isFinishing());

		// Dragging past the width reaches max, so the screen finishes and LockScreenService is
		// started again.
		slide(slide, slide.getWidth() + 10);
		assertTrue(lock.isFinishing());
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tapAtTheEndIsNoSlide() {
		CallLog.install();
		lock_activity lock = lockScreen();
		SlideButton slide = lock.findViewById(R.id.unlockButton);
		// end is the far edge of the track, away from the thumb, so the press there is refused.
		float end = slide.getWidth() - slide.getPaddingRight();
		touch(MotionEvent.ACTION_DOWN, end, slide);
		touch(MotionEvent.ACTION_UP, end, slide);
		assertFalse(lock.isFinishing());
	}

	private static void slide(SlideButton slide, float to) {
		// The drag starts at the left padding, over the thumb at progress 0, and moves in 20 px
		// steps so SeekBar follows it.
		float start = slide.getPaddingLeft();
		touch(MotionEvent.ACTION_DOWN, start, slide);
		for (float x = start; x < to; x += 20) {
			touch(MotionEvent.ACTION_MOVE, x, slide);
		}
		touch(MotionEvent.ACTION_MOVE, to, slide);
		touch(MotionEvent.ACTION_UP, to, slide);
	}

	/** A touch at x along the view, given to the window as a finger's would be. */
	private static void touch(int action, float x, View view) {
		int[] at = new int[2];
		// The view-local x is shifted by the view's window position because events enter at the
		// root. y is the view's vertical middle.
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, at[0] + x, at[1] + view.getHeight() / 2f, 0));
	}

	private static String text(lock_activity lock, int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}
}
