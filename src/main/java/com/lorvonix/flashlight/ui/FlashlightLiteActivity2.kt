/*
 * Runs a flashlight screen from six touch-handled buttons and keeps those buttons in step with a
 * FlashlightController. Presses go through onTouch into onButtonDown and onButtonUp, which call
 * the controller's setters. Changes come back as a local STATE_CHANGED broadcast whose "type"
 * extra StateReceiver switches on; it updates the toggles and the screen light, then hands the
 * event to onStateChanged. The screen-light helper must exist before bindViews and before the
 * lifecycle callbacks, which dereference it with !!. Ads, consent, purchases and the
 * notification-permission launcher hang off the same lifecycle, and in widget mode the light's
 * parameters are returned as a "param1|param2" result.
 */
package com.lorvonix.flashlight.ui

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ToggleButton

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import common.R
import app.common.SoundPlayer

import app.flashlight.menu.MainMenuPopup
import menu.MenuDialogs

import ads.AdLoader
import ads.AdSettings

import anim.AnimUtil

import com.lorvonix.flashlight.FlashlightController
import com.lorvonix.flashlight.permission.notifications.NotificationsPermissionRequestActivity

import billing.BillingManager

import screenlight.AdBannerController
import screenlight.ScreenLightHelper

import consent.ConsentManager
import consent.ConsentParams

import monetization.AdConfig
import monetization.PurchaseEvent
import monetization.PurchaseViewModel

import dialogs.DialogManager

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses must supply createSettingsDialog and may override bindViews, syncViewState,
 * onButtonDown, onStateChanged, updateScreenLight and createScreenLightHelper to change layout or
 * behaviour.
 */
abstract class FlashlightLiteActivity2 : FlashlightBaseActivity(), View.OnTouchListener {

    /**
     * The view fields stay null until bindViews runs, and every later use applies !!, so touch
     * handling, syncViewState and the receiver all depend on bindViews having run in onCreate.
     */
    private var powerToggle: ToggleButton? = null
    private var holdButton: Button? = null
    private var configButton: Button? = null
    private var modeToggle: ToggleButton? = null
    private var blinkToggle: ToggleButton? = null
    private var dimToggle: ToggleButton? = null

    protected var screenLightHelper: ScreenLightHelper? = null
        private set

    private var settingsDialog: MainMenuPopup? = null
    private var dialogManager: DialogManager? = null

    /**
     * Both onCreate and onStart call registerStateReceiver, and this flag keeps the second call
     * from registering a second receiver.
     */
    private var receiverRegistered = false
    private var stateReceiver: BroadcastReceiver? = null

    /**
     * Set when the remove-ads check finds the product already bought; receiver type 103 clears it
     * and type 102 recreates the activity while it is still set.
     */
    private var pendingAdRemoval = false
    private var screenOnRequested = false
    /**
     * Holds the same "param1|param2" text that setResultWithConfig writes, for example "0.5|0.8",
     * and applySavedConfig parses it.
     */
    private var savedScreenLightConfig: String? = null

    private var adLoader: AdLoader? = null
    /**
     * Passed to the settings dialog each time it opens so the dialog matches whether a banner is
     * currently loaded.
     */
    private var adsShown = false
    protected val adConfig: AdConfig by inject()

    companion object {
        private const val TAG = "FlashlightLiteActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The controller flag and the window flag together keep the display awake while the light
        // screen is showing.
        isKeepLightOn = true
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        registerStateReceiver()

        val bannerController = AdBannerController(getFlashlightController())

        // The banner callback receives the container it should fill, loads an AdLoader into it and
        // marks ads as shown; the load itself is started only after the views are bound.
        bannerController.attach(this) { viewGroup ->
            loadAdBanner(viewGroup)
            adsShown = true
        }

        // The helper is built before bindViews, and it must exist before onStart and onResume,
        // which call it through !!.
        createScreenLightHelper()

        bindViews()

        bannerController.load()

        dialogManager = DialogManager(this)

        observePurchase()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()

        val bundle = intent.extras
        if (intentExtras != null) {
            // Reads whether the screen light was asked for and the saved light parameters; the
            // config stays null when the extra is absent.
            screenOnRequested = bundle!!.getBoolean("screenOn", false)
            savedScreenLightConfig = bundle.getString("screenLightConfig")
        }
    }

