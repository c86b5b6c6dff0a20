/*
 * Lists the 21 bundled drawables in a grid. A tap decodes the tapped drawable at full size, passes
 * it to lock_activity.encodeTobase64 and sends the user back to MainActivity. The backgrounds
 * array feeds the adapter's count, its cell images and the click handler, so a position names the
 * same drawable in all three.
 */
package com.dorralin.lovephotolockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of the bundled backgrounds. A tap stores the chosen one as a Base64 image under "GetBg",
 * which MainActivity and lock_activity read, and returns to MainActivity.
 */
public class Background_Activity extends Activity {

	/**
	 * The order here fixes each grid position: index 0 is b1 and index 4 is b5.
	 */
	int[] backgrounds = { R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
			R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11,
			R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17,
			R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21 };
	GridView gridView;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_activity);
		sp = getSharedPreferences(Glob.PackageName, MODE_PRIVATE);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return backgrounds.length;
			}

			@Override
			public Object getItem(int position) {
				return backgrounds[position];
			}

			@Override
			public long getItemId(int position) {
				// The id equals the position, so a caller of performItemClick can pass the
				// position for both.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as it is and only its image is set again, so no cell
				// keeps a drawable from an earlier position.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.grid, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.image)).setImageResource(backgrounds[position]);
				return convertView;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("GetBg", lock_activity
						.encodeTobase64(BitmapFactory.decodeResource(getResources(), backgrounds[position])));
				// commit() writes synchronously, so the value is on disk before MainActivity is
				// started below.
				ed.commit();
				onBackPressed();
			}
		});
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP closes whatever sits above an existing MainActivity instead of stacking
		// another copy on the back stack.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		Bundle localBundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation3,
				R.anim.animation4).toBundle();
		startActivity(i, localBundle);
	}
}
