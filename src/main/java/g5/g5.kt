/*
 * Looks up the system CameraManager from the context; get throws NullPointerException when the
 * service is absent.
 */
package g5

import android.content.Context
import android.hardware.camera2.CameraManager

/** Gives the system CameraManager. */
class a_2(private val context: Context) {
    fun get(): Any = context.getSystemService(CameraManager::class.java)!!
}
