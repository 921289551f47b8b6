/*
 * Checks the flow operators that ChannelHandler builds: completion and start hooks, catching only
 * upstream failures, dropping repeats, a per-value transform and takeWhile. It also checks
 * TaggedWrapper as a flow built from a block and as a value store. Each test runs inside
 * runBlocking and compares, against expected lists or instances, what one of two helpers gives
 * back. Every test collects its flow anew, and the shared times10 flow is collected in two places.
 */
package app

import app.dispatch.TaggedWrapper
import app.platform.ChannelHandler
import io.flutter.plugins.videoplayer.s_2
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import storage.MemoryValueStore

/** The flow operators of ChannelHandler, TaggedWrapper's flow and value store. */
class FlowsTest {
    /**
     * Gathers every value the flow emits, in order; if the collection throws, the exception leaves
     * the helper and the test fails.
     */
    private suspend fun collect(flow: Flow<Any?>) = ArrayList<Any?>().also { values -> flow.collect { values += it } }

    /**
     * Gives the exception the collection ended with, or null if it finished normally, so a test
     * can check that a collector's own exception comes back unchanged.
     */
    private suspend fun failure(flow: Flow<Any?>, collector: FlowCollector<Any?>) = runCatching { flow.collect(collector) }.exceptionOrNull()

    /**
     * Multiplies each value by 10, so 1, 2, 3, 1 become 10, 20, 30, 10; the takeWhile test builds
     * on it.
     */
    private val times10 = ChannelHandler(13, s_2(1, 2, 3, 1), r.E_2 { (it as Int) * 10 })

    @Test
    fun onCompletionRunsAfterTheValuesOrWithTheFailure() = runBlocking<Unit> {
        val causes = ArrayList<Throwable?>()
        // The hook records each cause and emits "done" after the upstream values.
        val flow = ChannelHandler(8, s_2(1, 2), y0.q_2 { collector, cause -> causes += cause; collector.emit("done") })
        assertEquals(listOf(1, 2, "done"), collect(flow))
        val error = IOException("collector")
        // On the second run the collector throws on the first value: the hook still runs and sees
        // that error, and the same instance reaches the caller, so causes ends as [null, error].
        assertSame(error, failure(flow) { throw error })
        assertEquals(listOf(null, error), causes)
    }

    @Test
    fun onStartEmitsFirst() = runBlocking<Unit> {
        assertEquals(listOf(0, 1, 2), collect(ChannelHandler(9, y0.n_2 { it.emit(0) }, s_2(1, 2))))
    }

    @Test
    fun catchHandlesUpstreamFailuresOnly() = runBlocking<Unit> {
        val caught = ArrayList<Throwable>()
        // Throws only when upstream ends normally, so after emitting 1 this upstream fails. When
        // downstream fails instead, the cause is non-null and nothing is thrown here.
        val upstream = ChannelHandler(8, s_2(1), y0.q_2 { _, cause -> if (cause == null) throw IOException("upstream") })
        val flow = ChannelHandler(10, upstream, B0.l_2 { collector, cause -> caught += cause; collector.emit("recovered") })
        assertEquals(listOf(1, "recovered"), collect(flow))
        val error = IllegalStateException("downstream")
        // A downstream exception must pass through catch unhandled, so caught keeps only the
        // upstream failure from the first run.
        assertSame(error, failure(flow) { throw error })
        assertEquals(listOf("upstream"), caught.map { it.message })
    }

    @Test
    fun distinctTransformAndTakeWhile() = runBlocking<Unit> {
        // Only adjacent equal values are dropped: 1, 1, 2, 1 gives 1, 2, 1, so the last 1
        // survives.
        assertEquals(listOf(1, 2, 1), collect(ChannelHandler(s_2(1, 1, 2, 1), u5.p_2 { old, new -> old == new })))
        assertEquals(listOf(10, 20, 30, 10), collect(times10))
        // Stops at 30 and never reaches the trailing 10, so only 10 and 20 arrive.
        val takeWhile = ChannelHandler(12, times10, y0.o_2 { (it as Int) < 30 })
        assertEquals(listOf(10, 20), collect(takeWhile))
        val foreignAbort = H5.a_2(Any())
        // Whatever the collector throws, here the value built from H5.a_2, must reach the caller
        // as the same instance; takeWhile must not absorb it as its own stop.
        assertSame(foreignAbort, failure(takeWhile) { throw foreignAbort })
    }

    @Test
    fun blockFlowReleasesItsCollector() = runBlocking<Unit> {
        var leaked: FlowCollector<Any?>? = null
        // Once collection ends, an emit through the kept collector throws IllegalStateException,
        // so a collector that escapes the block cannot be used afterwards.
        assertEquals(listOf(1, 2), collect(TaggedWrapper { leaked = it; it.emit(1); it.emit(2) }))
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
        leaked = null
        // The same holds when the block itself fails; the failure is swallowed here only to reach
        // the check below.
        failure(TaggedWrapper { leaked = it; throw IOException("block") }) {}
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
    }

    @Test
    fun valueStoreKeepsWhatTheTransformReturns() = runBlocking<Unit> {
        val store = TaggedWrapper(0, MemoryValueStore(1))
        // The transform maps the stored 1 to 2; collectWith gives back that result and the store
        // keeps it, so data then emits 2.
        assertEquals(2, store.collectWith { (it as Int) + 1 })
        assertEquals(listOf(2), collect(store.data))
    }
}
