/*
 * Collects registration details, checks them locally and hands them to ConditionActivity for the
 * final step. A valid form stores the username and login flag before that screen starts.
 * onActivityResult closes this screen on RESULT_OK and takes those marks back on any other result.
 * The location check box asks for location permission; once location is allowed it enables the
 * visible-on-map box, whose state is saved as the visibleOnMap preference.
 */
package com.android.probka.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.probka.model.RegisterUser;
import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

public class RegisterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	View registerButton;
	CheckBox locationCheckBox, visibleOnMapCheckBox;
	EditText usernameBox, firstNameBox, lastNameBox, emailBox, passwordBox, repeatPasswordBox;
	private String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registerButton = findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		locationCheckBox = findViewById(R.id.agree_use_my_location);
		visibleOnMapCheckBox = findViewById(R.id.visible_on_map);
		locationCheckBox.setOnCheckedChangeListener(this);
		visibleOnMapCheckBox.setOnCheckedChangeListener(this);
		usernameBox = findViewById(R.id.username_box);
		firstNameBox = findViewById(R.id.firstname_box);
		lastNameBox = findViewById(R.id.lastname_box);
		emailBox = findViewById(R.id.email_box);
		passwordBox = findViewById(R.id.password_box);
		repeatPasswordBox = findViewById(R.id.repeat_password_box);
		// Visible-on-map stays disabled until location use is agreed to and permitted.
		visibleOnMapCheckBox.setEnabled(false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ConditionCallback sets RESULT_OK only after the server returned a username. A message
		// reply, a failure or the back key leaves RESULT_CANCELED.
		if (resultCode == RESULT_OK) {
			finish();
		} else {
			// Registration did not complete, so the login marks stored before it are taken back.
			prefs.edit().putString("username", "").putBoolean("logined", false).apply();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result, coarse location, is checked, so the box is enabled even if fine
		// location was denied.
		if (requestCode == 1) {
			if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppUtils.enableLocation(this);
				visibleOnMapCheckBox.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register: {
					// The network is checked first, so no field checks run offline; a settings
					// dialog is shown instead.
					if (!AppUtils.isNetworkAvailable(this)) {
						AppUtils.showDialogWithSettings(this, "No internet connection", Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
					} else {
					String username = usernameBox.getText().toString();
					String firstName = firstNameBox.getText().toString();
					String lastName = lastNameBox.getText().toString();
					String email = emailBox.getText().toString();
					String password = passwordBox.getText().toString();
					String passwordRepeat = repeatPasswordBox.getText().toString();

					// Checks run in order: any empty field, then a password mismatch, then the
					// email format, and the first failure shows its toast and stops. Example: an
					// empty first name with mismatched passwords shows only the empty-field toast.
					if (TextUtils.isEmpty(username) || TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
							|| TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
							|| TextUtils.isEmpty(passwordRepeat)) {
						Toast.makeText(this, R.string.not_all_boxes_are_writen, Toast.LENGTH_SHORT).show();
					} else {
						if (!password.equals(passwordRepeat)) {
							Toast.makeText(this, R.string.passes_not_matched, Toast.LENGTH_SHORT).show();
						} else {
							if (!AppUtils.isValidEmail(email)) {
								Toast.makeText(this, R.string.not_correct_email, Toast.LENGTH_SHORT).show();
							} else {
								// The login marks are written before the server has accepted the
								// registration; onActivityResult clears them if ConditionActivity
								// does not return RESULT_OK.
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("logined", true);
								editor.putString("username", username);
								editor.apply();

								Intent intent = new Intent(this, ConditionActivity.class);
								// Both the password and its repeat travel inside the intent extra.
								RegisterUser registerUser = new RegisterUser(username, firstName, lastName, email, password, passwordRepeat);
								intent.putExtra("registerUser", registerUser);
								// Request code 0 is not checked in onActivityResult.
								startActivityForResult(intent, 0);
							}
						}

					}
					}
			} break;

		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.agree_use_my_location: {
				if (isChecked) {
					// Only fine location is checked here, but both permissions are requested, so a
					// user who holds only coarse location is asked again.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(locationPermission, 1);
					} else {
						AppUtils.enableLocation(this);
						visibleOnMapCheckBox.setEnabled(true);
					}
				} else {
					// Unchecking location also unchecks visible-on-map. If that box was checked,
					// this listener fires again and stores visibleOnMap as false.
					visibleOnMapCheckBox.setEnabled(false);
					visibleOnMapCheckBox.setChecked(false);
				}
			} break;
				case R.id.visible_on_map: {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("visibleOnMap", isChecked).apply();
				} break;



		}
	}
}
