/*
 * Round lock-screen widget provider that chooses a round layout from the size saved under "wsize_"
 * plus the widget id, inheriting round images from its parent.
 */
package com.lorvonix.flashlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import app.common.LayoutIds;

public class FlashlightRoundLockWidgetBaseProvider extends FlashlightRoundWidgetBaseProvider {
    @Override
    protected RemoteViews createRemoteViews(Context context, SharedPreferences sp, int widgetId) {
        final String size = sp.getString("wsize_" + widgetId, "medium");
        // A size outside small, medium, large and xlarge keeps this non-round default layout; a
        // missing entry counts as "medium".
        int layoutId = LayoutIds.lockWidgetDefault;
        if (size.equals("small")) {
            layoutId = LayoutIds.roundLockWidgetSmall;
        } else if (size.equals("medium")) {
            layoutId = LayoutIds.roundLockWidgetMedium;
        } else if (size.equals("large")) {
            layoutId = LayoutIds.roundLockWidgetLarge;
        } else if (size.equals("xlarge")) {
            layoutId = LayoutIds.roundLockWidgetXlarge;
        }
        return new RemoteViews(context.getPackageName(), layoutId);
    }
}
