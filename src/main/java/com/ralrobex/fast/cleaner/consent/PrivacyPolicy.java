/*
 * Shows the activity_privacy_policy layout and does nothing more; any content on screen comes from
 * that layout.
 */
package com.ralrobex.fast.cleaner.consent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrobex.fast.cleaner.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
