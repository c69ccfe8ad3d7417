/*
 * Handles the server reply to the registration request sent from the condition screen. A network
 * failure or an empty body dismisses the progress dialog, shows the error, blanks the stored
 * username and login flag, returns RESULT_CANCELED and closes the screen. A reply with a message
 * shows that message and closes the screen. A reply with a username stores the email, username and
 * login flag, opens the map with the username as an extra and returns RESULT_OK.
 */
package com.android.probka.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.probka.model.ChatMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class ConditionCallback implements Callback<ChatMessage> {

    final ConditionActivity activity;

    ConditionCallback(ConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ChatMessage> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("username", "");
        editor.putBoolean("logined", false);
        editor.apply();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onResponse(Call<ChatMessage> call, Response<ChatMessage> response) {
        activity.progressDialog.dismiss();
        ChatMessage message = response.body();
        if (message == null) {
            // A null body, for example from an error status, is wrapped in an HttpException so it
            // takes the same clearing path as a network error.
            onFailure(call, new HttpException(response));
            return;
        }
        // A non-empty message wins over the username. The screen closes without setting a result,
        // so RegisterActivity receives RESULT_CANCELED and takes back its login marks.
        if (!TextUtils.isEmpty(message.message)) {
            Toast.makeText(activity, message.message, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // When both message and username are empty, nothing is stored and the screen stays
            // open.
            if (!TextUtils.isEmpty(message.username)) {
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putString("email", activity.registerUser.email);
                // Only a mark that credentials are remembered; the password itself is not kept.
                editor.putString("password", "");
                editor.putString("username", message.username);
                editor.putBoolean("logined", true);
                editor.apply();
                Intent intent = new Intent(activity, MapActivity.class);
                intent.putExtra("username", message.username);
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
