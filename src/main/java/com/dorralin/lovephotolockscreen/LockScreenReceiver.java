/*
 * Acts only on ACTION_SCREEN_OFF and ignores every other action, starting lock_activity each time
 * the screen goes dark.
 */
package com.dorralin.lovephotolockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LockScreenService. When the screen turns off it opens the lock screen, in a new
 * task since a receiver has no activity of its own.
 */
public class LockScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Intent i = new Intent(context, lock_activity.class);
			// Starting an activity from a receiver's Context requires NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
