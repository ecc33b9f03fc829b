/*
 * Connects PermissionActivity's btnPermission button to its onViewClicked method and removes that
 * link again in unbind.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  private View view7f080045;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btnPermission view.
    view = Utils.findRequiredView(source, R.id.btnPermission, "method 'onViewClicked'");
    view7f080045 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so one double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f080045.setOnClickListener(null);
    view7f080045 = null;
  }
}
