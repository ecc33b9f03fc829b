/*
 * Routes a widget tap to the boost: before Android 8.0 it opens RBProActi directly, and from 8.0
 * on it opens RbUsage, which checks usage access first.
 */
package com.ralrobex.fast.cleaner.Rbwidget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.RB.RBProActi;
import com.ralrobex.fast.cleaner.RB.RbUsage;

public class RBWidgetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widget_acti);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent boostIntent = new Intent(this, RBProActi.class);
            startActivity(boostIntent);
        } else {
            Intent usageIntent = new Intent(this, RbUsage.class);
            startActivity(usageIntent);
        }

    }
}
