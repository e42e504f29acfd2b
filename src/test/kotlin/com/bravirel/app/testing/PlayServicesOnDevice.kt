package com.bravirel.app.testing

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Test helper: Google Play services are a device service this machine lacks. While [present] is set,
 * their availability check answers SUCCESS, as on a device that has them; otherwise the library's own
 * check runs (and finds them missing). Registered in src/test/resources/robolectric.properties.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesOnDevice {
    @RealObject
    lateinit var real: GoogleApiAvailability

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (present) ConnectionResult.SUCCESS else reflector(Library::class.java, real).isGooglePlayServicesAvailable(context)

    @ForType(GoogleApiAvailability::class)
    interface Library {
        @Direct
        fun isGooglePlayServicesAvailable(context: Context): Int
    }

    companion object {
        @JvmStatic
        @Volatile
        var present = false
    }
}
