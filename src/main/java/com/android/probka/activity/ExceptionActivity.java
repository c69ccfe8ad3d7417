/*
 * Crash report screen: receives a Throwable under the "crashLog" extra, renders its full stack
 * trace into a string and records the Android release and device model. When a network is
 * available, pressing send composes a plain-text email body from resource labels, those values and
 * the trace. It then launches an ACTION_SEND intent for result. Any result coming back closes the
 * activity, so returning from the email app ends the report flow.
 */
package com.android.probka.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionActivity extends AppCompatActivity implements View.OnClickListener {

    public String stackTrace;
    public String androidVersion;
    public String deviceModel;
    private Throwable crashThrowable;
    private Writer stackWriter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked: whatever comes back, including a cancelled
        // send, finishes this screen.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        crashThrowable = (Throwable) getIntent().getSerializableExtra("crashLog");
        stackWriter = new StringWriter();
        // printStackTrace writes into the StringWriter through the PrintWriter, so toString
        // afterwards yields the whole trace, including any causes.
        PrintWriter printWriter = new PrintWriter(stackWriter);
        crashThrowable.printStackTrace(printWriter);
        stackTrace = stackWriter.toString();
        androidVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        findViewById(R.id.send_crash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_crash:

                if (AppUtils.isNetworkAvailable(this)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // Order of the body: steps prompt, version label and value, model label and
                    // value, two separators, details label, then the trace; every separator is the
                    // new_line resource string.
                    StringBuilder emailContent = new StringBuilder(getResources().getString(R.string.describe_steps))
                            .append(getResources().getString(R.string.new_line))
                            .append(getResources().getString(R.string.android_ver))
                            .append(androidVersion)
                            .append(getResources().getString(R.string.new_line))
                            .append(getResources().getString(R.string.model))
                            .append(deviceModel)
                            .append(getResources().getString(R.string.new_line))
                            .append(getResources().getString(R.string.new_line))
                            .append(getResources().getString(R.string.details))
                            .append(getResources().getString(R.string.new_line))
                            .append(stackTrace);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash.reports@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent.toString());
                    // Request code 1 is only a marker; onActivityResult never looks at it.
                    startActivityForResult(emailIntent, 1);
                }else {
                    AppUtils.showDialogWithSettings(this, "No internet connection", Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                }
                break;
        }
    }
}
