/*
 * Lock-screen widget provider that picks a layout from the size saved for each widget, keyed by
 * "wsize_" plus the widget id.
 */
package com.lorvonix.flashlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.common.LayoutIds;

public class FlashlightLockWidgetBaseProvider extends FlashlightWidgetBaseProvider {
    @Override
    protected RemoteViews createRemoteViews(Context context, SharedPreferences sp, int widgetId) {
        // With no saved size, "medium" is used, so a new widget 7 gets the medium layout; an
        // unrecognised value such as "huge" falls through to lockWidgetDefault.
        final String size = sp.getString("wsize_" + widgetId, "medium");
        int layoutId = LayoutIds.lockWidgetDefault;
        if (size.equals("small")) {
            layoutId = LayoutIds.lockWidgetSmall;
        } else if (size.equals("medium")) {
            layoutId = LayoutIds.lockWidgetMedium;
        } else if (size.equals("large")) {
            layoutId = LayoutIds.lockWidgetLarge;
        } else if (size.equals("xlarge")) {
            layoutId = LayoutIds.lockWidgetXlarge;
        }
        return new RemoteViews(context.getPackageName(), layoutId);
    }
}
