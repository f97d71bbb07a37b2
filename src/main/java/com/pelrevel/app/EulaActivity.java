package com.pelrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pelrevel.app.prefs.PrefsHelper;

public class EulaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        Button agreeButton = (Button) findViewById(R.id.agreebtn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean("agree", true);
                PrefsHelper.putInt("agreement_v1", 1);
                if (PrefsHelper.getInt("login_step_v1", 0) == 2) {
                    startActivity(new Intent(EulaActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(EulaActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }
}
