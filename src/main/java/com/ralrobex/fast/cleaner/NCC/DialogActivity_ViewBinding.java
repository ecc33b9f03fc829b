/*
 * Wires DialogActivity's Cancel and Clean buttons to its onViewClicked method and keeps both views
 * so that unbind can detach them.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  private View cancelButton;

  private View cleanButton;

  @UiThread
  public DialogActivity_ViewBinding(DialogActivity target) {
    // With no separate root view, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the error message names the handler.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onViewClicked'");
    cancelButton = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClean, "method 'onViewClicked'");
    cleanButton = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    cleanButton.setOnClickListener(null);
    cleanButton = null;
  }
}
