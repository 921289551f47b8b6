package z

class j_2

class n_2

object o_2 {
    /** The trace name of a camera. */
    fun b(cameraId: String) = "Camera$cameraId"
}
