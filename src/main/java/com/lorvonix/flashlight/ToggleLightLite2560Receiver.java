/*
 * Toggle receiver whose launch intent always opens the welcome activity, whatever intent was
 * received.
 */
package com.lorvonix.flashlight;

import android.content.Context;
import android.content.Intent;

import com.lorvonix.flashlight.ui.FlashlightActivityWelcome;

public class ToggleLightLite2560Receiver extends ToggleReceiverBase {
    @Override
    protected Intent createLaunchIntent(Context context, Intent intent) {
        return new Intent(context, FlashlightActivityWelcome.class);
    }
}
