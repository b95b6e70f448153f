/*
 * Application entry point that starts Koin dependency injection, runs one-time preference
 * migration and owns a single shared FlashlightController. onCreate sets up the sound player and
 * Koin first, then the toggle receivers. It then applies a settings update, migrates legacy
 * preferences when VersionChecker reports a version change, and initialises startup work last.
 * Activities call bindFlashlightController: the first call creates the controller and restores
 * saved state, and later calls only attach the new lifecycle owner to the same instance.
 */
package com.lorvonix.flashlight;

import app.common.SoundPlayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import di.AppModules;
import ext.SettingsExt;
import migration.VersionChecker;
import prefs.AppSettings;
import prefs.SettingsUpdate;
import startup.StartupManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;

public class FlashlightLiteApplication extends Application {

    /**
     * Set at the start of onCreate, so it is null before the application has been created.
     */
    private static Context appContext;

    /**
     * Stays null until the first bindFlashlightController call; getHasController reports whether
     * that has happened.
     */
    private FlashlightController controller;

    /**
     * Resolved through Koin on first access and at most once, so it may only be read after
     * startKoin in onCreate has run.
     */
    private final Lazy appSettings = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinDependencyResolver(this, null, null));

    public final FlashlightController getController() {
        return controller;
    }

    public final boolean getHasController() {
        return controller != null;
    }

    /**
     * Default-argument bridge: if bit value 2 is set in i, activityState is replaced by null; a
     * non-null obj always throws.
     */
    public static FlashlightController bindFlashlightControllerDefault(FlashlightLiteApplication flashlightLiteApplication, LifecycleOwner owner, Bundle activityState, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindFlashlightController");
        }
        if ((i & 2) != 0) {
            activityState = null;
        }
        return flashlightLiteApplication.bindFlashlightController(owner, activityState);
    }

    public FlashlightController bindFlashlightController(LifecycleOwner owner, Bundle activityState) {
        Intrinsics.checkNotNullParameter(owner, "lifecycleOwner");
        if (this.controller == null) {
            this.controller = new FlashlightController(this);
            this.controller.attachLifecycleOwner(owner);
            // Saved state is applied only when the controller is first created; a rebind keeps the
            // live controller's state and ignores activityState.
            this.controller.restoreState(activityState);
        } else {
            this.controller.attachLifecycleOwner(owner);
        }
        return this.controller;
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();

        SoundPlayer.init(this);

        // Koin application declaration: Android context and the app modules
        Function1 appDeclaration = new Function1() {
            public final void invoke(KoinApplication startKoin) {
                Intrinsics.checkNotNullParameter(startKoin, "$this$startKoin");
                KoinExtKt.androidContext(startKoin, FlashlightLiteApplication.this);
                startKoin.modules(AppModules.modules());
            }

            @Override
            public Object invoke(Object obj) {
                invoke((KoinApplication) obj);
                return Unit.INSTANCE;
            }
        };
        // Must run before getAppSettings below, because the lazy settings value is looked up in
        // the Koin container this call creates.
        DefaultContextExtKt.startKoin(appDeclaration);

        super.onCreate();

        ToggleReceiverBase.Companion.init(this);

        SettingsExt.update(getAppSettings(), new SettingsUpdate(false));

        migrateIfNeeded();

        StartupManager.Companion.init(this);
    }

    private final void migrateIfNeeded() {
        final Pair kv = new VersionChecker(this).check();
        final boolean migrationNeeded = ((Boolean) kv.getFirst()).booleanValue();
        final long lastVersionCode = ((Number) kv.getSecond()).longValue();
        if (migrationNeeded) {
            migrateLegacyPrefs(lastVersionCode);
        }
    }

    // Preferences written before version code 118 keep the locale under the old key
    private void migrateLegacyPrefs(long lastVersionCode) {
        // A last version code of 117 copies the locale; 118 or higher leaves preferences
        // untouched.
        if (lastVersionCode < 118) {
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor spE = sp.edit();
            Intrinsics.checkNotNull(sp);
            Intrinsics.checkNotNull(spE);
            copyLocale(sp, spE);
            // commit writes synchronously, so the copied locale is stored before StartupManager
            // runs at the end of onCreate.
            spE.commit();
        }
    }

    private AppSettings getAppSettings() {
        return (AppSettings) appSettings.getValue();
    }

    private void copyLocale(SharedPreferences sp, SharedPreferences.Editor spE) {
        final String oldLocale = sp.getString("locale", null);
        // If there is no old locale, nothing is written; the old "locale" entry itself is never
        // removed.
        if (oldLocale == null) return;

        spE.putString("pref_locale", oldLocale);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
