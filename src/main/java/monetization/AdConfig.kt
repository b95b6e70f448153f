package monetization

/** Where the app's ads and purchases come from. */
object AdConfig {
    val provider = Provider.GOOGLE_PLAY

    enum class Provider { GOOGLE_PLAY }
}
