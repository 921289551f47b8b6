/*
 * Declares the enum e, whose only constant is X, nothing else.
 */
package L5

enum class e { X }
