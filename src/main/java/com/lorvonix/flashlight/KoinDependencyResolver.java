/*
 * Zero-argument function that fetches the AppSettings instance from the Koin container attached to
 * a component, used as the initializer of the application's lazy settings field.
 */
package com.lorvonix.flashlight;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import prefs.AppSettings;

public final class KoinDependencyResolver extends Lambda implements Function0 {
    final ComponentCallbacks component;
    final Function0 parameters;
    final Qualifier qualifier;

    public KoinDependencyResolver(ComponentCallbacks component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Each call performs a fresh container lookup; the application wraps this in a
        // synchronized lazy, so it runs at most once there, with null qualifier and null
        // parameters.
        return ComponentCallbackExtKt.getKoin(component).get(Reflection.getOrCreateKotlinClass(AppSettings.class), qualifier, parameters);
    }
}
