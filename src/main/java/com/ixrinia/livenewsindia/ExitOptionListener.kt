/*
 * Handles the exit screen's buttons, with the option code given at construction choosing the
 * action on each click.
 */
package com.ixrinia.livenewsindia

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

class ExitOptionListener(val option: Int, val activity: ExitActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Codes other than 0, 1 and 2 make the click do nothing.
        when (option) {
            0 -> {
                val uri = Uri.parse("market://details?id=com.ixrinia.livenewsindia")
                // If no app handles the market scheme, the exception is caught and nothing
                // happens.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
            }

            1 -> {val secIntent = Intent(activity, WelCome::class.java)
                activity.startActivity(secIntent)
                activity.finish()}
            2 -> {
                activity.finish()
            }

        }
    }

}
