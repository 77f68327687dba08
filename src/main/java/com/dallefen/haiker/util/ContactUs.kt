/*
 * Opens an email chooser addressed to the support mailbox with a preset subject, and shows a toast
 * if no app can be started.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dallefen.haiker.R

object ContactUs {

    /**
     * Sends email.
     */

    fun sendEmail(context: Context) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address is
            // also passed in EXTRA_EMAIL.
            val intent = Intent(Intent.ACTION_SENDTO)
                .setData(Uri.fromParts("mailto", "support@mail.example", null))
                .putExtra(Intent.EXTRA_SUBJECT, "Tracklia App")
                .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))

            val title = context.getString(R.string.contact_us_via_email)
            context.startActivity(Intent.createChooser(intent, title))
        } catch (e: Exception) {
            // Any exception, including no app handling the intent, ends here as a long toast.
            Toast.makeText(context, R.string.no_email_clients, Toast.LENGTH_LONG).show()
        }
    }
}
