/*
 * ValueConsumer takes one value; checkState throws IllegalStateException when condition is false.
 */
package coreutil

fun interface ValueConsumer {
    fun accept(value: Any?)
}

object Checks {
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}
