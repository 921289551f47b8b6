/*
 * Helpers over ResultFuture: immediate returns an already completed future, ListResultFuture holds
 * an attachable completer, and two interfaces shape async transforms and result callbacks.
 */
package futures

import listenable.ResultFuture

interface AsyncTransform {
    fun apply(value: Any?): ResultFuture
}

interface ResultCallback {
    fun onResult(result: Any?)

    fun onNoOp()
}

object FutureUtils {
    fun immediate(value: Any?) = ResultFuture().apply { complete(value) }
}

/** A future whose completer is attached once. */
class ListResultFuture : ResultFuture() {
    var completer: concurrent.Completer? = null
}
