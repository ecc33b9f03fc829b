/*
 * Shows a small untitled screen with a junk size taken from the launching intent and lets the user
 * cancel or start cleaning. onCreate sets the window feature, inflates the layout, binds the label
 * and then fills in the size. The Clean button opens NCCMainActivity with an isDialog flag and
 * closes this screen.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.R;

public class JunkDialogActivity extends Activity {

    long size;
    @BindView(R.id.tvTotalSize)
    TextView tvTotalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_dialog_junk);
        ButterKnife.bind(this);
        getBundle();
    }

    private void getBundle() {
        // A missing "size" extra yields 0, which is then formatted by
        // JunkCleanActivity.getFileSize like any other byte count.
        size = getIntent().getLongExtra("size", 0);
        tvTotalSize.setText(JunkCleanActivity.getFileSize(size));
    }


    @OnClick({R.id.btnCancel, R.id.btnClean})
    public void onViewClicked(View view) {
        // Both buttons share this handler, which tells them apart by view ID.
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnClean:
                sendIntentToCleanJunk();
                break;
        }
    }

    private void sendIntentToCleanJunk() {
        Intent intetToJunk = new Intent(this, NCCMainActivity.class);
        intetToJunk.putExtra("isDialog", true);
        startActivity(intetToJunk);
        // finishAfterTransition exists only from API 21, so older devices fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

}
