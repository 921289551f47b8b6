/*
 * Completer completes its ResultFuture with a value, returning false if already done;
 * CompleterResolver attaches one.
 */
package concurrent

import listenable.ResultFuture

/** Completes its future. */
class Completer(private val future: ResultFuture) {
    fun set(value: Any?) = future.complete(value)
}

interface CompleterResolver {
    fun attachCompleter(completer: Completer): Any
}
