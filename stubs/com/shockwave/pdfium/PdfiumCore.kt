// Stand-in for a native PDF renderer that can't be had here: it opens nothing, and keeps what a
// document was opened from.
package com.shockwave.pdfium

import android.os.ParcelFileDescriptor

class PdfDocument(@JvmField val source: Any?, @JvmField val password: String?)

class PdfiumCore {
    fun newDocument(data: ByteArray, password: String?) = PdfDocument(data, password)

    fun newDocument(fd: ParcelFileDescriptor?, password: String?) = PdfDocument(fd, password)
}
