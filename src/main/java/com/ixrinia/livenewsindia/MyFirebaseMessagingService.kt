package com.ixrinia.livenewsindia

import android.util.Log
import c.c.e.x.f0
import c.c.e.x.g0
import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "FirebaseMessagingServic"

    override fun onMessageReceived(remoteMessage: g0) {
        Log.d(TAG, "From: " + remoteMessage.a.getString("from"))

        // Build the notification payload from the message data if it carries one
        if (remoteMessage.b == null && f0.l(remoteMessage.a)) {
            remoteMessage.b = g0.b_2(f0(remoteMessage.a), null)
        }
        // When b stays null, only the sender line is logged.
        remoteMessage.b?.let {
            Log.d(TAG, "Notification Message Body: " + it.a)
        }
    }

}