    /**
     * Dim follows the "screenOn" request, and the saved parameters are restored only when it is
     * set. With screenOn true and the LED off, dim goes on, the config is applied and power still
     * goes on, because either request powers the light.
     */
    override fun applyLedOnState() {
        super.applyLedOnState()

        getFlashlightController().setDim(screenOnRequested)
        if (screenOnRequested) applySavedConfig(getFlashlightController())
        if (isLedOn || screenOnRequested) getFlashlightController().setPowerState(true)
    }

    protected open fun bindViews() {
        holdButton = findViewById<Button>(R.id.hold_button)
        powerToggle = findViewById<ToggleButton>(R.id.main_button)
        configButton = findViewById<Button>(R.id.settings_button)
        modeToggle = findViewById<ToggleButton>(R.id.mode_button)
        blinkToggle = findViewById<ToggleButton>(R.id.blink_button)
        dimToggle = findViewById<ToggleButton>(R.id.dim_button)

        // these will be handled manually
        holdButton!!.setSoundEffectsEnabled(false)

        // Every button is driven by onTouch rather than click listeners, so press state, sounds
        // and the hold behaviour are all decided in onButtonDown and onButtonUp.
        holdButton!!.setOnTouchListener(this)
        powerToggle!!.setOnTouchListener(this)
        configButton!!.setSoundEffectsEnabled(false)   // settings button
        configButton!!.setOnTouchListener(this)
        modeToggle!!.setOnTouchListener(this) // mode button
        blinkToggle!!.setOnTouchListener(this) // blink button
        dimToggle!!.setOnTouchListener(this) // dim button

        animateButtons()
    }

    /**
     * The receiver, the helper and the ad loader are released before super.onDestroy, while the
     * activity is still valid.
     */
    override fun onDestroy() {
        unregisterStateReceiver()
        screenLightHelper!!.release()
        if (adLoader != null) adLoader!!.destroy()

        super.onDestroy()
    }

    override fun onCreateDialog(id: Int): Dialog? {
        // The lookup runs DialogManager, then MenuDialogs, then the platform default, and the
        // first non-null dialog wins, so an id known to both managers is served by DialogManager.
        var dialog: Dialog? = dialogManager!!.createDialog(this, id)
        if (dialog != null) return dialog

        dialog = MenuDialogs.createDialog(this, id)
        if (dialog != null) return dialog

        return super.onCreateDialog(id)
    }

    override fun onResume() {
        // The helper resumes before super.onResume. Consent is requested on every resume with an
        // empty callback, and the Started purchase event pairs with the Stopped event sent in
        // onPause.
        screenLightHelper!!.resume()
        super.onResume()
        if (adLoader != null) adLoader!!.resume()

        lifecycleScope.launchWhenCreated {
            getFlashlightController().restoreState()
        }

        val params = ConsentParams(true)
        consentManager.requestConsent(params) { }

        // start purchase view model events
        purchaseViewModel.onLifecycleEvent(PurchaseEvent.Started)
    }

