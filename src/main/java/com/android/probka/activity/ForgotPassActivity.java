/*
 * Password recovery form: on send it reads the email field and rejects an empty or malformed
 * address with a toast. Otherwise it posts the address to the recovery endpoint and leaves the
 * reply to ForgotPassCallback. Network availability is not checked here and no progress dialog is
 * shown.
 */
package com.android.probka.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.probka.network.ApiClient;
import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

public class ForgotPassActivity extends AppCompatActivity implements View.OnClickListener {

    EditText emailBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        emailBox = findViewById(R.id.email_box);
        Button sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String email = emailBox.getText().toString();
                // TextUtils.isEmpty catches the empty field first, so isValidEmail only sees
                // non-empty text.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(this, R.string.write_your_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppUtils.isValidEmail(email)) {
                    Toast.makeText(this, R.string.not_correct_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is asynchronous; the activity stays open and the callback is given
                // this activity.
                ApiClient.getInstance().getApi().recoverPassword(email).enqueue(new ForgotPassCallback(this));
                break;
        }
    }
}
