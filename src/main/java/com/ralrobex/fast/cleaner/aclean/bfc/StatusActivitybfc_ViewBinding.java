/*
 * Butter Knife binding that fills StatusActivitybfc's ivDone image field and tvCacheSize text
 * field from its layout, and clears both fields again on unbind.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class StatusActivitybfc_ViewBinding implements Unbinder {
    private StatusActivitybfc target;

    @UiThread
    public StatusActivitybfc_ViewBinding(StatusActivitybfc target) {
        // With no source view given, the lookup runs over the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatusActivitybfc_ViewBinding(StatusActivitybfc target, View source) {
        this.target = target;

        target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatusActivitybfc target = this.target;
        // Target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDone = null;
        target.tvCacheSize = null;
    }
}