    override fun onStart() {
        super.onStart()

        // Re-registering is a no-op if the receiver is still registered. The views are synced
        // before the helper starts so it sees the current controller state.
        registerStateReceiver()
        syncViewState()
        startScreenLightHelper()
        dialogManager!!.attach(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera answer comes after onStart synced the views: hold and blink follow it now.
        syncViewState()
    }

    protected open fun syncViewState() {
        val controller: FlashlightController = getFlashlightController()

        // The mode toggle shows the inverse of isMode. Blink and hold are enabled only while the
        // controller reports its controls enabled.
        modeToggle!!.setChecked(!controller.isMode)
        powerToggle!!.setChecked(controller.isPower)
        blinkToggle!!.setChecked(controller.isBlink)
        blinkToggle!!.setEnabled(controller.isControlEnabled)
        dimToggle!!.setChecked(controller.isDim)
        holdButton!!.setEnabled(controller.isControlEnabled)

        updateScreenLight(getFlashlightController())
    }

    protected fun applySavedConfig(controller: FlashlightController) {
        if (savedScreenLightConfig != null) {
            // The pipe is escaped because split takes a regex here, and trailing empty pieces are
            // dropped. At least two numeric values are needed: "0.5|0.8" gives 0.5f and 0.8f,
            // while fewer pieces make the index access throw and non-numbers make toFloat throw.
            val values: Array<String> = savedScreenLightConfig!!.split("\\|".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            controller.setScreenLightParam1(values.get(0).toFloat())
            controller.setScreenLightParam2(values.get(1).toFloat())
        }
    }

    override fun onPause() {
        screenLightHelper!!.pause()
        if (adLoader != null) adLoader!!.pause()
        purchaseViewModel.onLifecycleEvent(PurchaseEvent.Stopped)

        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val controller: FlashlightController = getFlashlightController()
                // The down sound plays when the mode flag and the touched view disagree. With
                // isMode false, touching power is silent and touching the mode button clicks; with
                // isMode true, every button except mode clicks.
                if ((controller.isMode
                            && view != modeToggle)
                    || (!controller.isMode && view == modeToggle)
                ) SoundPlayer.play(SoundPlayer.SoundEffect.SOUND_BUTTON_DOWN)

                // Returning true consumes the gesture, so the ToggleButton never flips itself. Its
                // checked state is set only from the controller through syncViewState and the
                // receiver.
                return onButtonDown(view, controller)
            }

            // A press the system cancels is released like a lifted finger.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val controller: FlashlightController = getFlashlightController()
                // The release sound plays only in mode, whichever button was lifted.
                if (controller.isMode) SoundPlayer.play(SoundPlayer.SoundEffect.SOUND_BUTTON_UP)
                return onButtonUp(view, controller)
            }

            else -> {}
        }

