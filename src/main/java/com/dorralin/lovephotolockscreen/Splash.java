/*
 * The start button launches MainActivity with animation1 entering and animation2 exiting.
 */
package com.dorralin.lovephotolockscreen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen. Its start button opens MainActivity with the transition that MainActivity uses for
 * its own screens.
 */
public class Splash extends Activity {

	Button bstart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		bstart = (Button) findViewById(R.id.bstart);

		bstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				Bundle localBundle = ActivityOptions
						.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2)
						.toBundle();
				// Splash is not finished here, so it stays beneath MainActivity, and
				// MainActivity's back can return here.
				startActivity(i, localBundle);
			}
		});
	}
}
