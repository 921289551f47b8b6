/*
 * Registry holds one mutable list of items, which may include nulls.
 */
package registry

class Registry {
    @JvmField
    val items = ArrayList<Any?>()
}
