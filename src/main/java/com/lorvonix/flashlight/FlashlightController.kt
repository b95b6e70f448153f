package com.lorvonix.flashlight

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import billing.BillingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prefs.AppSettings

/**
 * The light of the process: power, hold, blink and dim drive the camera torch, or the screen when
 * dim is set. Every change is broadcast as a STATE_CHANGED type.
 */
class FlashlightController(app: Application) : FlashlightVersionedNotifier(app), KoinComponent {
    private val settings: AppSettings by inject()
    private val billingManager: BillingManager by inject()
    private val handler = Handler(Looper.getMainLooper())
    private var owner: LifecycleOwner? = null
    private var held = false
    private var blinkPhase = false
    private var screenLight = false
    private var screenLightParam1 = 1f
    private var screenLightParam2 = 1f

    var isPower = readLightState(app)
        private set
    val isMode: Boolean get() = settings.isMode
    val isBlink: Boolean get() = settings.isBlink
    val isDim: Boolean get() = settings.isDim

    /** The camera permission is granted, so hold and blink can be used. */
    var isControlEnabled = false

    private val blinkTick = object : Runnable {
        override fun run() {
            blinkPhase = !blinkPhase
            if (torch(blinkPhase)) handler.postDelayed(this, BLINK_MILLIS)
        }
    }

    /** A screen takes the light back from the service; blinking runs only while one is attached. */
    fun attachLifecycleOwner(owner: LifecycleOwner) {
        this.owner = owner
        stopService()
        applyLight()
    }

    fun release() {
        owner = null
        applyLight()
    }

    fun restoreState(state: Bundle?) {
        onVersionCheck(appStatePrefs)
        val editor = appStatePrefs.edit()
        saveVersionCode(editor)
        editor.apply()
        if (state != null && state.containsKey("lightState")) setLightOn(state.getBoolean("lightState"))
    }

    /** Sends the product list (101), so that the screens check what is owned. */
    suspend fun restoreState() {
        sendStateWithObject(101, ArrayList(PRODUCTS))
    }

    fun setPowerState(on: Boolean) {
        isPower = on
        // An LED that cannot be lit leaves the power off; the screen light (dim) needs no torch.
        if (!applyLight() && !isDim) isPower = false
        recordLightState(application, isPower)
        if (!isPower) stopService()
        sendState(202)
    }

    fun setLightOn(on: Boolean) {
        if (on != isPower) setPowerState(on)
    }

    fun setLedOn(on: Boolean) = setLightOn(on)

    fun isLightOn() = isPower

    fun setHold(held: Boolean) {
        this.held = held
        applyLight()
    }

    fun setMode(on: Boolean) {
        settings.isMode = on
        sendState(204)
    }

    fun setBlink(on: Boolean) {
        settings.isBlink = on
        applyLight()
        sendState(205)
    }

    fun setDim(on: Boolean) {
        settings.isDim = on
        applyLight()
        sendState(206)
    }

    fun isBackgroundModeEnabled() = settings.isBackgroundMode

    /** Window brightness of the screen light, 0..1. */
    fun getScreenLightParam1() = screenLightParam1

    fun setScreenLightParam1(value: Float) {
        screenLightParam1 = value
    }

    /** White level of the screen light, 0..1. */
    fun getScreenLightParam2() = screenLightParam2

    fun setScreenLightParam2(value: Float) {
        screenLightParam2 = value
    }

    /** When the product is owned, 102 confirms it. */
    suspend fun checkPurchased(activity: Activity, sku: String): Boolean {
        val owned = billingManager.isPurchased(sku)
        if (owned) sendState(102)
        return owned
    }

    suspend fun isPurchased(sku: String) = billingManager.isPurchased(sku)

    suspend fun getFlag(sku: String) = billingManager.isPurchased(sku)

    /** 102 when bought, 103 when not. */
    suspend fun purchase(activity: Activity, sku: String): Boolean {
        val bought = billingManager.purchase(activity, sku)
        sendState(if (bought) 102 else 103)
        return bought
    }

    /** False when the torch could not be switched as asked. */
    private fun applyLight(): Boolean {
        handler.removeCallbacks(blinkTick)
        val screen = isPower && isDim
        if (screen != screenLight) {
            screenLight = screen
            // The banner makes way for the screen light (208) and comes back after it (207).
            sendState(if (screen) 208 else 207)
        }
        val led = held || (isPower && !isDim)
        if (led && !held && isBlink && owner != null) {
            blinkPhase = true
            if (!torch(true)) return false
            handler.postDelayed(blinkTick, BLINK_MILLIS)
            return true
        }
        return torch(led)
    }

    private fun stopService() {
        application.stopService(Intent(application, FlashlightService::class.java))
    }

    /** A torch that cannot be switched on brings up menu dialog 1 (210). */
    private fun torch(on: Boolean): Boolean {
        val switched = setTorchMode(application, on)
        if (!switched && on) sendState(210)
        return switched
    }

    companion object {
        const val BLINK_MILLIS = 500L
        val PRODUCTS = listOf("remove_ads")

        private fun statePrefs(context: Context) =
            context.getSharedPreferences("spAppState", Context.MODE_PRIVATE)

        /** Whether the light is on, as the widgets show it. */
        @JvmStatic
        fun readLightState(context: Context) = statePrefs(context).getBoolean("lightOn", false)

        @JvmStatic
        fun recordLightState(context: Context, on: Boolean) {
            statePrefs(context).edit().putBoolean("lightOn", on).apply()
            ToggleReceiverBase.update(context)
        }

        /** Switches the torch of the first camera with a flash; false when there is none. */
        @JvmStatic
        fun setTorchMode(context: Context, on: Boolean): Boolean {
            val camera = context.getSystemService(CameraManager::class.java) ?: return false
            return try {
                val id = camera.cameraIdList.firstOrNull {
                    camera.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                } ?: return false
                camera.setTorchMode(id, on)
                true
            } catch (e: CameraAccessException) {
                false
            }
        }
    }
}
