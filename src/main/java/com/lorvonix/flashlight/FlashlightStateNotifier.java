/*
 * Base for components that report flashlight state changes as broadcasts limited to this
 * application's package. Subclasses call sendState with a numeric type, or sendStateWithObject to
 * add a Serializable payload. Both build one intent with a fixed action and the type under "type",
 * and the payload goes under "obj". A shared private preferences file is also exposed to
 * subclasses.
 */
package com.lorvonix.flashlight;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Sends "state changed" broadcasts, limited to the application's own package.
 */
public abstract class FlashlightStateNotifier {

    private final Application application;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Throws at construction if application is null, so the getters never return null.
     */
    public FlashlightStateNotifier(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    protected final Application getApplication() {
        return this.application;
    }

    protected final SharedPreferences getAppStatePrefs() {
        // Every subclass reads and writes this same file.
        SharedPreferences sharedPreferences = application.getSharedPreferences("spAppState", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    protected final void sendState(int what) {
        final Intent intent = createStateIntent(what);
        this.application.sendBroadcast(intent);
    }

    protected final void sendStateWithObject(int what, Serializable obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        final Intent intent = createStateIntentWithPayload(what, obj);
        this.application.sendBroadcast(intent);
    }

    /**
     * Setting the package restricts delivery to receivers inside this application; receivers read
     * the numeric state from the "type" extra.
     */
    private Intent createStateIntent(int what) {
        final Intent intent = new Intent();
        intent.setAction("com.lorvonix.flashlight.intent.action.STATE_CHANGED");
        intent.setPackage(this.application.getPackageName());
        intent.putExtra("type", what);
        return intent;
    }

    /**
     * Builds on the plain state intent, so it carries the same action and "type" extra plus the
     * payload under "obj".
     */
    private Intent createStateIntentWithPayload(int what, Serializable obj) {
        final Intent intent = createStateIntent(what);
        intent.setPackage(this.application.getPackageName());
        intent.putExtra("obj", obj);
        return intent;
    }

    public static final Companion Companion = new Companion(null);
}
