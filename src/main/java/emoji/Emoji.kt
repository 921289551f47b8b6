/*
 * EmojiSpanCallback adapts D0.r_2 to named methods: b forwards to filterSpan and d to asSelf, so
 * implementers write only those two.
 */
package emoji

typealias EmojiMetadata = D0.y_2

interface EmojiSpanCallback : D0.r_2 {
    fun filterSpan(text: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean

    fun asSelf(): Any

    override fun b(charSequence: CharSequence, start: Int, end: Int, metadata: D0.y_2) = filterSpan(charSequence, start, end, metadata)

    override fun d(): Any? = asSelf()
}
