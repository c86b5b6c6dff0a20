/*
 * Runs while the lock feature is on. onCreate disables the system keyguard through a KeyguardLock
 * and registers a LockScreenReceiver for screen-off broadcasts. onDestroy unregisters the receiver
 * and re-enables the keyguard. onBind returns null, so the service can only be started, not bound.
 */
package com.dorralin.lovephotolockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

	LockScreenReceiver lSR;
	KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("IN");
		keyguardLock.disableKeyguard();

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		lSR = new LockScreenReceiver();
		registerReceiver(lSR, localIntentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(lSR);
		keyguardLock.reenableKeyguard();
	}
}
