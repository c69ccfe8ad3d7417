/*
 * Sends a contact-us message. After a network check, the email must be non-empty and valid, and
 * then a non-empty message text is posted through the shared ApiClient. The success toast and
 * finish run right after the call is enqueued, without waiting for the reply. Both callbacks are
 * empty, so a failed send is never shown to the user.
 */
package com.android.probka.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.probka.network.ApiClient;
import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendEmailActivity extends AppCompatActivity implements View.OnClickListener{

	private EditText emailBox, emailTextBox;
	private Button sendButton;
	private String[] permissionList = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_email);

		emailBox = findViewById(R.id.email_box);
		emailTextBox = findViewById(R.id.email_text_box);

		sendButton = findViewById(R.id.send_email);
		if (sendButton != null) {
			sendButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_email) {
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showDialogWithSettings(this, getString(R.string.no_internet_connection), Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			} else {
				String email = emailBox.getText().toString();
				String emailText = emailTextBox.getText().toString();
				// Checks run in order: empty email, then email format, then message text; the
				// first failing check decides the outcome.
				if (TextUtils.isEmpty(email)) {
					Toast.makeText(this, getString(R.string.email_is_empty), Toast.LENGTH_LONG).show();
				} else {
					if (!AppUtils.isValidEmail(email)) {
						Toast.makeText(this, R.string.not_correct_email, Toast.LENGTH_SHORT).show();
					} else {
						// An empty message text does nothing at all: no toast appears, and the
						// screen stays open.
						if (!TextUtils.isEmpty(emailText)) {
							ApiClient.getInstance().getApi().contactUs(email, emailText).enqueue(new Callback<Void>() {
								@Override
								public void onResponse(Call<Void> call, Response<Void> response) {
								}

								@Override
								public void onFailure(Call<Void> call, Throwable t) {
								}
							});
							// This toast shows even if the request later fails, because it does
							// not depend on the callback.
							Toast.makeText(this, getString(R.string.email_successfuly_sent), Toast.LENGTH_LONG).show();
							finish();
						}
					}
				}
			}
		}
	}

}
