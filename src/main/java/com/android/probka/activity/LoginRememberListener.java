/*
 * Mirrors the login screen's remember-me check box into preferences. Checking it stores the email
 * typed at that moment plus a blank password entry. Unchecking it removes both keys rather than
 * blanking them.
 */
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
			// Only a mark that credentials are remembered; the password itself is not kept.
			editor.putString("password", "");
			editor.apply();
		} else {
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.remove("email");
			editor.remove("password");
			editor.apply();
		}
	}
}
