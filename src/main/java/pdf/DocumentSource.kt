/*
 * A source that opens a PdfDocument through a PdfiumCore, with an optional password.
 */
package pdf

import android.content.Context
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

interface DocumentSource {
    fun openDocument(context: Context, core: PdfiumCore, password: String?): PdfDocument
}
