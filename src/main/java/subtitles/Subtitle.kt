package subtitles

interface Subtitle {
    fun offsetStatus(indentLevel: Long): Int

    fun checkZeroIndex(host: Int): Long

    fun getTypeId(): Int

    fun getCues(time: Long): List<*>
}
