/*
 * checkArgument throws IllegalArgumentException when false; sdkInt reads the device API level on
 * every access.
 */
package mediautil

import android.os.Build

object Assertions {
    fun checkArgument(condition: Boolean) = require(condition)
}

object DeviceInfo {
    val sdkInt get() = Build.VERSION.SDK_INT
}
