/*
 * Connects the views of a ProcessManagerActivity screen to that activity's fields, and sends
 * clicks from the checkbox and three buttons to the activity's single onViewClicked method. Each
 * lookup is required: if a view with the expected id is missing or has the wrong type, Butter
 * Knife's Utils throws and names the field in its message. The four clickable views are also kept
 * in this object so that unbind can later remove their listeners. unbind then clears every bound
 * field and may run only once per binding.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.fast.cleaner.R;

public class ProcessManagerActivity_ViewBinding implements Unbinder {
  private ProcessManagerActivity target;

  /**
   * These four fields hold the clickable views only so that unbind can detach their listeners. The
   * other bound views need no such handle.
   */
  private View view2131362026;

  private View view2131361865;

  private View view2131361874;

  private View view2131361875;

  @UiThread
  public ProcessManagerActivity_ViewBinding(ProcessManagerActivity target) {
    // Lookups start from the window's decor view, so they cover the whole window. The content view
    // must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessManagerActivity_ViewBinding(final ProcessManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mRunProcessNumTV = Utils.findRequiredViewAsType(source, R.id.tv_runningprocess_num, "field 'mRunProcessNumTV'", TextView.class);
    target.mMemoryTV = Utils.findRequiredViewAsType(source, R.id.tv_memory_processmanager, "field 'mMemoryTV'", TextView.class);
    // The raw view is fetched first and cast afterwards because the uncast View is still needed to
    // attach the listener. The description string is used only in error messages.
    view = Utils.findRequiredView(source, R.id.select_checkbox, "field 'selectCheckbox' and method 'onViewClicked'");
    target.selectCheckbox = Utils.castView(view, R.id.select_checkbox, "field 'selectCheckbox'", CheckBox.class);
    view2131362026 = view;
    // All four listeners forward to the same target method, so onViewClicked must tell the views
    // apart by the id of v. The debouncing base class drops rapid repeated clicks before they
    // reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.appSizeLayout = Utils.findRequiredViewAsType(source, R.id.app_size_layout, "field 'appSizeLayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_runningapps, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_cleanprocess, "field 'btnCleanprocess' and method 'onViewClicked'");
    target.btnCleanprocess = Utils.castView(view, R.id.btn_cleanprocess, "field 'btnCleanprocess'", Button.class);
    view2131361865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selectall, "field 'btnSelectall' and method 'onViewClicked'");
    target.btnSelectall = Utils.castView(view, R.id.btn_selectall, "field 'btnSelectall'", Button.class);
    view2131361874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_inverse, "field 'btnSelectInverse' and method 'onViewClicked'");
    target.btnSelectInverse = Utils.castView(view, R.id.btn_select_inverse, "field 'btnSelectInverse'", Button.class);
    view2131361875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.RelativeLyMain = Utils.findRequiredViewAsType(source, R.id.relatively_njcpro_main, "field 'RelativeLyMain'", RelativeLayout.class);
    target.RelativeLyMainRockets = Utils.findRequiredViewAsType(source, R.id.relatively_njcpro_rocket, "field 'RelativeLyMainRockets'", RelativeLayout.class);
    target.rocket = Utils.findRequiredViewAsType(source, R.id.img_rocket_orange_rbbigpro, "field 'rocket'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessManagerActivity target = this.target;
    // A null target means unbind has already run. A second call fails fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRunProcessNumTV = null;
    target.mMemoryTV = null;
    target.selectCheckbox = null;
    target.appSizeLayout = null;
    target.mListView = null;
    target.btnCleanprocess = null;
    target.btnSelectall = null;
    target.btnSelectInverse = null;
    target.actionLayout = null;
    target.RelativeLyMain = null;
    target.RelativeLyMainRockets = null;
    target.rocket = null;

    // Each anonymous listener captures the final target. Removing the listeners stops the views
    // from holding the activity after unbinding.
    view2131362026.setOnClickListener(null);
    view2131362026 = null;
    view2131361865.setOnClickListener(null);
    view2131361865 = null;
    view2131361874.setOnClickListener(null);
    view2131361874 = null;
    view2131361875.setOnClickListener(null);
    view2131361875 = null;
  }
}
