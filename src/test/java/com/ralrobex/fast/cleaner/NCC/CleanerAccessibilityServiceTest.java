/*
 * Drives CleanerAccessibilityService with synthetic window events and a fake Settings connection,
 * then checks which nodes it taps, when it sends global Back and how it resets its two static
 * flags. A dynamic proxy is registered as the service connection under a fixed id. Each event's
 * root node carries that id, so node searches started from it reach find, which answers from the
 * screen list through the interaction callback. Every node built by node logs "text:action" into
 * taps, so tests compare exact tap sequences. The flags are static and outlive a test, so connect
 * sets them before each one.
 */
package com.ralrobex.fast.cleaner.NCC;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK;
import static android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.IAccessibilityServiceConnection;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityInteractionClient;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.IAccessibilityInteractionConnectionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The service reads the Settings screens through AccessibilityNodeInfo queries; here those queries
 * are answered from a list of nodes standing for the screen on show, and each node records taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerAccessibilityServiceTest {

    /**
     * Links the proxy registration to each root node; addConnection and setConnectionId must use
     * the same value.
     */
    private static final int CONNECTION = 77;
    private final List<String> taps = new ArrayList<>();
    private final List<AccessibilityNodeInfo> screen = new ArrayList<>();
    /** Nodes that show up once the search starts over from its first text. */
    private final List<AccessibilityNodeInfo> late = new ArrayList<>();
    /**
     * Every search string, in order; the first entry is how find tells that the service has
     * started its search over.
     */
    private final List<String> queries = new ArrayList<>();
    private CleanerAccessibilityService service;

    @Before
    public void connect() {
        IAccessibilityServiceConnection settings = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAccessibilityServiceConnection.class},
                (proxy, m, args) -> find(m, args));
        // Registering the proxy here lets AccessibilityInteractionClient route searches from any
        // node with this connection id to find.
        AccessibilityInteractionClient.addConnection(CONNECTION, settings, false);
        service = Robolectric.buildService(CleanerAccessibilityService.class).create().get();
        // Default run for most tests: the plain clear-cache path, with the above-Orio path off.
        CleanerAccessibilityService.isCalledForClearCache = true;
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = false;
    }

    /** Answers findAccessibilityNodeInfosByText (contains, any case) and ...ByViewId from the screen. */
    private Object find(Method m, Object[] args) throws Exception {
        if (!m.getName().startsWith("findAccessibilityNodeInfosBy")) {
            // Any method other than a search gets a default: false for boolean, 0 for other
            // non-void primitives, null otherwise.
            return m.getReturnType() == boolean.class ? false : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null;
        }
        // As used here, args[2] is the text or view id searched for, args[3] the interaction id
        // and args[4] the result callback.
        String query = (String) args[2];
        // On the first call queries is empty and the comparison is against null, so late nodes
        // stay hidden then. They join the screen the first time the very first query is repeated,
        // and only once, because late is emptied.
        if (query.equals(queries.isEmpty() ? null : queries.get(0))) {
            screen.addAll(late);
            late.clear();
        }
        queries.add(query);
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        for (AccessibilityNodeInfo n : new ArrayList<>(screen)) {
            // Text searches match a substring ignoring case, so "Internal shared storage" also
            // hits "Internal shared storage is 80% full". View-id searches need an exact match.
            boolean hit = m.getName().endsWith("Text")
                    ? n.getText() != null && n.getText().toString().toLowerCase().contains(query.toLowerCase())
                    : query.equals(n.getViewIdResourceName());
            if (hit) {
                // Each hit is handed back as a copy obtained from the screen node.
                found.add(AccessibilityNodeInfo.obtain(n));
            }
        }
        ((IAccessibilityInteractionConnectionCallback) args[4]).setFindAccessibilityNodeInfosResult(found, (int) args[3]);
        // The search methods return a String array; one Settings package is enough here.
        return new String[]{"com.android.settings"};
    }

    /**
     * Builds an enabled node and puts it on the screen. Taps are logged as text:action, or
     * row:action when there is no text. The listener returns the add's true, so every action
     * reports success.
     */
    private AccessibilityNodeInfo node(String cls, String text, String viewId, boolean clickable) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setClassName(cls);
        n.setText(text);
        n.setViewIdResourceName(viewId);
        n.setClickable(clickable);
        n.setEnabled(true);
        shadowOf(n).setOnPerformActionListener((action, arguments) -> taps.add((text == null ? "row" : text) + ":" + action));
        screen.add(n);
        return n;
    }

    /**
     * Delivers a window-state change for windowClass. Its source root is sealed, since searches on
     * an unsealed node are refused, and carries CONNECTION, so the service's lookups reach find.
     */
    private void show(String windowClass) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setConnectionId(CONNECTION);
        root.setSourceNodeId(1, 5);
        root.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName(windowClass);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        service.onAccessibilityEvent(event);
    }

    /**
     * The returned list holds every global action since the test began, not only those in this
     * interval, so later expectations include earlier Backs.
     */
    private List<Integer> backsAfter(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(service).getGlobalActionsPerformed();
    }

    @Test
    public void clearCacheRunTapsInternalStorageThenCachedDataThenConfirmsAndGoesBack() {
        // The clickable row holds a non-clickable title. The summary also contains the text and is
        // clickable, but the tap must go to the titled row.
        AccessibilityNodeInfo row = node("android.widget.LinearLayout", null, null, true);
        shadowOf(row).addChild(node("android.widget.TextView", "Internal shared storage", "android:id/title", false));
        node("android.widget.TextView", "Internal shared storage is 80% full", "android:id/summary", true);
        show("com.android.settings.Settings$StorageSettingsActivity");
        assertEquals(Arrays.asList("row:" + ACTION_CLICK), taps);        // the title's row, not the summary

        screen.clear();
        taps.clear();
        // "Cached data" sits below the fold: it shows once the list is scrolled.
        AccessibilityNodeInfo list = node("android.widget.ListView", null, "com.android.settings:id/list", false);
        list.setScrollable(true);
        shadowOf(list).setOnPerformActionListener((action, arguments) -> {
            taps.add("list:" + action);
            node("android.widget.TextView", "Cached data", null, true);
            return true;
        });
        show("com.android.settings.SubSettings");
        assertEquals(Arrays.asList("list:" + ACTION_SCROLL_FORWARD, "Cached data:" + ACTION_CLICK), taps);

        screen.clear();
        taps.clear();
        node("android.widget.TextView", "Clear cached data? OK to delete", null, true);
        node("android.widget.Button", "Cancel", null, true);
        node("android.widget.Button", "OK", null, true);
        show("android.app.AlertDialog");
        assertEquals(Arrays.asList("OK:" + ACTION_CLICK), taps);
        // Tapping OK ends the run right away, but the Backs come later: none by 400 ms, two by
        // 1100 ms.
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        assertEquals(Collections.emptyList(), backsAfter(400));
        // Back out of the storage detail, then out of storage settings.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK), backsAfter(700));
    }

    @Test
    public void tapsNothingUnlessAskedAndGivesUpWhenTheScreenHasNoMatch() {
        // First pass: with the flag off a state change taps nothing, and a content-changed event
        // taps nothing even with the flag on.
        node("android.widget.TextView", "Internal shared storage", "android:id/title", true);
        CleanerAccessibilityService.isCalledForClearCache = false;
        show("com.android.settings.Settings$StorageSettingsActivity");
        AccessibilityEvent changed = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        changed.setClassName("com.android.settings.Settings$StorageSettingsActivity");
        CleanerAccessibilityService.isCalledForClearCache = true;
        service.onAccessibilityEvent(changed);
        assertEquals(Collections.emptyList(), taps);

        // A text without the preference-title id is no storage entry: the run ends, Back after 5 s.
        screen.clear();
        // Same text, but under the summary id rather than the title id.
        node("android.widget.TextView", "Internal shared storage", "android:id/summary", true);
        show("com.android.settings.Settings$StorageSettingsActivity");
        assertEquals(Collections.emptyList(), taps);
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        // The Back lands between 4900 and 5000 ms.
        assertEquals(Collections.emptyList(), backsAfter(4900));
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK), backsAfter(100));

        // The dialog's OK must be an enabled Button; otherwise Back twice and the run is over.
        screen.clear();
        // OK here is a TextView, not a Button, and the only Button is disabled, so nothing
        // matches.
        node("android.widget.TextView", "OK", null, true);
        node("android.widget.Button", "Delete", null, true).setEnabled(false);
        CleanerAccessibilityService.isCalledForClearCache = true;
        show("android.app.AlertDialog");
        assertEquals(Collections.emptyList(), taps);
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        // One Back from the earlier pass plus two new ones gives three.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK), backsAfter(800));
    }

    /**
     * Actions of every broadcast the application has sent, in order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void appDetailsWithoutAStorageRowToTapGiveUpOnTheAppAndTellTheCleaner() {
        // Above-Orio path on an app details window with no Storage row: one Back between 400 and
        // 500 ms, both flags cleared and one junk-clean broadcast.
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = true;
        show("com.android.settings.applications.InstalledAppDetailsActivity");   // no Storage row
        assertEquals(Collections.emptyList(), backsAfter(400));
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK), backsAfter(100));
        assertFalse(CleanerAccessibilityService.isCalledForClearCache || CleanerAccessibilityService.isCalledForClearCacheAboveOrio);
        assertEquals(Arrays.asList(JunkCleanActivity.JUNK_CLEAN_BROADCAST), broadcasts());

        // A Storage title that cannot be tapped: no click, no parent to click.
        node("android.widget.TextView", "Storage", "android:id/title", false);
        CleanerAccessibilityService.isCalledForClearCache = true;
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = true;
        show("com.android.settings.applications.InstalledAppDetailsActivity");
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK), backsAfter(500));
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void aClearCacheButtonThatShowsUpOnTheSecondLookIsTappedBeforeGoingBack() {
        // The button is moved to late, so the first search misses it. It appears once the service
        // repeats its first query, and the tap must come from that second look.
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = true;
        node("android.widget.Button", "Clear cache", null, true);
        late.add(screen.remove(0));
        show("com.android.settings.SubSettings");
        assertEquals(Arrays.asList("Clear cache:" + ACTION_CLICK), taps);
        // The flag stays set after the tap until the Back, which comes within 500 ms and clears
        // it.
        assertTrue(CleanerAccessibilityService.isCalledForClearCache);
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK), backsAfter(500));
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        assertEquals(Arrays.asList(JunkCleanActivity.JUNK_CLEAN_BROADCAST), broadcasts());
    }
}
