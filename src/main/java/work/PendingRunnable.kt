/*
 * PendingRunnable is a single-method interface, so it can be written as a lambda.
 */
package work

fun interface PendingRunnable {
    fun run()
}
