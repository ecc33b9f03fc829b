/*
 * Gates the large-file screen behind both external storage permissions, read and write.
 * checkUserPermission runs on creation, on each start-button tap and after a permission answer. If
 * every permission is granted it starts LargeFileActvivity; otherwise it asks for them. The button
 * is wired through ButterKnife, and this screen stays beneath the large-file screen.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.R;

public class BFCMainActivity extends AppCompatActivity {

    @BindView(R.id.btnStart)
    Button btnStart;
    private String STORAGEPERMISSION[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int STORAGEPERMISSIONCODE = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.bfc_activity_main);
        // Binds btnStart and its click to onViewClicked through the binding class. It must follow
        // setContentView so the views exist.
        ButterKnife.bind(this);
        checkUserPermission();
    }

    private void checkUserPermission() {
        if (hasPermissions(BFCMainActivity.this, STORAGEPERMISSION)) {
            startActivity(new Intent(this, LargeFileActvivity.class));
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public boolean hasPermissions(Context mContext, String[] permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;
    }

    public void requestStoragePermissions() {
        // Asks for both at once under code 1200; the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, STORAGEPERMISSION, STORAGEPERMISSIONCODE);
    }

    @OnClick(R.id.btnStart)
    public void onViewClicked() {
        checkUserPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes on once both are granted; after a denial the start button asks again.
        if (hasPermissions(BFCMainActivity.this, STORAGEPERMISSION)) {
            checkUserPermission();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back and returns true to mark it handled.
        super.onBackPressed();
        return true;
    }
}
