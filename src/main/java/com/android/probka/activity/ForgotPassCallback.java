package com.android.probka.activity;

import android.widget.Toast;

import com.probkaam.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ForgotPassCallback implements Callback<Void> {

    final ForgotPassActivity activity;

    ForgotPassCallback(ForgotPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Toast.makeText(activity, R.string.new_pwd_sent_to_email, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
