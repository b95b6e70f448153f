/*
 * Round widget variant whose only change is swapping the on and off images for round ones.
 */
package com.lorvonix.flashlight;

import app.common.DrawableIds;

public class FlashlightRoundWidgetBaseProvider extends FlashlightWidgetBaseProvider {
    @Override
    protected int selectImage(boolean on) {
        return on ? DrawableIds.roundWidgetOn : DrawableIds.roundWidgetOff;
    }
}
