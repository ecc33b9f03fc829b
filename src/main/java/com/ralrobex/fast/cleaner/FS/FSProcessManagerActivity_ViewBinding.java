/*
 * Binds the process-manager activity's views from a root view into its fields and routes clicks
 * from the select checkbox and the clean, select-all and select-inverse buttons to the activity's
 * onViewClicked. The constructor looks up each view by resource id and casts it to its field's
 * widget type. It also keeps the four clickable views in its own fields so unbind can detach their
 * listeners. unbind may be called once after construction; it nulls the activity's view fields and
 * drops the listeners.
 */
package com.ralrobex.fast.cleaner.FS;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class FSProcessManagerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private FSProcessManagerActivity target;

    /**
     * Clickable views kept only so unbind can clear their click listeners; the constructor assigns
     * each one once.
     */
    private View view7f0800eb;
    private View view7f0800e6;
    private View view7f0800e7;
    private View view7f0800e8;

    @UiThread
    public FSProcessManagerActivity_ViewBinding(FSProcessManagerActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FSProcessManagerActivity_ViewBinding(final FSProcessManagerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted string names the field in that error.
        target.mRunProcessNumTV = Utils.findRequiredViewAsType(source, R.id.fstv_runningprocess_num, "field 'mRunProcessNumTV'", TextView.class);
        target.fsMainLayout = Utils.findRequiredViewAsType(source, R.id.lyfs_list_fsproc, "field 'fsMainLayout'", LinearLayout.class);
        target.mMemoryTV = Utils.findRequiredViewAsType(source, R.id.fstv_memory_processmanager, "field 'mMemoryTV'", TextView.class);
        target.mProcessNuminList = Utils.findRequiredViewAsType(source, R.id.fstv_user_runningprocess, "field 'mProcessNuminList'", TextView.class);
        target.mSysProcessNumTV = Utils.findRequiredViewAsType(source, R.id.fstv_system_runningprocess, "field 'mSysProcessNumTV'", TextView.class);
        // Fetched as a plain View first so the same instance can be cast into the CheckBox field
        // and also receive the click listener.
        View view = Utils.findRequiredView(source, R.id.fsselect_checkbox, "field 'selectCheckbox' and method 'onViewClicked'");
        target.selectCheckbox = Utils.castView(view, R.id.fsselect_checkbox, "field 'selectCheckbox'", CheckBox.class);
        view7f0800eb = view;
        // The debouncing listener drops clicks that arrive before it is re-enabled on the main
        // thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four clickable views share this handler, so the activity tells them apart by
                // the clicked view.
                target.onViewClicked(clicked);
            }
        });
        target.appSizeLayout = Utils.findRequiredViewAsType(source, R.id.fsapp_size_layout, "field 'appSizeLayout'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.fslv_runningapps, "field 'mListView'", ListView.class);
        View view1 = Utils.findRequiredView(source, R.id.fsbtn_cleanprocess, "field 'btnCleanprocess' and method 'onViewClicked'");
        target.btnCleanprocess = Utils.castView(view1, R.id.fsbtn_cleanprocess, "field 'btnCleanprocess'", Button.class);
        view7f0800e6 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.fsbtn_selectall, "field 'btnSelectall' and method 'onViewClicked'");
        target.btnSelectall = Utils.castView(view2, R.id.fsbtn_selectall, "field 'btnSelectall'", Button.class);
        view7f0800e8 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.fsbtn_select_inverse, "field 'btnSelectInverse' and method 'onViewClicked'");
        target.btnSelectInverse = Utils.castView(view3, R.id.fsbtn_select_inverse, "field 'btnSelectInverse'", Button.class);
        view7f0800e7 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.actionLayout = Utils.findRequiredViewAsType(source, R.id.fsaction_layout, "field 'actionLayout'", LinearLayout.class);
        target.txRB = Utils.findRequiredViewAsType(source, R.id.tx_rb_fs, "field 'txRB'", TextView.class);
        target.txCD = Utils.findRequiredViewAsType(source, R.id.tx_cd_fs, "field 'txCD'", TextView.class);
        target.txBS = Utils.findRequiredViewAsType(source, R.id.tx_bs_fs, "field 'txBS'", TextView.class);
        target.txstartCC = Utils.findRequiredViewAsType(source, R.id.tx_startcc_fs, "field 'txstartCC'", TextView.class);
        target.imgRB = Utils.findRequiredViewAsType(source, R.id.img_rb_fs, "field 'imgRB'", ImageView.class);
        target.imgCD = Utils.findRequiredViewAsType(source, R.id.img_cd_fs, "field 'imgCD'", ImageView.class);
        target.imgBS = Utils.findRequiredViewAsType(source, R.id.img_bs_fs, "field 'imgBS'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before the field is cleared so the activity's fields can still be
        // nulled below.
        FSProcessManagerActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, since the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor bound, so the activity holds no view references after
        // unbinding.
        target.mRunProcessNumTV = null;
        target.fsMainLayout = null;
        target.mMemoryTV = null;
        target.mProcessNuminList = null;
        target.mSysProcessNumTV = null;
        target.selectCheckbox = null;
        target.appSizeLayout = null;
        target.mListView = null;
        target.btnCleanprocess = null;
        target.btnSelectall = null;
        target.btnSelectInverse = null;
        target.actionLayout = null;
        target.txRB = null;
        target.txCD = null;
        target.txBS = null;
        target.txstartCC = null;
        target.imgRB = null;
        target.imgCD = null;
        target.imgBS = null;

        // Removing the listeners stops later clicks from calling into the activity; the order of
        // these pairs does not matter.
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
        view7f0800e6.setOnClickListener(null);
        view7f0800e6 = null;
        view7f0800e8.setOnClickListener(null);
        view7f0800e8 = null;
        view7f0800e7.setOnClickListener(null);
        view7f0800e7 = null;
    }
}
