/*
 * Holds an integer kind that c() returns unchanged on each call.
 */
package L1

class e(@JvmField val kind: Int) {
    fun c(): Int = kind
}
