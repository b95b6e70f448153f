/*
 * Draws each widget in the list with the image for the recorded light state and makes a tap send a
 * toggle broadcast that asks for the opposite state. onUpdate hands straight to updateAppWidgets.
 * Subclasses change the layout through createRemoteViews and the images through selectImage.
 */
package com.lorvonix.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import app.common.DrawableIds;
import app.common.LayoutIds;
import app.common.ViewIds;

/**
 * The plain widget, and the base of the lock and round ones: each shows the image for the light's
 * state, and a tap asks ToggleLightLite2560Receiver for the other state.
 */
public class FlashlightWidgetBaseProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateAppWidgets(context, appWidgetManager, appWidgetIds);
    }

    public void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean on = FlashlightController.readLightState(context);
        // One broadcast serves every widget in the list. It carries the opposite of the state read
        // just above, with fromApp false, so a tap on a lit widget asks for off.
        // FLAG_UPDATE_CURRENT writes the new extra into any pending intent already made with
        // request code 0.
        final PendingIntent toggle = PendingIntent.getBroadcast(context, 0,
                ToggleReceiverBase.Companion.createIntent(context, !on, false),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int widgetId : appWidgetIds) {
            final RemoteViews views = createRemoteViews(context, sp, widgetId);
            views.setImageViewResource(ViewIds.flashlightImage, selectImage(on));
            views.setOnClickPendingIntent(ViewIds.flashlightImage, toggle);
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    protected RemoteViews createRemoteViews(Context context, SharedPreferences sp, int widgetId) {
        return new RemoteViews(context.getPackageName(), LayoutIds.widget_flashlight_round_small);
    }

    /** The image for the light's state. */
    protected int selectImage(boolean on) {
        return on ? DrawableIds.ic_flashlight_white_48dp : DrawableIds.flashlight_widget_icon;
    }
}
