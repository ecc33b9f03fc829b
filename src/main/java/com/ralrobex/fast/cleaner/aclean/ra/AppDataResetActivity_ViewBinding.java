/*
 * Butter Knife binding for AppDataResetActivity. It looks up the list, overlay, message, total,
 * selection text and loading animation views by id and assigns them to the activity's fields.
 * unbind nulls those fields so the views are no longer held. The activity calls ButterKnife.bind
 * after setContentView, so the ids are present when these lookups run.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrobex.fast.cleaner.R;

public class AppDataResetActivity_ViewBinding implements Unbinder {
    private AppDataResetActivity target;

    @UiThread
    public AppDataResetActivity_ViewBinding(AppDataResetActivity target) {
        // Without an explicit source, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppDataResetActivity_ViewBinding(AppDataResetActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
        // layout change that drops one of these ids fails at bind time.
        target.rvSystemCache = Utils.findRequiredViewAsType(source, R.id.rvSystemCache, "field 'rvSystemCache'", RecyclerView.class);
        target.rvOverLay = Utils.findRequiredViewAsType(source, R.id.rvOverLay, "field 'rvOverLay'", RelativeLayout.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", AppCompatTextView.class);
        target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", AppCompatTextView.class);
        target.lottieLoading = Utils.findRequiredViewAsType(source, R.id.lottieLoading, "field 'lottieLoading'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppDataResetActivity target = this.target;
        // Target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSystemCache = null;
        target.rvOverLay = null;
        target.tvMessage = null;
        target.tvTotalSize = null;
        target.tvSelected = null;
        target.lottieLoading = null;
    }
}
