/*
 * Declares the empty class n0 and the one-constant enum m0_2.
 */
package D5

class n0

enum class m0_2 { j0 }
