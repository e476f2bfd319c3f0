package com.ixrinia.livenewsindia

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "FirebaseMessagingServic"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // notification is built from the message data when it carries a notification payload;
        // when it is null, only the sender line is logged.
        remoteMessage.notification?.let {
            Log.d(TAG, "Notification Message Body: " + it.body)
        }
    }

}