        // Moves and any other action are left unconsumed.
        return false
    }

    protected open fun onStateChanged(
        controller: FlashlightController,
        type: Int
    ) {
        // Called after the receiver's own handling for every type, including ones it has no branch
        // for and the -1 default.
        screenLightHelper!!.handleStateChange(controller, type)
    }

    private fun loadAdBanner(viewGroup: ViewGroup) {
        // Any earlier loader is destroyed first, so at most one AdLoader is alive, and its
        // remove-ads action is wired to adActionRunnable.
        adLoader?.destroy()
        adLoader = AdLoader(
                this,
                null,
                getString(R.string.ads_label),
                adConfig,
                adSettings,
                true,
                viewGroup,
                getAdUnitId()
        )
        adLoader!!.setOnRemoveAds(adActionRunnable)
        adLoader?.start()
    }

    private fun animateButtons() {
        AnimUtil.animateButton(
            powerToggle,
            0.0f, 0.5f,
            0.0f, 0.5f
        )

        AnimUtil.animateButton(
            holdButton,
            0.5f, 0.0f,
            0.5f, 0.5f
        )
    }


    override fun onBackPressed() {
        // With the light on in dim mode, back turns the light off instead of leaving the screen. A
        // second press then takes the default path.
        if (getFlashlightController().isPower && getFlashlightController().isDim) {
            getFlashlightController().setPowerState(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // The menu key opens the settings dialog and consumes the key-up.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettingsDialog()
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    protected open fun createScreenLightHelper() {
        screenLightHelper = ScreenLightHelper(getFlashlightController(), this, findViewById<View>(R.id.container))
    }

    protected open fun getAdUnitId(): String? {
        return "ca-app-pub-0000000000000000/0000000000"
    }

    private fun onNotificationResult(result: ActivityResult) {
        // The launcher's result is not inspected; the light is turned on whatever the user
        // answered.
        getFlashlightController().setPowerState(true)
    }


    protected abstract fun createSettingsDialog(): MainMenuPopup?

    private val adActionRunnable = Runnable {
        // The purchase check waits until the activity is started. If "remove_ads" is not owned,
        // menu dialog 2 opens and its callback recreates the activity; if it is owned, removal is
        // left pending for the receiver.
        val controller: FlashlightController = getFlashlightController()
        lifecycleScope.launchWhenStarted {
            val purchased: Boolean = controller.checkPurchased(
                this@FlashlightLiteActivity2,
                "remove_ads"
            )
            if (!purchased) {
                MenuDialogs.showDialog(this@FlashlightLiteActivity2, 2) {
                    androidx.core.app.ActivityCompat.recreate(this@FlashlightLiteActivity2)
                }
            } else {
                pendingAdRemoval = true
            }
        }
    }

    private fun onPowerClicked(controller: FlashlightController) {
        // Turning the light on while blink is set first asks for notification permission when the
        // billing manager says it is needed. Power then comes on only through
        // onNotificationResult.
        if (controller.isBlink && !controller.isPower) {
            if (billingManager.needsPermission()) {
                notificationPermissionLauncher.launch(
                    NotificationsPermissionRequestActivity.createIntent(this)
                )
                return
            }
        }

        controller.setPowerState(!controller.isPower)
    }

    protected open fun onButtonDown(view: View, controller: FlashlightController): Boolean {
        // Every handled button is marked pressed, and ids not listed here fall through and are
        // still consumed.
        view.isPressed = true

        when (view.id) {
            // Hold stays on from ACTION_DOWN until onButtonUp clears it on ACTION_UP or
            // ACTION_CANCEL.
            R.id.hold_button -> controller.setHold(true)
            R.id.main_button -> onPowerClicked(controller)
            R.id.mode_button -> controller.setMode(!controller.isMode)
            R.id.blink_button -> controller.setBlink(!controller.isBlink)
            R.id.dim_button -> controller.setDim(!controller.isDim)
            R.id.settings_button -> showSettingsDialog()
        }

        return true
    }

    /**
     * Only hold reacts to release, which also covers ACTION_CANCEL; the method is final, so
     * subclasses cannot change how a press ends.
     */
    protected fun onButtonUp(view: View, controller: FlashlightController): Boolean {
        view.isPressed = false

        when (view.id) {
            R.id.hold_button -> controller.setHold(false)
        }

        return true
    }

    private val adSettings: AdSettings by inject()

    private fun setResultWithConfig() {
        // The result uses the same "param1|param2" format that applySavedConfig reads back when
        // the activity is reopened.
        val intent = Intent().putExtra(
            "screenLightConfig", "${getFlashlightController().getScreenLightParam1()}|${getFlashlightController().getScreenLightParam2()}"
        )
        setResult(Activity.RESULT_OK, intent)
    }

    private val consentManager: ConsentManager by inject()
    private val purchaseViewModel: PurchaseViewModel by viewModel()
    private val billingManager: BillingManager by inject()

    private fun observePurchase() {
        // Null events are skipped, and a non-null event runs its handler, if it has one, with its
        // payload.
        purchaseViewModel.uiEvents.observe(this) { purchase ->
            purchase?.let {
                purchase.handler?.handle(this@FlashlightLiteActivity2, purchase.payload)
            }
        }
    }

    /**
     * Registration happens in a property initializer, so it runs at construction, before the
     * activity is started.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onNotificationResult(result) }

    protected inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.lorvonix.flashlight.intent.action.STATE_CHANGED") {
                // A missing "type" extra gives -1, which matches no branch and only reaches
                // onStateChanged.
                val type: Int = intent.getIntExtra("type", -1)
                val controller: FlashlightController = getFlashlightController()

                when (type) {
                    // power state changed
                    202 -> {
                        powerToggle!!.setChecked(controller.isPower)
                        // In widget mode, switching the light off returns the current parameters
                        // and closes the activity; otherwise the screen light follows the new
                        // power state.
                        if (isWidgetMode && !controller.isPower) {
                            setResultWithConfig()
                            finish()
                        } else {
                            updateScreenLight(controller)
                        }
                    }

                    210 -> {
                        MenuDialogs.showDialog(this@FlashlightLiteActivity2, 1)
                    }

                    // mode changed
                    204 -> {
                        // Inverted for the same reason as in syncViewState.
                        modeToggle!!.setChecked(!controller.isMode)
                    }

                    // blink changed
                    205 -> {
                        blinkToggle!!.setChecked(controller.isBlink)
                    }

                    // dim changed
                    206 -> {
                        dimToggle!!.setChecked(controller.isDim)
                        // The screen light is refreshed only while power is on.
                        if (controller.isPower) {
                            updateScreenLight(controller)
                        }
                    }

                    207 -> {
                        screenLightHelper!!.showBanner()
                    }

                    208 -> {
                        screenLightHelper!!.hideBanner()
                    }

                    103 -> {
                        // This type only clears the pending flag, so a following 102 no longer
                        // recreates the activity.
                        if (pendingAdRemoval) {
                            pendingAdRemoval = false
                        }
                    }

                    102 -> {
                        if (pendingAdRemoval) {
                            androidx.core.app.ActivityCompat.recreate(this@FlashlightLiteActivity2)
                        }
                    }

                    // list of owned products
                    101 -> {
                        // The extra is cast to a list of strings, and the block acts only when
                        // "remove_ads" is among them. Ownership is then checked again through
                        // isPurchased: the banner is removed and ads hidden if it is bought,
                        // otherwise a fresh container is made and a banner loaded into it.
                        val skus: ArrayList<String> =
                            intent.getSerializableExtra("obj") as ArrayList<String>
                        val sku: String? = skus
                            .firstOrNull { sku1 -> sku1 == "remove_ads" }
                        if (sku != null) {
                            lifecycleScope.launchWhenStarted {
                                val purchased: Boolean = getFlashlightController()
                                        .isPurchased("remove_ads")
                                if (purchased) {
                                    AdBannerController.removeBanner(this@FlashlightLiteActivity2)
                                    screenLightHelper!!.setAdsVisible(false)
                                    adsShown = false
                                } else {
                                    val bannerContainer: ViewGroup =
                                        AdBannerController.createContainer(
                                            null,
                                            this@FlashlightLiteActivity2
                                        )
                                    loadAdBanner(bannerContainer)
                                    screenLightHelper!!.setAdsVisible(true)
                                    adsShown = true
                                }
                            }
                        }
                    }
                }

                // The controller is fetched again here rather than reusing the local value from
                // the top of onReceive.
                onStateChanged(getFlashlightController(), type)
            }
        }
    }

    protected open fun registerStateReceiver() {
        if (!receiverRegistered) {
            stateReceiver = StateReceiver()

            // The receiver is not exported, so only broadcasts sent from inside this app reach it.
            ContextCompat.registerReceiver(
                this,
                stateReceiver!!,
                IntentFilter("com.lorvonix.flashlight.intent.action.STATE_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            receiverRegistered = true
        }
    }

    protected fun unregisterStateReceiver() {
        unregisterReceiver(stateReceiver)
        receiverRegistered = false
    }

    protected open fun updateScreenLight(controller: FlashlightController) {
        // Only dim mode drives the helper: the light goes on with power on and off with power off,
        // and with dim off the helper is left as it is.
        if (controller.isDim && controller.isPower) screenLightHelper!!.setLightOn(true)
        else if (!controller.isPower && controller.isDim) screenLightHelper!!.setLightOn(false)
    }

    protected fun startScreenLightHelper() {
        screenLightHelper!!.start()
    }

    private fun showSettingsDialog() {
        // The dialog is built once and reused. The ad loader and the ads flag are pushed into it
        // on every open because both can change after it was created.
        if (settingsDialog == null) settingsDialog = createSettingsDialog()
        settingsDialog?.setAdController(adLoader)
        settingsDialog?.setAdsEnabled(adsShown)
        settingsDialog!!.show()
    }
}
