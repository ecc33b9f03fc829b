/*
 * Shows a small untitled screen with Cancel and Clean buttons. Cancel just closes it. Clean starts
 * NCCMainActivity with the "isDialog" extra set to true and then closes this screen.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.R;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView adds content, which is why
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_dialog);

        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnCancel, R.id.btnClean})
    public void onViewClicked(View view) {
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

        Intent i = new Intent(DialogActivity.this, NCCMainActivity.class);
        i.putExtra("isDialog", true);
        startActivity(i);
        // finishAfterTransition exists only from Lollipop on, so earlier versions call finish.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }else {
            finish();
        }
    }
}
