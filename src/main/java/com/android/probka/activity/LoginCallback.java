/*
 * Handles the login reply for the login screen. A failure or an empty body dismisses the progress
 * dialog, shows the error and blanks the stored username. A reply with a username stores it with
 * the login flag, saves the typed email when remember-me is checked, and opens the map with the
 * username as an extra.
 */
package com.android.probka.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.probka.model.UsernameInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class LoginCallback implements Callback<UsernameInfo> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<UsernameInfo> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        // Only the username is blanked here; a login flag already stored as true is left as it is.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("username", "").apply();
    }
    @Override
    public void onResponse(Call<UsernameInfo> call, Response<UsernameInfo> response) {
        activity.progressDialog.dismiss();
        UsernameInfo info = response.body();
        if (info == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        String username = info.username;
        // The email is read from the box when the reply arrives, so edits made while waiting are
        // what get saved.
        if (activity.rememberMeCheckBox.isChecked()) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("email", activity.emailBox.getText().toString());
            // Only a mark that credentials are remembered; the password itself is not kept.
            editor.putString("password", "");
            editor.apply();
        }
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("username", username);
        editor.putBoolean("logined", true).apply();
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("username", username);
        // The login screen is not finished here, so it stays under the map on the back stack.
        activity.startActivity(intent);
    }
}
