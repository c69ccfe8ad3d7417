/*
 * Reports the result of a password-reset request. Any unsuccessful HTTP status is routed into
 * onFailure as an HttpException and only shown as a toast. Success shows the sent-to-email notice
 * and closes the screen.
 */
package com.android.probka.activity;

import android.widget.Toast;

import com.probkaam.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class ForgotPassCallback implements Callback<Void> {

    final ForgotPassActivity activity;

    ForgotPassCallback(ForgotPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        Toast.makeText(activity, R.string.new_pwd_sent_to_email, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
