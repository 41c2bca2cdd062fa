/*
 * The login button checks only that the phone field is not empty and never stores the number. It
 * then adds the signup bonus, opens the tab screen and finishes itself, so back does not return to
 * login.
 */
package com.dortaza.profiletracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for a phone number; the first login adds the 35 coins signup bonus.
 */
public class LoginActivity extends Activity {

    EditText phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextFieldUtils.isEmpty(phoneNumber)) {
                    phoneNumber.setError("Please enter your phone number");
                    return;
                }
                addSignupBonus();
                startActivity(new Intent(LoginActivity.this, SimpleTabsActivity.class));
                finish();
            }
        });
    }

    private void addSignupBonus() {
        SharedPreferences prefs = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        // The bonus goes in only when no total is saved yet, so a later login keeps an existing
        // total; for example, 60 stays 60. commit() writes synchronously before the next screen
        // reads the total.
        if (prefs.getString("save_total_coins", "").isEmpty()) {
            prefs.edit().putString("save_total_coins", "35").commit();
        }
    }
}
