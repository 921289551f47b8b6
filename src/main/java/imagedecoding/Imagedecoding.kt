/*
 * Once an image header is decoded, the listener sets the software allocator, so decoded bitmaps
 * live in ordinary memory rather than hardware buffers.
 */
package imagedecoding

import android.graphics.ImageDecoder

class DecodeRequest

/** Decodes into software memory. */
class HeaderDecodedListener(owner: Any) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
