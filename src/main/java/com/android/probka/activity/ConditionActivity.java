/*
 * Final registration step: shows the conditions screen for a RegisterUser handed over by the
 * previous screen and submits it once the user agrees. onCreate reads the "registerUser" extra,
 * wires both buttons and the agree check box, and prepares a non-cancelable progress dialog. A
 * register press checks connectivity, then the extra, then the check box. Only when all three pass
 * does it show the dialog and post the six form fields through the shared API client, with the
 * reply going to ConditionCallback.
 */
package com.android.probka.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.probka.model.RegisterUser;
import com.android.probka.network.ApiClient;
import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

public class ConditionActivity extends Activity implements View.OnClickListener {

    Button btnPreview;
    Button btnRegister;
    RegisterUser registerUser;
    CheckBox agreeCheckBox;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview_page:
                // The back-to-preview button just closes this screen, returning to whichever
                // activity started it.
                finish();
                break;
            case R.id.btn_register:
                if (AppUtils.isNetworkAvailable(this)) {
                    // With no registerUser extra the press is silently ignored: no toast and no
                    // request.
                    if (registerUser != null) {
                        if (agreeCheckBox.isChecked()) {
                            // The dialog is shown before the asynchronous enqueue and, being
                            // non-cancelable, stays up until something calls dismiss on it.
                            progressDialog.setMessage(getString(R.string.register));
                            progressDialog.show();
                            ApiClient.getInstance().getApi()
                                    .register(
                                            registerUser.username,
                                            registerUser.firstName,
                                            registerUser.lastName,
                                            registerUser.email,
                                            registerUser.password,
                                            registerUser.confirmPassword).enqueue(new ConditionCallback(this));
                        } else {
                            Toast.makeText(this, R.string.accept_conditions_before_register, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AppUtils.showDialogWithSettings(this, "No internet connection", Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition);
        // Null when the extra is missing; onClick checks for that before registering.
        registerUser = getIntent().getParcelableExtra("registerUser");
        agreeCheckBox = findViewById(R.id.i_agree_chb);
        btnPreview = findViewById(R.id.btn_preview_page);
        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
