package com.dallefen.haiker.util

import androidx.fragment.app.FragmentActivity
import app.logger.Lg
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Ask user for a general app rating. (On Google Play Store)
 * This is an in-app review without the user having to leave the app.
 */
object AskForReview {
    private const val TAG = "AskForReview"

    fun ask(activity: FragmentActivity) {
        Lg.d(TAG, "Asking for review")
        try {
            val reviewManager = ReviewManagerFactory.create(activity)
            // The try only covers synchronous setup; these listeners run later, after the try has
            // exited, so errors there are handled by their own branches.
            reviewManager.requestReviewFlow().addOnCompleteListener { request ->
                if(request.isSuccessful) {
                    // The complete listener fires on failure too, so a failed launch logs both
                    // lines.
                    reviewManager.launchReviewFlow(activity, request.result).addOnCompleteListener {
                        Lg.d(TAG, "Ask for review - completed.")
                    }.addOnFailureListener {
                        Lg.exception("Failed to ask for review", it)
                    }
                }
                else {
                    Lg.e(TAG, "Failed to ask for review. Request not successful.")
                }
            }
        }
        catch (e: Exception){
            Lg.exception("Failed to ask for review. General error", e)
        }
    }
}
