package com.android.probka.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class LoginRememberListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	LoginRememberListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("email", activity.emailBox.getText().toString());
			editor.putString("password", activity.passwordBox.getText().toString());
			editor.apply();
		} else {
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.remove("email");
			editor.remove("password");
			editor.apply();
		}
	}
}
