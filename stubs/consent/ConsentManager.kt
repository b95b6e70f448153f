// Stand-in for the consent service (user messaging platform). There is no service here: a request
// is answered at once, with no form to show.
package consent

class ConsentManager {
    var requests = 0
        private set

    fun requestConsent(params: ConsentParams, callback: () -> Unit) {
        requests++
        callback()
    }
}
