/*
 * Sends a report as an e-mail through a chooser titled with the subject, and adds the recipient
 * and attachment extras only when they are given.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object ReportMailer {
    /** An e-mail with the report; recipient and attachment may be left out (null). */
    fun send(activity: Activity, text: String, subject: String, recipient: String?, attachment: Uri?) {
        // The message/rfc822 type marks the content as an e-mail message for the receiving app.
        val mail = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        if (recipient != null) mail.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        if (attachment != null) mail.putExtra(Intent.EXTRA_STREAM, attachment)
        activity.startActivity(Intent.createChooser(mail, subject))
    }
}
