package app

import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Trace
import android.text.SpannableString
import android.text.Spanned
import androidx.media.AudioAttributesImplApi21
import app.dispatch.TaggedWrapper
import app.platform.ChannelHandler
import audio.AudioSettings
import com.shockwave.pdfium.PdfiumCore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTrace
import org.robolectric.util.ReflectionHelpers

/** Text, emoji, audio, subtitles, images, PDF and camera. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * The Robolectric application, used as the context for the edit texts, the PDF file open and
     * the camera manager.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emojiSpansLandOnTheTextUnlessExcluded() {
        val text = SpannableString("ab")
        val onSpannable = ChannelHandler(5, false)
        // On text that is already spannable, b returns true and places one D0.z_2 span over the
        // whole range 0 to 2 of that same text.
        assertTrue(onSpannable.b(text, 0, 2, D0.y_2(0)))
        val span = text.getSpans(0, 2, D0.z_2::class.java).single()
        assertEquals(listOf(0, 2), listOf(text.getSpanStart(span), text.getSpanEnd(span)))
        val onPlain = ChannelHandler(5, false)
        // On a plain String, b does not fail; d then gives a Spanned holding the single span over
        // 1 to 2.
        onPlain.b("ab", 1, 2, D0.y_2(0))
        assertEquals(1, (onPlain.d() as Spanned).getSpans(0, 2, D0.z_2::class.java).size)
        val excluded = ChannelHandler(5, false)
        // Metadata built with 4 is treated as excluded: b still returns true, but no span is
        // placed and d stays null.
        assertTrue(excluded.b(text, 0, 1, D0.y_2(4)))
        assertNull(excluded.d())
    }

    @Test
    fun emojiEditTextsShareOneFactory() {
        val first = l.n_2(context)
        val second = l.n_2(context)
        // Wrapping each edit text installs a factory, so F0.a_2.c is set afterwards.
        ChannelHandler(first)
        ChannelHandler(second)
        assertNotNull(F0.a_2.c)
        // Both edit texts hold the very same factory instance in mEditableFactory, which the test
        // reads by reflection.
        for (edit in listOf(first, second)) assertSame(F0.a_2.b, ReflectionHelpers.getField(edit, "mEditableFactory"))
        first.setText("hi")
        // Editing after the factory swap must still work: the appended text lands on the end.
        first.text.append("!")
        assertEquals("hi!", first.text.toString())
    }

    @Test
    fun excludedTextMarksTheMetadata() {
        val filter = TaggedWrapper(3, "cat")
        val metadata = D0.y_2(11)
        // The range 2 to 5 covers "cat": filterSpan returns false and the metadata flags change
        // from 11 to 7.
        assertFalse(filter.filterSpan("a cat", 2, 5, metadata))
        assertEquals(7, metadata.flags)
        val other = D0.y_2(11)
        // The same range of "a dog" does not match, so the span passes and the flags stay at 11.
        assertTrue(filter.filterSpan("a dog", 2, 5, other))
        assertEquals(11, other.flags)
    }

    @Test
    fun audioAttributes() {
        val settings = AudioSettings(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.FLAG_HW_AV_SYNC, AudioAttributes.USAGE_ALARM)
        // The settings map onto the platform attributes unchanged, and the capture policy comes
        // out as ALLOW_CAPTURE_BY_ALL.
        val attributes = TaggedWrapper(settings).delegate as AudioAttributes
        assertEquals(listOf(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM), listOf(attributes.contentType, attributes.usage))
        assertTrue(attributes.flags and AudioAttributes.FLAG_HW_AV_SYNC != 0)
        assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_ALL, attributes.allowedCapturePolicy)
        val builder = TaggedWrapper(17).setUsage(16)
        // Usage 16 comes out of buildImpl as 12.
        assertEquals(12, (builder.buildImpl() as AudioAttributesImplApi21).attributes.usage)
        // A plain usage of 1 passes through unchanged.
        assertEquals(1, (builder.withUsage(1).buildImpl() as AudioAttributesImplApi21).attributes.usage)
    }

    @Test
    fun singleCueSubtitle() {
        val cues = listOf("cue")
        val subtitle = TaggedWrapper(4, cues)
        // The one cue list is given back as the same instance from time 0 on; at a negative time
        // the result is empty.
        assertSame(cues, subtitle.getCues(0))
        assertTrue(subtitle.getCues(-1).isEmpty())
        // There is only one event, at time 0: index 0 gives 0L and any other index throws.
        assertEquals(0L, subtitle.checkZeroIndex(0))
        assertThrows(IllegalArgumentException::class.java) { subtitle.checkZeroIndex(1) }
        // offsetStatus(0) is -1 and offsetStatus(-1) is 0, and the type id is 1.
        assertEquals(listOf(-1, 0, 1), listOf(subtitle.offsetStatus(0), subtitle.offsetStatus(-1), subtitle.getTypeId()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun decodesImagesOrGivesNull() {
        // Native graphics mode lets the real codec write a 3 by 2 PNG for the decoder to read.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val bitmap = TaggedWrapper(0).decodeBitmap(ByteBuffer.wrap(png.toByteArray()), null)!!
        assertEquals(listOf(3, 2), listOf(bitmap.width, bitmap.height))
        // Three bytes that are no image give null instead of an exception.
        assertNull(TaggedWrapper(0).decodeBitmap(ByteBuffer.wrap(byteArrayOf(1, 2, 3)), null))
    }

    @Test
    fun opensDocumentsFromBytesOrAFile() {
        val core = PdfiumCore()
        val bytes = "%PDF".toByteArray()
        val fromBytes = TaggedWrapper(14, bytes).openDocument(context, core, "secret")
        // The byte source reaches the document as the same array, and the password passes through
        // unchanged.
        assertSame(bytes, fromBytes.source)
        assertEquals("secret", fromBytes.password)
        val file = File.createTempFile("doc", ".pdf").apply { writeBytes(bytes) }
        val fromFile = TaggedWrapper(15, Uri.fromFile(file)).openDocument(context, core, null)
        (fromFile.source as ParcelFileDescriptor).use { assertEquals('%'.code, ParcelFileDescriptor.AutoCloseInputStream(it).read()) }
        val missing = TaggedWrapper(15, Uri.fromFile(File(file.path + ".missing")))
        // A missing file makes openDocument throw FileNotFoundException.
        assertThrows(FileNotFoundException::class.java) { missing.openDocument(context, core, null) }
    }

    @Test
    fun opensACameraThroughTheExecutor() {
        val manager = context.getSystemService(CameraManager::class.java)
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // The callback runs on another thread, so a queue of capacity one hands its result to the
        // test thread.
        val opened = ArrayBlockingQueue<String>(1)
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                opened.add("${camera.id} on ${Thread.currentThread().name}")
            }

            override fun onDisconnected(camera: CameraDevice) {}

            override fun onError(camera: CameraDevice, error: Int) {}
        }
        val handler = ChannelHandler(g5.a_2(context), C.y_2())
        handler.openCamera("0", callback)
        // onOpened must arrive within five seconds and run on the thread named CameraThread, which
        // shows the open goes through the handler's executor.
        assertEquals("0 on CameraThread", opened.poll(5, TimeUnit.SECONDS))
        // An unknown camera id throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { handler.openCamera("9", callback) }
        // No trace section is left open, even after the failed open.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }
}
