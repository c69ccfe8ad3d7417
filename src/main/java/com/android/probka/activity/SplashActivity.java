/*
 * Shows the splash layout and, 1.5 seconds later, runs SplashRunnable on a handler created on the
 * main thread.
 */
package com.android.probka.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.probkaam.app.R;

public class SplashActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_layout);

		new Handler().postDelayed(new SplashRunnable(this), 1500);
	}

}
