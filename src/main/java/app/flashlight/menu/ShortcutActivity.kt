package app.flashlight.menu

/** The purchases screen: the menu's Shortcut item. */
class ShortcutActivity : FlashlightBaseActivity()
