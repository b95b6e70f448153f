package com.lorvonix.flashlight;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * State notifier that also compares the installed version code with the saved one.
 */
public abstract class FlashlightVersionedNotifier extends FlashlightStateNotifier {
    /**
     * Version code read from the preferences at the last check.
     */
    private int lastVersionCode;

    public FlashlightVersionedNotifier(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Performs version check.
     * <p>
     * If the installed version code differs from the saved one, sends a state of type 1.
     *
     * @param sp Shared preferences
     */
    protected void onVersionCheck(SharedPreferences sp) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        // A fresh install has no stored value, so 0 is used. It differs from any positive version
        // code, so the first check also sends type 1.
        final int oldVersionCode = sp.getInt("lastVersionCode", 0);
        this.lastVersionCode = oldVersionCode;

        try {
            // If the lookup of the own package fails, no state is sent.
            final PackageInfo packageInfo = getApplication().getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0);
            // New version has been installed
            if (oldVersionCode != packageInfo.versionCode) {
                sendState(1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored
        }
    }

    /**
     * Only puts the value; the caller must commit or apply spE. Until the code is saved, each
     * check keeps sending type 1.
     */
    protected void saveVersionCode(SharedPreferences.Editor spE) {
        Intrinsics.checkNotNullParameter(spE, "spE");
        try {
            final PackageInfo packageInfo = getApplication().getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0);
            // On lookup failure nothing is put and the stored code stays unchanged.
            spE.putInt("lastVersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored
        }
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
