/*
 * Binds the views of BSProcessManagerActivity's layout into that activity's fields and sends
 * clicks on four of them to its onViewClicked handler. The one-argument constructor searches the
 * whole window; the two-argument one looks up each view by id, casts it to the field's type and
 * stores it in the target. The four clickable views are also kept here, so unbind() can detach
 * their listeners. unbind() clears every field it set and may run only once per binding.
 */
package com.ralrobex.fast.cleaner.BS;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class BSProcessManagerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is live; unbind() sets it to null, and that null is how a second
     * unbind() is detected.
     */
    private BSProcessManagerActivity target;

    /**
     * Kept only so unbind() can remove the click listeners these views hold.
     */
    private View selectCheckboxView;
    private View btnCleanprocessView;
    private View btnSelectallView;
    private View btnSelectInverseView;

    @UiThread
    public BSProcessManagerActivity_ViewBinding(BSProcessManagerActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BSProcessManagerActivity_ViewBinding(final BSProcessManagerActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error thrown when the id is absent or the
        // view has another type, so a layout change fails here rather than later with a null
        // field.
        target.mRunProcessNumTV = Utils.findRequiredViewAsType(source, R.id.bstv_runningprocess_num, "field 'mRunProcessNumTV'", TextView.class);
        target.bsMainLayout = Utils.findRequiredViewAsType(source, R.id.lybs_list_bsproc, "field 'bsMainLayout'", LinearLayout.class);
        target.mMemoryTV = Utils.findRequiredViewAsType(source, R.id.bstv_memory_processmanager, "field 'mMemoryTV'", TextView.class);
        target.mProcessNuminList = Utils.findRequiredViewAsType(source, R.id.bstv_user_runningprocess, "field 'mProcessNuminList'", TextView.class);
        target.mSysProcessNumTV = Utils.findRequiredViewAsType(source, R.id.bstv_system_runningprocess, "field 'mSysProcessNumTV'", TextView.class);
        // Looked up without a cast first, because the same view is needed both as the typed field
        // and as the target of a click listener.
        View view = Utils.findRequiredView(source, R.id.bsselect_checkbox, "field 'selectCheckbox' and method 'onViewClicked'");
        target.selectCheckbox = Utils.castView(view, R.id.bsselect_checkbox, "field 'selectCheckbox'", CheckBox.class);
        selectCheckboxView = view;
        // The checkbox and the three buttons all call the same onViewClicked, so that method must
        // tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.appSizeLayout = Utils.findRequiredViewAsType(source, R.id.bsapp_size_layout, "field 'appSizeLayout'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.bslv_runningapps, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bsbtn_cleanprocess, "field 'btnCleanprocess' and method 'onViewClicked'");
        target.btnCleanprocess = Utils.castView(view, R.id.bsbtn_cleanprocess, "field 'btnCleanprocess'", Button.class);
        btnCleanprocessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bsbtn_selectall, "field 'btnSelectall' and method 'onViewClicked'");
        target.btnSelectall = Utils.castView(view, R.id.bsbtn_selectall, "field 'btnSelectall'", Button.class);
        btnSelectallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bsbtn_select_inverse, "field 'btnSelectInverse' and method 'onViewClicked'");
        target.btnSelectInverse = Utils.castView(view, R.id.bsbtn_select_inverse, "field 'btnSelectInverse'", Button.class);
        btnSelectInverseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.actionLayout = Utils.findRequiredViewAsType(source, R.id.bsaction_layout, "field 'actionLayout'", LinearLayout.class);
        target.tv_exteded = Utils.findRequiredViewAsType(source, R.id.tx_extend_btry_opt, "field 'tv_exteded'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BSProcessManagerActivity target = this.target;
        // A second call throws instead of passing silently, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so an exception during clearing
        // still counts the binding as cleared.
        this.target = null;

        target.mRunProcessNumTV = null;
        target.bsMainLayout = null;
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
        target.tv_exteded = null;

        // Removing each listener breaks the reference from the view to the anonymous listener,
        // which captures target.
        selectCheckboxView.setOnClickListener(null);
        selectCheckboxView = null;
        btnCleanprocessView.setOnClickListener(null);
        btnCleanprocessView = null;
        btnSelectallView.setOnClickListener(null);
        btnSelectallView = null;
        btnSelectInverseView.setOnClickListener(null);
        btnSelectInverseView = null;
    }
}
