package com.lorvonix.flashlight;

import android.content.ComponentCallbacks;

import df.e0_2;
import df.p_2;

import prefs.AppSettings;

/**
 * Supplies AppSettings from the Koin container of the given component. The qualifier and
 * parameters may be null.
 */
public final class KoinDependencyResolver extends p_2 implements cf.a_2 {
    final ComponentCallbacks $this_inject;
    final cf.a_2 $parameters;
    final rg.a_2 $qualifier;

    public KoinDependencyResolver(ComponentCallbacks thisInject, rg.a_2 qualifier, cf.a_2 parameters) {
        super(0);
        this.$this_inject = thisInject;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object d() {
        ComponentCallbacks componentCallbacks = this.$this_inject;
        return bg.a_2.a(componentCallbacks).e(e0_2.b(AppSettings.class), $qualifier, $parameters);
    }
}
