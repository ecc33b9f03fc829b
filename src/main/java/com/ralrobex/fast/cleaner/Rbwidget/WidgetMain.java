/*
 * Sets up each placed booster widget so its button starts RBWidgetActivity.
 */
package com.ralrobex.fast.cleaner.Rbwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralrobex.fast.cleaner.R;

public class WidgetMain extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {

            final int appWID = appWidgetIds[i];

            Intent intent = new Intent(context, RBWidgetActivity.class);
            // The request code and flags are both 0 and the intent is identical, so every widget
            // instance shares one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_view_booster);
            remoteViews.setOnClickPendingIntent(R.id.btn_widget_booster, pendingIntent);
            // Each widget id gets its own RemoteViews, pushed through updateAppWidget.
            appWidgetManager.updateAppWidget(appWID, remoteViews);
        }
    }
}
