package C

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Executor

/** The camera thread: a() gives its Handler, h an executor over it. */
class y_2 {
    private val thread by lazy { HandlerThread("CameraThread").apply { start() } }

    fun a() = Handler(thread.looper)

    @JvmField
    val h: Lazy<Executor> = lazy { a().let { handler -> Executor { handler.post(it) } } }
}
