/*
 * Mapper is a single-method interface mapping one value to another, usable as lambda.
 */
package functional

fun interface Mapper {
    fun apply(value: Any?): Any?
}
