/*
 * Connects NJCMainActivity to its layout. The constructor looks up each required view by id from a
 * root view and stores it in the activity's matching field. Fifteen of those views also get a
 * click listener that forwards the click to target.onViewClicked. unbind reverses this, nulling
 * every bound field on the activity and removing the fifteen listeners, and it may run only once
 * per binding. The listener views are kept in fields of their own so unbind can still reach them
 * after the activity's fields are cleared.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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

import com.ralrobex.fast.cleaner.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class NJCMainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private NJCMainActivity target;

  /**
   * Each of these fields holds one view that was given a click listener, so unbind can detach
   * exactly those listeners.
   */
  private View cacheJunkCheckboxListenerView;
  private View cacheJunkCardListenerView;
  private View obsoleteJunkCheckboxListenerView;
  private View obsoleteJunkCardListenerView;
  private View clearSelectedJunksListenerView;
  private View clearAllJunksListenerView;
  private View thumbnailsJunkCheckboxListenerView;
  private View thumbnailsJunkCardListenerView;
  private View cleanAllDataListenerView;
  private View memoryUseCheckboxListenerView;
  private View memoryUseCardListenerView;
  private View addJunkCheckboxListenerView;
  private View addJunkCardListenerView;
  private View catchPowerFullCleanListenerView;
  private View cleanMemoryCleanerListenerView;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity's content
   * view is set; otherwise the required lookups find nothing and throw.
   */
  @UiThread
  public NJCMainActivity_ViewBinding(NJCMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NJCMainActivity_ViewBinding(final NJCMainActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each view that needs both a field and a listener, then
    // copied into that view's own listener field.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class; the quoted text only names the field in that error message.
    target.totalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'totalSize'", TextView.class);
    target.selectedFileSize = Utils.findRequiredViewAsType(source, R.id.selected_file_size, "field 'selectedFileSize'", TextView.class);
    // A clickable view is fetched untyped first because the listener goes on the plain View while
    // the field gets the cast result; castView throws if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cache_junk_checkbox, "field 'cacheJunkCheckbox' and method 'onViewClicked'");
    target.cacheJunkCheckbox = Utils.castView(view, R.id.cache_junk_checkbox, "field 'cacheJunkCheckbox'", CheckBox.class);
    cacheJunkCheckboxListenerView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // reset has run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onViewClicked with the clicked view, so that view is
        // the only thing that tells the fifteen sources apart.
        target.onViewClicked(p0);
      }
    });
    target.chacheJunkSize = Utils.findRequiredViewAsType(source, R.id.chache_junk_size, "field 'chacheJunkSize'", TextView.class);
    // The cache section's card is bound as a CardView and is clickable in its own right, alongside
    // its checkbox; both route to the same handler.
    view = Utils.findRequiredView(source, R.id.cache_junk_card_view, "field 'cacheJunkRelativeLayout' and method 'onViewClicked'");
    target.cacheJunkRelativeLayout = Utils.castView(view, R.id.cache_junk_card_view, "field 'cacheJunkRelativeLayout'", CardView.class);
    cacheJunkCardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The up and down arrows and the section's RecyclerView are bound without listeners, so clicks
    // on them reach no handler from this binding.
    target.cacheJunkUpArrow = Utils.findRequiredViewAsType(source, R.id.cache_junk_up_arrow, "field 'cacheJunkUpArrow'", ImageView.class);
    target.cacheJunkDownArrow = Utils.findRequiredViewAsType(source, R.id.cache_junk_down_arrow, "field 'cacheJunkDownArrow'", ImageView.class);
    target.cacheJunkRecycleView = Utils.findRequiredViewAsType(source, R.id.cache_junk_recycle_view, "field 'cacheJunkRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.obsolete_junk_checkbox, "field 'obsoleteJunkCheckbox' and method 'onViewClicked'");
    target.obsoleteJunkCheckbox = Utils.castView(view, R.id.obsolete_junk_checkbox, "field 'obsoleteJunkCheckbox'", CheckBox.class);
    obsoleteJunkCheckboxListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The obsolete section repeats the cache pattern of size text, clickable checkbox, clickable
    // card, list and arrows; each lookup is independent, so their order has no effect on the
    // result.
    target.obsoleteJunkSize = Utils.findRequiredViewAsType(source, R.id.obsolete_junk_size, "field 'obsoleteJunkSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.obsolete_junk_card_view, "field 'obsoleteJunkRelativeLayout' and method 'onViewClicked'");
    target.obsoleteJunkRelativeLayout = Utils.castView(view, R.id.obsolete_junk_card_view, "field 'obsoleteJunkRelativeLayout'", CardView.class);
    obsoleteJunkCardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.obsoleteJunkRecycleView = Utils.findRequiredViewAsType(source, R.id.obsolete_junk_recycle_view, "field 'obsoleteJunkRecycleView'", RecyclerView.class);
    target.obsoleteJunkDownArrow = Utils.findRequiredViewAsType(source, R.id.obsolete_junk_down_arrow, "field 'obsoleteJunkDownArrow'", ImageView.class);
    target.obsoleteJunkUpArrow = Utils.findRequiredViewAsType(source, R.id.obsolete_junk_up_arrow, "field 'obsoleteJunkUpArrow'", ImageView.class);
    // The two floating action buttons are a library class, so castView checks the view against
    // that class rather than a platform one.
    view = Utils.findRequiredView(source, R.id.clear_selected_junks, "field 'clearSelectedJunks' and method 'onViewClicked'");
    target.clearSelectedJunks = Utils.castView(view, R.id.clear_selected_junks, "field 'clearSelectedJunks'", FloatingActionButton.class);
    clearSelectedJunksListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_all_junks, "field 'clearAllJunks' and method 'onViewClicked'");
    target.clearAllJunks = Utils.castView(view, R.id.clear_all_junks, "field 'clearAllJunks'", FloatingActionButton.class);
    clearAllJunksListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Containers such as cachesLayout and actionLayout are bound for the activity to use but get
    // no listener.
    target.cachesLayout = Utils.findRequiredViewAsType(source, R.id.caches_layout, "field 'cachesLayout'", LinearLayout.class);
    target.thumbnailsJunkDownArrow = Utils.findRequiredViewAsType(source, R.id.thumbnails_junk_down_arrow, "field 'thumbnailsJunkDownArrow'", ImageView.class);
    target.thumbnailsJunkUpArrow = Utils.findRequiredViewAsType(source, R.id.thumbnails_junk_up_arrow, "field 'thumbnailsJunkUpArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.thumbnails_junk_checkbox, "field 'thumbnailsJunkCheckbox' and method 'onViewClicked'");
    target.thumbnailsJunkCheckbox = Utils.castView(view, R.id.thumbnails_junk_checkbox, "field 'thumbnailsJunkCheckbox'", CheckBox.class);
    thumbnailsJunkCheckboxListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The thumbnails section is the third with both a listened checkbox and a listened card; its
    // size text and list in between are bound without listeners.
    target.thumbnailsJunkSize = Utils.findRequiredViewAsType(source, R.id.thumbnails_junk_size, "field 'thumbnailsJunkSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thumbnails_junk_card_view, "field 'thumbnailsJunkRelativeLayout' and method 'onViewClicked'");
    target.thumbnailsJunkRelativeLayout = Utils.castView(view, R.id.thumbnails_junk_card_view, "field 'thumbnailsJunkRelativeLayout'", CardView.class);
    thumbnailsJunkCardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.thumbnailsJunkRecycleView = Utils.findRequiredViewAsType(source, R.id.thumbnails_junk_recycle_view, "field 'thumbnailsJunkRecycleView'", RecyclerView.class);
    // cleanAllData is a plain Button whose click goes through the same debounced path as the
    // checkboxes and cards.
    view = Utils.findRequiredView(source, R.id.clean_all_data, "field 'cleanAllData' and method 'onViewClicked'");
    target.cleanAllData = Utils.castView(view, R.id.clean_all_data, "field 'cleanAllData'", Button.class);
    cleanAllDataListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The memory-use section binds its arrows and size text before its checkbox and card; its list
    // comes further down, after the add-junk card.
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", RelativeLayout.class);
    target.memoryUseDownArrow = Utils.findRequiredViewAsType(source, R.id.memory_use_down_arrow, "field 'memoryUseDownArrow'", ImageView.class);
    target.memoryUseUpArrow = Utils.findRequiredViewAsType(source, R.id.memory_use_up_arrow, "field 'memoryUseUpArrow'", ImageView.class);
    target.memoryUseSize = Utils.findRequiredViewAsType(source, R.id.memory_use_size, "field 'memoryUseSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.memory_use_checkbox, "field 'memoryUseCheckbox' and method 'onViewClicked'");
    target.memoryUseCheckbox = Utils.castView(view, R.id.memory_use_checkbox, "field 'memoryUseCheckbox'", CheckBox.class);
    memoryUseCheckboxListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.memory_use_card_view, "field 'memoryUseCardView' and method 'onViewClicked'");
    target.memoryUseCardView = Utils.castView(view, R.id.memory_use_card_view, "field 'memoryUseCardView'", CardView.class);
    memoryUseCardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add-junk section follows the same shape: arrows and size without listeners, then a
    // listened checkbox and a listened card.
    target.addJunkDownArrow = Utils.findRequiredViewAsType(source, R.id.add_junk_down_arrow, "field 'addJunkDownArrow'", ImageView.class);
    target.addJunkUpArrow = Utils.findRequiredViewAsType(source, R.id.add_junk_up_arrow, "field 'addJunkUpArrow'", ImageView.class);
    target.addJunkSize = Utils.findRequiredViewAsType(source, R.id.add_junk_size, "field 'addJunkSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_junk_checkbox, "field 'addJunkCheckbox' and method 'onViewClicked'");
    target.addJunkCheckbox = Utils.castView(view, R.id.add_junk_checkbox, "field 'addJunkCheckbox'", CheckBox.class);
    addJunkCheckboxListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_junk_card_view, "field 'addJunkCardView' and method 'onViewClicked'");
    target.addJunkCardView = Utils.castView(view, R.id.add_junk_card_view, "field 'addJunkCardView'", CardView.class);
    addJunkCardListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both section lists are looked up here, after their cards; each must exist in the layout or
    // construction fails.
    target.addJunkRecycleView = Utils.findRequiredViewAsType(source, R.id.add_junk_recycle_view, "field 'addJunkRecycleView'", RecyclerView.class);
    target.memoryUseRecycleView = Utils.findRequiredViewAsType(source, R.id.memory_use_recycle_view, "field 'memoryUseRecycleView'", RecyclerView.class);
    // The catchPowerFullClean button gets a listener, while the powerFullClean card that follows
    // is bound without one.
    view = Utils.findRequiredView(source, R.id.catch_power_full_clean, "field 'catchPowerFullClean' and method 'onViewClicked'");
    target.catchPowerFullClean = Utils.castView(view, R.id.catch_power_full_clean, "field 'catchPowerFullClean'", Button.class);
    catchPowerFullCleanListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.powerFullClean = Utils.findRequiredViewAsType(source, R.id.power_full_clean, "field 'powerFullClean'", CardView.class);
    // The last listener binding; after it all fifteen listener fields are set, which unbind relies
    // on when it calls setOnClickListener on each without a null check.
    view = Utils.findRequiredView(source, R.id.clean_memory_cleaner, "field 'cleanMemoryCleaner' and method 'onViewClicked'");
    target.cleanMemoryCleaner = Utils.castView(view, R.id.clean_memory_cleaner, "field 'cleanMemoryCleaner'", Button.class);
    cleanMemoryCleanerListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one, as CallSuper marks, or the fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    NJCMainActivity target = this.target;
    // A second call finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields, using the local copy, so the binding
    // stops holding the activity while the clearing below continues.
    this.target = null;

    // Nulling each field lets the activity drop its references to the views; any use of these
    // fields after unbind meets null.
    target.totalSize = null;
    target.selectedFileSize = null;
    target.cacheJunkCheckbox = null;
    target.chacheJunkSize = null;
    target.cacheJunkRelativeLayout = null;
    target.cacheJunkUpArrow = null;
    target.cacheJunkDownArrow = null;
    target.cacheJunkRecycleView = null;
    target.obsoleteJunkCheckbox = null;
    target.obsoleteJunkSize = null;
    target.obsoleteJunkRelativeLayout = null;
    target.obsoleteJunkRecycleView = null;
    target.obsoleteJunkDownArrow = null;
    target.obsoleteJunkUpArrow = null;
    target.clearSelectedJunks = null;
    target.clearAllJunks = null;
    target.cachesLayout = null;
    target.thumbnailsJunkDownArrow = null;
    target.thumbnailsJunkUpArrow = null;
    target.thumbnailsJunkCheckbox = null;
    target.thumbnailsJunkSize = null;
    target.thumbnailsJunkRelativeLayout = null;
    target.thumbnailsJunkRecycleView = null;
    target.cleanAllData = null;
    target.actionLayout = null;
    target.memoryUseDownArrow = null;
    target.memoryUseUpArrow = null;
    target.memoryUseSize = null;
    target.memoryUseCheckbox = null;
    target.memoryUseCardView = null;
    target.addJunkDownArrow = null;
    target.addJunkUpArrow = null;
    target.addJunkSize = null;
    target.addJunkCheckbox = null;
    target.addJunkCardView = null;
    target.addJunkRecycleView = null;
    target.memoryUseRecycleView = null;
    target.catchPowerFullClean = null;
    target.powerFullClean = null;
    target.cleanMemoryCleaner = null;

    // Each listener is removed because the anonymous listeners hold target; leaving them set would
    // keep the activity reachable from any view that outlives it, and the listener field is
    // cleared right after.
    cacheJunkCheckboxListenerView.setOnClickListener(null);
    cacheJunkCheckboxListenerView = null;
    cacheJunkCardListenerView.setOnClickListener(null);
    cacheJunkCardListenerView = null;
    obsoleteJunkCheckboxListenerView.setOnClickListener(null);
    obsoleteJunkCheckboxListenerView = null;
    obsoleteJunkCardListenerView.setOnClickListener(null);
    obsoleteJunkCardListenerView = null;
    clearSelectedJunksListenerView.setOnClickListener(null);
    clearSelectedJunksListenerView = null;
    clearAllJunksListenerView.setOnClickListener(null);
    clearAllJunksListenerView = null;
    thumbnailsJunkCheckboxListenerView.setOnClickListener(null);
    thumbnailsJunkCheckboxListenerView = null;
    thumbnailsJunkCardListenerView.setOnClickListener(null);
    thumbnailsJunkCardListenerView = null;
    cleanAllDataListenerView.setOnClickListener(null);
    cleanAllDataListenerView = null;
    memoryUseCheckboxListenerView.setOnClickListener(null);
    memoryUseCheckboxListenerView = null;
    memoryUseCardListenerView.setOnClickListener(null);
    memoryUseCardListenerView = null;
    addJunkCheckboxListenerView.setOnClickListener(null);
    addJunkCheckboxListenerView = null;
    addJunkCardListenerView.setOnClickListener(null);
    addJunkCardListenerView = null;
    catchPowerFullCleanListenerView.setOnClickListener(null);
    catchPowerFullCleanListenerView = null;
    cleanMemoryCleanerListenerView.setOnClickListener(null);
    cleanMemoryCleanerListenerView = null;
  }
}
