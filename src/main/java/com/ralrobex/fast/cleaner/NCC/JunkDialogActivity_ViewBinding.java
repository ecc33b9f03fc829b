/*
 * Binds JunkDialogActivity's size label and wires its Cancel and Clean buttons to the activity's
 * onViewClicked, which tells them apart by view ID. Each button is kept in a private field only so
 * that unbind can remove its listener. unbind clears the label and both listeners and throws if
 * called a second time.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class JunkDialogActivity_ViewBinding implements Unbinder {
  private JunkDialogActivity target;

  private View view7f080065;

  private View view7f080064;

  @UiThread
  public JunkDialogActivity_ViewBinding(JunkDialogActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkDialogActivity_ViewBinding(final JunkDialogActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", TextView.class);
    // The buttons have no field on the activity; the description mentions only the method, and the
    // view is kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onViewClicked'");
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClean, "method 'onViewClicked'");
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the target reference before touching anything else, so a repeated call fails at the
   * check below instead of dereferencing cleared views.
   */
  @Override
  @CallSuper
  public void unbind() {
    JunkDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalSize = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
