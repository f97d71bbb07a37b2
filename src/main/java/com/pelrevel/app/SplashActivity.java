/*
 * Shows the splash layout, then after 2000 ms opens one of three screens chosen from agreement_v1
 * and login_step_v1, finishing itself in each case. Before the delay it may rewrite those keys
 * from the login_pelrevel and agree flags.
 */
package com.pelrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.prefs.PrefsHelper;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Handler handler = new Handler();
        // With logging enabled, adlibba and adlibsaba are overwritten on every launch.
        if (MyApplication.loggingEnabled) {
            PrefsHelper.putString("adlibba", "ddfjdkf");
            PrefsHelper.putString("adlibsaba", "ddfjdkf");
        }

        // A true login_pelrevel forces login_step_v1 to 2 and copies agree into agreement_v1.
        if (PrefsHelper.getBooleanOr("login_pelrevel", false)) {
            if (PrefsHelper.getBooleanOr("agree", false)) {
                PrefsHelper.putInt("agreement_v1", 1);
            } else {
                PrefsHelper.putInt("agreement_v1", 0);
            }
            PrefsHelper.putInt("login_step_v1", 2);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Agreement is checked first, so an agreement_v1 of 0 opens EulaActivity even when
                // login_step_v1 is 2. After logout (agreement 1, step 0), LoginActivity opens.
                if (PrefsHelper.getInt("agreement_v1", 0) == 0) {
                    startActivity(new Intent(SplashActivity.this, EulaActivity.class));
                    finish();
                } else if (PrefsHelper.getInt("login_step_v1", 0) == 2) {
                    // The launch intent's extras are copied on to MainActivity.
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtras(getIntent()));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 2000);
    }

}
