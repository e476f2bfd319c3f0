/*
 * Checks that the manifest sends MESSAGING_EVENT in this package to exactly one service,
 * MyFirebaseMessagingService. It then feeds that service one notification message and one
 * data-only message. The log must hold "From:" for both but a body line only for the notification,
 * in arrival order.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Push message: the service that MESSAGING_EVENT reaches logs the sender, and a notification's body. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    @Test
    fun logsTheSenderAndOnlyANotificationsBody() {
        val app = RuntimeEnvironment.getApplication()
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails on zero or on several matching services.
        val declared = app.packageManager.queryIntentServices(event, 0).single().serviceInfo.name
        assertEquals(MyFirebaseMessagingService::class.java.name, declared)

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender-1")
            // "gcm.n.e" set to "1" makes RemoteMessage build a notification, whose body is read
            // from "gcm.n.body".
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Breaking news")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender-2")
            // No gcm.n.* keys, so this message has no notification and only its sender is logged.
            putString("headline", "data only")
        }))

        // ShadowLog matches tags exactly, so the 23-character string must be the tag the service
        // logs under.
        val logged = ShadowLog.getLogsForTag("FirebaseMessagingServic").map { it.msg }
        assertEquals(listOf("From: sender-1", "Notification Message Body: Breaking news", "From: sender-2"), logged)
    }
}
