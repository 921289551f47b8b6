/*
 * A subtitle interface whose cues and status are queried by time and index.
 */
package subtitles

interface Subtitle {
    fun offsetStatus(time: Long): Int

    fun checkZeroIndex(index: Int): Long

    fun getTypeId(): Int

    fun getCues(time: Long): List<*>
}
