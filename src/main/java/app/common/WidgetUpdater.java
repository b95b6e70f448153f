/*
 * Refreshes placed instances of four widget provider classes. For each class it asks
 * AppWidgetManager for the widget ids bound to that component, then passes those ids to
 * updateAppWidgets on a newly created provider object. The order is fixed: plain, lock, round,
 * then round lock.
 */
package app.common;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.lorvonix.flashlight.FlashlightLockWidgetBaseProvider;
import com.lorvonix.flashlight.FlashlightRoundLockWidgetBaseProvider;
import com.lorvonix.flashlight.FlashlightRoundWidgetBaseProvider;
import com.lorvonix.flashlight.FlashlightWidgetBaseProvider;

public final class WidgetUpdater {
    /**
     * The Application serves as the context both for looking up the manager and for building each
     * ComponentName.
     */
    public WidgetUpdater(Application application) {
        this.application = application;
    }

    public void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
        
        // One ids variable is reused. Each lookup overwrites it before the matching provider is
        // called, so each provider gets only its own ids.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(application, FlashlightWidgetBaseProvider.class));
        new FlashlightWidgetBaseProvider().updateAppWidgets(application, appWidgetManager, ids);

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(application, FlashlightLockWidgetBaseProvider.class));
        new FlashlightLockWidgetBaseProvider().updateAppWidgets(application, appWidgetManager, ids);

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(application, FlashlightRoundWidgetBaseProvider.class));
        new FlashlightRoundWidgetBaseProvider().updateAppWidgets(application, appWidgetManager, ids);

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(application, FlashlightRoundLockWidgetBaseProvider.class));
        new FlashlightRoundLockWidgetBaseProvider().updateAppWidgets(application, appWidgetManager, ids);
    }

    private final Application application;
}
