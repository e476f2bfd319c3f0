// Stand-in for Firebase Remote Config, which no registry here serves and whose server can't be had.
// The values the server would hold come from the properties file named by the system property
// firebase.remoteconfig.file (see stubs/remote-config.properties).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private var fetched: Properties? = null
    private var active = Properties()

    /** Reads the file into the fetched values; the Task fails when the setting is unset or the file can't be read. */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        val path = System.getProperty("firebase.remoteconfig.file")
            ?: return Tasks.forException(IOException("firebase.remoteconfig.file is not set"))
        return try {
            val values = Properties()
            File(path).reader().use { values.load(it) }
            fetched = values
            Tasks.forResult<Void>(null)
        } catch (e: IOException) {
            Tasks.forException(e)
        }
    }

    /** Makes the fetched values active; false when there were none left to activate. */
    fun activateFetched(): Boolean {
        active = fetched ?: return false
        fetched = null
        return true
    }

    fun getString(key: String): String = active.getProperty(key, "")

    fun getBoolean(key: String): Boolean = getString(key).equals("true", ignoreCase = true)

    fun getLong(key: String): Long = getString(key).toLong()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
