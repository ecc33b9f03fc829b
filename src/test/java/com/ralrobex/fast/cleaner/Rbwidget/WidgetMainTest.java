/*
 * Checks that the manifest declares WidgetMain as the only widget update receiver in this package,
 * with provider metadata whose initial layout is the booster layout. It then builds that widget,
 * taps its button, and follows the opened widget activity on to the usage-access screen.
 */
package com.ralrobex.fast.cleaner.Rbwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.RB.RbUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetMainTest {

    @Test
    public void declaredWidgetButtonOpensWidgetActivityWhichStartsPhoneBoost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Restricting the query to this app's package keeps widget receivers from other packages
        // out of the count.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals(WidgetMain.class.getName(), receivers.get(0).activityInfo.name);
        ActivityInfo info = pm.getReceiverInfo(new ComponentName(app, WidgetMain.class), PackageManager.GET_META_DATA);
        // The provider metadata holds the resource id of the appwidget XML, which is parsed here.
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips the document start and any other events before the first tag.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("appwidget-provider", xml.getName());
        // A missing initialLayout attribute gives 0, which fails against the layout id.
        assertEquals(R.layout.widget_view_booster, xml.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "initialLayout", 0));

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The shadow inflates the layout and binds it through WidgetMain, so the button carries
        // whatever click intent the provider set.
        int id = shadowOf(widgets).createWidget(WidgetMain.class, R.layout.widget_view_booster);
        View button = shadowOf(widgets).getViewFor(id).findViewById(R.id.btn_widget_booster);
        button.performClick();
        // The widget's click starts from the application context, so the started activity is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RBWidgetActivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built with the very intent the widget sent.
        RBWidgetActivity widgetActivity = Robolectric.buildActivity(RBWidgetActivity.class, opened).setup().get();
        assertEquals(RbUsage.class.getName(),
                shadowOf(widgetActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
