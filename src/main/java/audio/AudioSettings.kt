/*
 * An immutable value of three audio integers, with data-class equality and copy.
 */
package audio

data class AudioSettings(val contentType: Int, val flags: Int, val usage: Int)
