/*
 * Checks the name, date and time settings screens and the back behaviour of all five choice
 * screens. Each toggle and colour picker is driven through toggleAndColour. The date and time
 * settings are then carried to a freshly opened lock screen to show they take effect. The name
 * dialog must store only what OK confirms.
 */
package com.dorralin.lovephotolockscreen;

import static com.dorralin.lovephotolockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void nameDialogStoresOnlyWhatIsConfirmed() {
		name_activity screen = open(home(), R.id.imageView3, name_activity.class);
		TextView shown = screen.findViewById(R.id.tvName);

		// OK stores and shows the typed name and Cancel keeps the old one. An empty name confirmed
		// with OK is stored as an empty string.
		enterName(screen, "Ann", R.id.btnOk);
		assertEquals("Ann", prefs().getString("text_send", null));
		assertEquals("Ann", shown.getText().toString());
		enterName(screen, "Bob", R.id.btnCancel);
		assertEquals("Ann", prefs().getString("text_send", null));
		enterName(screen, "", R.id.btnOk);
		assertEquals("", prefs().getString("text_send", null));
		assertEquals("", shown.getText().toString());
	}

	@Test
	public void nameToggleAndColour() {
		name_activity screen = open(home(), R.id.imageView3, name_activity.class);
		toggleAndColour(screen, R.id.imgEnable, R.id.ivColor, "text_name", "color_name");
	}

	@Test
	public void dateSettingsShowOnTheLockScreen() {
		Date_Activity screen = open(home(), R.id.imgDate, Date_Activity.class);
		toggleAndColour(screen, R.id.imgDateEnable, R.id.ivDateColor, "getDateEnable", "getDateColor");

		// A third click sets the flag back to "1", and the stored colour is still blue, so the
		// lock screen must show the date in blue.
		screen.findViewById(R.id.imgDateEnable).performClick();
		CallLog.install();
		TextView date = lockScreen().findViewById(R.id.txtDate);
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals(Color.BLUE, date.getCurrentTextColor());
	}

	@Test
	public void timeSettingsShowOnTheLockScreen() throws Exception {
		Time_Activity screen = open(home(), R.id.imgTime, Time_Activity.class);
		toggleAndColour(screen, R.id.imgTimeEnable, R.id.ivTimeColor, "getTimeEnable", "getTimeColor");

		// Turned on again, the clock must show some text in blue after its first update. The lock
		// screen is then destroyed so its clock stops.
		screen.findViewById(R.id.imgTimeEnable).performClick();
		CallLog.install();
		TextView time = lockScreen().findViewById(R.id.txtTime);
		Thread.sleep(300);
		idle();
		assertFalse(time.getText().toString().isEmpty());
		assertEquals(Color.BLUE, time.getCurrentTextColor());
		last.pause().stop().destroy();
	}

	@Test
	public void backOnEachSettingsScreenReturnsHome() {
		MainActivity home = home();
		// tiles[i] opens screens[i], and all five are opened from the same home.
		int[] tiles = { R.id.imageView3, R.id.imgDate, R.id.imgTime, R.id.imageView2, R.id.imageView6 };
		Class<?>[] screens = { name_activity.class, Date_Activity.class, Time_Activity.class,
				Background_Activity.class, Photo_Activity.class };
		for (int i = 0; i < tiles.length; i++) {
			Activity screen = open(home, tiles[i], screens[i].asSubclass(Activity.class));
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
			ShadowActivity.IntentForResult back = shadowOf(screen).getNextStartedActivityForResult();
			assertEquals(MainActivity.class.getName(), back.intent.getComponent().getClassName());
			// Each screen's back finishes it and goes home with CLEAR_TOP and animation3 entering.
			assertTrue((back.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertEquals(R.anim.animation3, back.options.getInt("android:activity.animEnterRes"));
		}
	}

	private static void enterName(name_activity screen, String name, int button) {
		screen.findViewById(R.id.imgSetName).performClick();
		// The name dialog is the latest one shown, and both of its buttons must dismiss it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtName)).setText(name);
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	/** The toggle flips off, on and off; the picker's cancel stores nothing, its OK the colour. */
	private static void toggleAndColour(Activity screen, int toggleId, int swatchId, String flag, String colour) {
		View toggle = screen.findViewById(toggleId);
		// A freshly opened screen starts off, so the first click gives "1" and the second "0".
		// Each time, the toggle's image follows.
		for (String expected : new String[] { "1", "0" }) {
			toggle.performClick();
			assertEquals(expected, prefs().getString(flag, ""));
			assertEquals(pixel(expected.equals("1") ? R.drawable.enable1 : R.drawable.enable), backgroundPixel(toggle));
		}

		screen.findViewById(R.id.imgSetColor).performClick();
		// The negative button cancels the picker, so the colour key must still be absent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the dialog's click handling before the preference is checked.
		idle();
		assertFalse(prefs().contains(colour));

		screen.findViewById(R.id.imgSetColor).performClick();
		// OK without moving the picker stores its starting colour, blue, and repaints the swatch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.BLUE, prefs().getInt(colour, 0));
		assertEquals(Color.BLUE, ((ColorDrawable) screen.findViewById(swatchId).getBackground()).getColor());
	}
}
