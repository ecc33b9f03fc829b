/*
 * Binds BFCMainActivity's start button in ButterKnife's style. The constructor finds the required
 * view under the given root, stores it in the activity's field and routes its clicks to
 * onViewClicked. unbind undoes both and may be called only once.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class BFCMainActivity_ViewBinding implements Unbinder {
  private BFCMainActivity target;

  private View btnStartView;

  @UiThread
  public BFCMainActivity_ViewBinding(BFCMainActivity target) {
    // Uses the window's decor view as the search root, which contains the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BFCMainActivity_ViewBinding(final BFCMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BFCMainActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;

    // Clears the listener so the view no longer calls into the activity.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
