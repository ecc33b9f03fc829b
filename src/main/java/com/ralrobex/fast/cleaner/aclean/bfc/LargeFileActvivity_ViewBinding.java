/*
 * Butter Knife binding that looks up every bound view of LargeFileActvivity under a root view on
 * construction and assigns it to the activity's fields. It then attaches debounced click listeners
 * to five views, and all of them call the single onViewClicked(View), so the activity must tell
 * them apart by view id. Those five views are also kept in this object's own fields, so unbind can
 * detach their listeners. unbind may run once: afterwards the activity's view fields are null, and
 * a second call throws.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrobex.fast.cleaner.R;

/**
 * Binds the views of LargeFileActvivity and sends clicks on the sort icon, the three group
 * headers and the clean button to onViewClicked(View).
 */
public class LargeFileActvivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null as its already-cleared marker.
   */
  private LargeFileActvivity target;
  /**
   * Kept apart from the activity's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View ivMenuView;
  private View rlLessView;
  private View rlMoreView;
  private View rlBetweenView;
  private View btnCleanView;

  @UiThread
  public LargeFileActvivity_ViewBinding(LargeFileActvivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LargeFileActvivity_ViewBinding(final LargeFileActvivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error.
    target.historyToolbar = Utils.findRequiredViewAsType(source, R.id.historyToolbar, "field 'historyToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // Views with a click handler are found first and cast afterwards, so a lookup error names both
    // the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMainAppBar = Utils.findRequiredViewAsType(source, R.id.itemMainAppBar, "field 'itemMainAppBar'", AppBarLayout.class);
    target.lottieLoading = Utils.findRequiredViewAsType(source, R.id.lottieLoading, "field 'lottieLoading'", LottieAnimationView.class);
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", TextView.class);
    target.tvScannings = Utils.findRequiredViewAsType(source, R.id.tvScannings, "field 'tvScannings'", AppCompatTextView.class);
    // rlLess, rlMore and rlBetween are the group headers. The check box, icon, label and
    // RecyclerView of each group are bound as plain fields and get no listener here.
    view = Utils.findRequiredView(source, R.id.rlLess, "field 'rlLess' and method 'onViewClicked'");
    target.rlLess = Utils.castView(view, R.id.rlLess, "field 'rlLess'", RelativeLayout.class);
    rlLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbLess = Utils.findRequiredViewAsType(source, R.id.cbLess, "field 'cbLess'", CheckBox.class);
    target.ivLess = Utils.findRequiredViewAsType(source, R.id.ivLess, "field 'ivLess'", ImageView.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tvLess, "field 'tvLess'", AppCompatTextView.class);
    target.rvLess = Utils.findRequiredViewAsType(source, R.id.rvLess, "field 'rvLess'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlMore, "field 'rlMore' and method 'onViewClicked'");
    target.rlMore = Utils.castView(view, R.id.rlMore, "field 'rlMore'", RelativeLayout.class);
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbMore = Utils.findRequiredViewAsType(source, R.id.cbMore, "field 'cbMore'", CheckBox.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", AppCompatTextView.class);
    target.rvMore = Utils.findRequiredViewAsType(source, R.id.rvMore, "field 'rvMore'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlBetween, "field 'rlBetween' and method 'onViewClicked'");
    target.rlBetween = Utils.castView(view, R.id.rlBetween, "field 'rlBetween'", RelativeLayout.class);
    rlBetweenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbBetween = Utils.findRequiredViewAsType(source, R.id.cbBetween, "field 'cbBetween'", CheckBox.class);
    target.ivBetween = Utils.findRequiredViewAsType(source, R.id.ivBetween, "field 'ivBetween'", ImageView.class);
    target.tvBetween = Utils.findRequiredViewAsType(source, R.id.tvBetween, "field 'tvBetween'", AppCompatTextView.class);
    target.rvBetween = Utils.findRequiredViewAsType(source, R.id.rvBetween, "field 'rvBetween'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", AppCompatTextView.class);
    // btnClean shares onViewClicked with the headers and ivMenu. The activity can only tell it
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.btnClean, "field 'btnClean' and method 'onViewClicked'");
    target.btnClean = Utils.castView(view, R.id.btnClean, "field 'btnClean'", Button.class);
    btnCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views are bound without listeners.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.rvOverLay = Utils.findRequiredViewAsType(source, R.id.rvOverLay, "field 'rvOverLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LargeFileActvivity target = this.target;
    // Guards against a second unbind: target is cleared just below, so a repeated call throws
    // instead of working on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views even while the activity object is still
    // referenced. Any later use of these fields inside the activity will find null.
    target.historyToolbar = null;
    target.collapsingToolbarLayout = null;
    target.ivMenu = null;
    target.itemMainAppBar = null;
    target.lottieLoading = null;
    target.tvTotalSize = null;
    target.tvScannings = null;
    target.rlLess = null;
    target.cbLess = null;
    target.ivLess = null;
    target.tvLess = null;
    target.rvLess = null;
    target.rlMore = null;
    target.cbMore = null;
    target.ivMore = null;
    target.tvMore = null;
    target.rvMore = null;
    target.rlBetween = null;
    target.cbBetween = null;
    target.ivBetween = null;
    target.tvBetween = null;
    target.rvBetween = null;
    target.main = null;
    target.tvSelected = null;
    target.btnClean = null;
    target.nestedScrollView = null;
    target.tvMessage = null;
    target.rvOverLay = null;

    // Each of the five kept views loses its click listener, so a late click cannot call
    // onViewClicked on the released activity.
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    rlLessView.setOnClickListener(null);
    rlLessView = null;
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
    rlBetweenView.setOnClickListener(null);
    rlBetweenView = null;
    btnCleanView.setOnClickListener(null);
    btnCleanView = null;
  }
}
