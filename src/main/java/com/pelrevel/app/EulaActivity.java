/*
 * Shows the agreement. Accepting stores both agreement flags and opens MainActivity when sign-in
 * has finished (login_step_v1 is 2), otherwise LoginActivity. The screen then finishes so Back
 * does not return to it.
 */
package com.pelrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelrevel.app.prefs.PrefsHelper;

public class EulaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        findViewById(R.id.agreebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean("agree", true);
                PrefsHelper.putInt("agreement_v1", 1);
                startActivity(new Intent(EulaActivity.this,
                        PrefsHelper.getInt("login_step_v1", 0) == 2 ? MainActivity.class : LoginActivity.class));
                finish();
            }
        });
    }
}
