package com.android.probka.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.probka.network.ApiClient;
import com.android.probka.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.probkaam.app.R;

/**
 * Sign-in screen: collects email and password, restores remembered values from default shared
 * preferences, and may jump straight to the map. The "logined" flag is set true when stored
 * credentials auto-open the map and false when no password is stored; the map shortcut also clears
 * it. Login presses validate both fields, show a non-cancelable progress dialog and post the
 * credentials through the shared API client, with the reply going to LoginCallback. Other buttons
 * open the register, forgot-password and contact screens, and an ad banner loads at the end of
 * onCreate.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText emailBox;
    EditText passwordBox;
    View registerView;
    Button loginButton;
    Button mapButton;
    CheckBox rememberMeCheckBox;
    SharedPreferences preferences;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailBox = findViewById(R.id.email_box);
        passwordBox = findViewById(R.id.password_box);
        registerView = findViewById(R.id.register);
        loginButton = findViewById(R.id.btn_login);
        mapButton = findViewById(R.id.see_map);
        mapButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        findViewById(R.id.forgot_pass).setOnClickListener(this);
        findViewById(R.id.call_back).setOnClickListener(this);
        rememberMeCheckBox = findViewById(R.id.remember_me_check_box);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // isLogin starts from the previous flag and becomes true whenever an email is stored, so a
        // stored email plus a stored password always opens the map.
        boolean isLogin = preferences.getBoolean("logined", false);
        if (preferences.contains("email")) {
            emailBox.setText(preferences.getString("email", ""));
            rememberMeCheckBox.setChecked(true);
            isLogin = true;
        }
        
        // With remembered credentials the map is opened right away
        if (preferences.contains("password")) {
            passwordBox.setText(preferences.getString("password", ""));
            rememberMeCheckBox.setChecked(true);
            // Example: password stored but no email, so the map opens only if "logined" was
            // already true; if it was false, nothing is written and the form simply stays filled.
            if (isLogin) {
                preferences.edit().putBoolean("logined", true).apply();
                // This activity is not finished, so backing out of the map returns to the
                // filled-in login form.
                startActivity(new Intent(LoginActivity.this, MapActivity.class));
            }
        } else {
            // Without a stored password the flag is forced false, even when an email was
            // remembered.
            preferences.edit().putBoolean("logined", false).apply();
        }
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCancelable(false);
        // The listener is attached after the restore above, so the setChecked calls made there do
        // not reach it.
        rememberMeCheckBox.setOnCheckedChangeListener(new LoginRememberListener(this));
        AdView mAdView = findViewById(R.id.login_screen_ad_view);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (AppUtils.isNetworkAvailable(this)) {
                    String email = emailBox.getText().toString();
                    String password = passwordBox.getText().toString();
                    // Email is checked before password, so with both empty only the email toast
                    // appears.
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(this, R.string.email_is_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, R.string.password_is_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    progressDialog.setMessage(getString(R.string.login));
                    // The user cannot cancel the dialog; it stays up while the request runs
                    // asynchronously, until something dismisses it.
                    progressDialog.show();
                    ApiClient.getInstance().getApi().login(email, password).enqueue(new LoginCallback(this));
                } else {
                    AppUtils.showDialogWithSettings(this, getString(R.string.no_internet_connection), Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                }
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forgot_pass:
                startActivity(new Intent(this, ForgotPassActivity.class));
                break;
            case R.id.call_back:
                startActivity(new Intent(this, SendEmailActivity.class));
                break;
            case R.id.see_map:
                Intent intent = new Intent(this, MapActivity.class);
                // Opening the map this way writes "logined" false before the map starts.
                preferences.edit().putBoolean("logined", false).apply();
                startActivity(intent);
                break;
        }
    }
}
