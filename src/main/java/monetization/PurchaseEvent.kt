package monetization

/** The screen's lifecycle as the purchase view model sees it. */
sealed class PurchaseEvent {
    object Started : PurchaseEvent()
    object Stopped : PurchaseEvent()
}
