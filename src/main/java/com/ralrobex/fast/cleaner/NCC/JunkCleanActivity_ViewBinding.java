/*
 * Connects JunkCleanActivity's view fields to the views in its layout, sends taps on six of those
 * views to the activity's onViewClicked handlers, and undoes all of it in unbind. The constructor
 * looks up each view by resource ID under a root view, casts it to the field's declared type and
 * stores it on the activity. For each clickable view it also keeps the view in a private field so
 * that its listener can be removed later. Binding must happen after the layout is inflated. unbind
 * may run only once, and it leaves every bound field on the activity null.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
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

public class JunkCleanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private JunkCleanActivity target;

  /**
   * Each of these private view fields holds one clickable view so that unbind can detach its click
   * listener; the target's own field is nulled separately.
   */
  private View view7f080065;

  private View view7f0801a7;

  private View view7f0801aa;

  private View view7f0801b2;

  private View view7f0801a6;

  private View view7f0801ab;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
    // Binds against the activity window's decor view, so setContentView must already have run or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkCleanActivity_ViewBinding(final JunkCleanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the ID is missing from the layout or
    // the view is not of the requested class. The quoted field description appears in the error
    // message.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rvSystemCache = Utils.findRequiredViewAsType(source, R.id.rvSystemCache, "field 'rvSystemCache'", RecyclerView.class);
    target.rvOverLay = Utils.findRequiredViewAsType(source, R.id.rvOverLay, "field 'rvOverLay'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.rvAdJunk = Utils.findRequiredViewAsType(source, R.id.rvAdJunk, "field 'rvAdJunk'", RecyclerView.class);
    target.rvJunkFiles = Utils.findRequiredViewAsType(source, R.id.rvJunkFiles, "field 'rvJunkFiles'", RecyclerView.class);
    target.rvApk = Utils.findRequiredViewAsType(source, R.id.rvApk, "field 'rvApk'", RecyclerView.class);
    target.tvSystemCacheSize = Utils.findRequiredViewAsType(source, R.id.tvSystemCacheSize, "field 'tvSystemCacheSize'", AppCompatTextView.class);
    target.cbSystemCache = Utils.findRequiredViewAsType(source, R.id.cbSystemCache, "field 'cbSystemCache'", CheckBox.class);
    // A view that is both a field and a click source is looked up once and then cast, so the same
    // instance fills the field and receives the listener. The description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.rlSystemCache, "field 'rlSystemCache' and method 'onViewClicked'");
    target.rlSystemCache = Utils.castView(view, R.id.rlSystemCache, "field 'rlSystemCache'", RelativeLayout.class);
    view7f0801b2 = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps before doClick forwards the
    // tapped view to the activity's onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCacheJunkSize = Utils.findRequiredViewAsType(source, R.id.tvCacheJunkSize, "field 'tvCacheJunkSize'", AppCompatTextView.class);
    target.cbCacheJunk = Utils.findRequiredViewAsType(source, R.id.cbCacheJunk, "field 'cbCacheJunk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlCacheJunk, "field 'rlCacheJunk' and method 'onViewClicked'");
    target.rlCacheJunk = Utils.castView(view, R.id.rlCacheJunk, "field 'rlCacheJunk'", RelativeLayout.class);
    view7f0801aa = view;
    // Same pattern as the system cache row: the tapped row view is forwarded so onViewClicked can
    // branch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAdJunkSize = Utils.findRequiredViewAsType(source, R.id.tvAdJunkSize, "field 'tvAdJunkSize'", AppCompatTextView.class);
    target.cbAdJunk = Utils.findRequiredViewAsType(source, R.id.cbAdJunk, "field 'cbAdJunk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlAdJunk, "field 'rlAdJunk' and method 'onViewClicked'");
    target.rlAdJunk = Utils.castView(view, R.id.rlAdJunk, "field 'rlAdJunk'", RelativeLayout.class);
    view7f0801a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvApksSize = Utils.findRequiredViewAsType(source, R.id.tvApksSize, "field 'tvApksSize'", AppCompatTextView.class);
    target.cbApk = Utils.findRequiredViewAsType(source, R.id.cbApk, "field 'cbApk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlApk, "field 'rlApk' and method 'onViewClicked'");
    target.rlApk = Utils.castView(view, R.id.rlApk, "field 'rlApk'", RelativeLayout.class);
    view7f0801a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clean-more row has a field and a listener but no size label or checkbox bound alongside
    // it.
    view = Utils.findRequiredView(source, R.id.rlCleanMore, "field 'rlCleanMore' and method 'onViewClicked'");
    target.rlCleanMore = Utils.castView(view, R.id.rlCleanMore, "field 'rlCleanMore'", RelativeLayout.class);
    view7f0801ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvThumSize = Utils.findRequiredViewAsType(source, R.id.tvThumSize, "field 'tvThumSize'", AppCompatTextView.class);
    target.cbThumb = Utils.findRequiredViewAsType(source, R.id.cbThumb, "field 'cbThumb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnClean, "field 'btnClean' and method 'onViewClicked'");
    target.btnClean = Utils.castView(view, R.id.btnClean, "field 'btnClean'", Button.class);
    view7f080065 = view;
    // Unlike the rows above, the clean button calls the no-argument onViewClicked overload, so
    // that handler cannot tell which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The remaining lookups are plain fields with no listeners, so unbind only has to null them.
    target.llThumb = Utils.findRequiredViewAsType(source, R.id.llThumb, "field 'llThumb'", LinearLayout.class);
    target.llThumbMain = Utils.findRequiredViewAsType(source, R.id.llThumbMain, "field 'llThumbMain'", LinearLayout.class);
    target.itemMainAppBar = Utils.findRequiredViewAsType(source, R.id.itemMainAppBar, "field 'itemMainAppBar'", AppBarLayout.class);
    target.ivSystemCache = Utils.findRequiredViewAsType(source, R.id.ivSystemCache, "field 'ivSystemCache'", ImageView.class);
    target.ivJunk = Utils.findRequiredViewAsType(source, R.id.ivJunk, "field 'ivJunk'", ImageView.class);
    target.ivAdjunk = Utils.findRequiredViewAsType(source, R.id.ivAdjunk, "field 'ivAdjunk'", ImageView.class);
    target.ivApk = Utils.findRequiredViewAsType(source, R.id.ivApk, "field 'ivApk'", ImageView.class);
    target.ivCleanMore = Utils.findRequiredViewAsType(source, R.id.ivCleanMore, "field 'ivCleanMore'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", AppCompatTextView.class);
    target.lottieLoading = Utils.findRequiredViewAsType(source, R.id.lottieLoading, "field 'lottieLoading'", LottieAnimationView.class);
  }

  /**
   * Clears the target reference first, then nulls every bound field, then detaches the six click
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    JunkCleanActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.nestedScrollView = null;
    target.rvSystemCache = null;
    target.rvOverLay = null;
    target.tvMessage = null;
    target.rvAdJunk = null;
    target.rvJunkFiles = null;
    target.rvApk = null;
    target.tvSystemCacheSize = null;
    target.cbSystemCache = null;
    target.rlSystemCache = null;
    target.tvCacheJunkSize = null;
    target.cbCacheJunk = null;
    target.rlCacheJunk = null;
    target.tvAdJunkSize = null;
    target.cbAdJunk = null;
    target.rlAdJunk = null;
    target.tvApksSize = null;
    target.cbApk = null;
    target.rlApk = null;
    target.rlCleanMore = null;
    target.tvTotalSize = null;
    target.ivIcon = null;
    target.tvThumSize = null;
    target.cbThumb = null;
    target.btnClean = null;
    target.llThumb = null;
    target.llThumbMain = null;
    target.itemMainAppBar = null;
    target.ivSystemCache = null;
    target.ivJunk = null;
    target.ivAdjunk = null;
    target.ivApk = null;
    target.ivCleanMore = null;
    target.tvSelected = null;
    target.lottieLoading = null;

    // Each anonymous listener captures the activity. Leaving it on its view would keep the
    // activity reachable through the view hierarchy.
    view7f0801b2.setOnClickListener(null);
    view7f0801b2 = null;
    view7f0801aa.setOnClickListener(null);
    view7f0801aa = null;
    view7f0801a6.setOnClickListener(null);
    view7f0801a6 = null;
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }

}
