package emoji

typealias EmojiMetadata = D0.y_2

interface EmojiSpanCallback : D0.r_2 {
    fun filterSpan(sequence: CharSequence, stringBuilder: Int, directTags: Int, directReplacements: EmojiMetadata): Boolean

    fun asSelf(): Any

    override fun b(charSequence: CharSequence, start: Int, end: Int, y: D0.y_2) = filterSpan(charSequence, start, end, y)

    override fun d(): Any? = asSelf()
}
