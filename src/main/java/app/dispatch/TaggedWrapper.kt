/*
 * Wraps one untyped delegate behind many callback and adapter interfaces, with an integer kind
 * fixing what the delegate holds. Each constructor picks the kind and builds or stores the
 * delegate, for example an audio attributes builder, a back-gesture message channel, a text view
 * helper or a flow body. Most overrides cast the delegate to the one type they need, so a method
 * is only usable on a wrapper built with a matching delegate; otherwise the cast throws. Only
 * onResult, onStreamClosed and openDocument branch on kind.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import android.window.BackEvent

import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import app.platform.AudioApi29
import app.platform.AudioApi32
import app.platform.Registration

import audio.AudioSettings

import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

import concurrent.Completer
import concurrent.CompleterResolver

import coreutil.Checks
import coreutil.ValueConsumer

import emoji.EmojiMetadata
import emoji.EmojiSpanCallback

import engine.Messenger

import flowinternal.SafeDataCollector

import functional.Mapper

import futures.AsyncTransform
import futures.FutureUtils
import futures.ListResultFuture
import futures.ResultCallback

import gestures.BackGestureHandler

import imagedecoding.DecodeRequest
import imagedecoding.HeaderDecodedListener

import io.flutter.embedding.engine.renderer.l_2
import io.flutter.view.G_2

import listenable.ResultFuture

import logging.Logger

import mediautil.Assertions
import mediautil.DeviceInfo

import messaging.MessageChannel
import messaging.StandardCodec

import observing.DataObserver

import pdf.DocumentSource

import registry.Registry

import render.RendererHolder
import render.RendererListener

import session.ClosableSession
import session.SessionCloser

import state.StateHolder

import storage.ValueStore

import storagetransform.TransformAction

import subtitles.Subtitle

import textview.TextViewHelper

import work.PendingRunnable

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.UUID

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The delegate is mutable because the Messenger and AudioSettings constructors assign it after
 * delegating to the primary constructor with null.
 */
class TaggedWrapper(
  @JvmField val kind: Int,
  @JvmField var delegate: Any?,
) : ValueStore,
  G_2,
  EmojiSpanCallback,
  AsyncTransform,
  Flow<Any?>,
  RendererListener,
  Subtitle,
  DataObserver,
  DocumentSource,
  ResultCallback,
  CompleterResolver {
  /**
   * shouldDefer is ignored and the delegate stays null, so every method that casts the delegate
   * fails on this wrapper until the delegate is assigned.
   */
  constructor(kind: Int, shouldDefer: Boolean) : this(kind, null)

  /**
   * Kind 17 gets an AudioAttributes.Builder, which setUsage and buildImpl require; kind 2 gets a
   * StateHolder; every other kind gets an empty HashSet.
   */
  constructor(kind: Int) : this(
    kind,
    when (kind) {
      2 -> StateHolder()
      17 -> AudioAttributes.Builder()
      else -> HashSet<Any?>()
    },
  )

  constructor(messenger: Messenger) : this(29, null) {
    val handler = BackGestureHandler()
    val channel =
      MessageChannel(
        messenger,
        "flutter/backgesture",
        StandardCodec.instance,
        null,
      )
    // The delegate holds the channel, not the handler.
    delegate = channel
    channel.setHandler(handler)
  }

  constructor(attrs: AudioSettings) : this(21, null) {
    val builder =
      AudioAttributes.Builder()
        .setContentType(attrs.contentType)
        .setFlags(attrs.flags)
        .setUsage(attrs.usage)
    // On API 32 and above both configure steps run, the API 29 one first.
    val sdkInt = DeviceInfo.sdkInt
    if (sdkInt >= Build.VERSION_CODES.Q) {
      AudioApi29.configure(builder)
    }
    if (sdkInt >= Build.VERSION_CODES.S_V2) {
      AudioApi32.configure(builder)
    }
    delegate = builder.build()
  }

  constructor(view: TextView) : this(7, TextViewHelper(view))

  /**
   * errorCode and err are discarded; only the uuid is kept.
   */
  constructor(uuid: UUID, errorCode: Int, err: ByteArray?) : this(20, uuid)

  constructor(handle: suspend (FlowCollector<Any?>) -> Unit) : this(11, handle)

  private fun ignoreError(e: Throwable) {
  }

  override suspend fun collect(collector: FlowCollector<Any?>) {
    // The delegate must be the suspend body from the kind 11 constructor; it sees the collector
    // only through this wrapper.
    val safeCollector = SafeDataCollector(collector, coroutineContext)
    try {
      @Suppress("UNCHECKED_CAST")
      (delegate as suspend (FlowCollector<Any?>) -> Unit).invoke(safeCollector)
    } finally {
      // Runs even when the body throws or is cancelled.
      safeCollector.releaseIntercepted()
    }
  }

  /**
   * Any non-negative time gives -1 and any negative time gives 0; for example, 5 gives -1.
   */
  override fun offsetStatus(time: Long): Int =
    if (time >= 0) {
      -1
    } else {
      0
    }

  override fun apply(value: Any?): ResultFuture {
    val mapper = delegate as Mapper
    // The mapper runs on the calling thread before the future exists, so its exceptions are thrown
    // from apply rather than carried in the future.
    return FutureUtils.immediate(mapper.apply(value))
  }

  override fun filterSpan(
    text: CharSequence,
    start: Int,
    end: Int,
    metadata: EmojiMetadata,
  ): Boolean {
    // The end index is exclusive, so this compares characters start through end - 1.
    val spanText = text.subSequence(start, end)
    // The delegate must be a String; on a match flags 9 become (9 and 3) or 4 = 5, and any
    // mismatch returns true with metadata untouched.
    if (TextUtils.equals(spanText, delegate as String)) {
      // Keeps the two low bits and sets bit 2.
      metadata.flags = metadata.flags and 3 or 4
      return false
    }
    return true
  }

  override fun onResult(result: Any?) {
    // The result value is never used; kind 9 does nothing and every other kind runs the delegate
    // runnable.
    when (kind) {
      9 -> {}
      else -> (delegate as PendingRunnable).run()
    }
  }

  override fun asSelf(): Any = this

  override fun onNoOp() {
  }

  override fun clearCallback() {
    (delegate as RendererHolder).renderer = null
  }

  override fun checkZeroIndex(index: Int): Long {
    // Only index 0 passes the check, and the return value is always 0.
    Assertions.checkArgument(index == 0)
    return 0L
  }

  override val data: Flow<Any?>
    get() = (delegate as ValueStore).data

  override suspend fun collectWith(collector: suspend (Any?) -> Any?): Any? =
    (delegate as ValueStore).collectWith(TransformAction(collector, null))

  override fun getCues(time: Long): List<*> {
    // A non-negative time returns the whole delegate list whatever its value; a negative time
    // returns the shared empty list.
    if (time >= 0L) {
      return delegate as List<*>
    }
    return Collections.EMPTY_LIST
  }

  override fun attachCompleter(completer: Completer): Any {
    val future = delegate as ListResultFuture
    // A second call fails this check, so a future gets at most one completer.
    Checks.checkState("The result can only set once!", future.completer == null)
    future.completer = completer
    return "ListFuture[$this]"
  }

  override fun onCleanup() {
    val closer = delegate as SessionCloser
    closer.release()
    // Set only after release returns, so if release throws the completer is never completed.
    closer.completer.set(null)
  }

  override fun onReset() {
  }

  override fun getTypeId(): Int = 1

  override fun onStreamClosed(e: Throwable) {
    // Only kind 9 closes its session; the throwable is ignored for all kinds.
    when (kind) {
      9 -> (delegate as ClosableSession).close()
    }
  }

  override fun onError(e: Throwable) {
    Logger.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
  }

  /**
   * The delegate must still be the kind 17 builder; each call builds a fresh AudioAttributes.
   */
  fun buildImpl(): AudioAttributesImpl = AudioAttributesImplApi21((delegate as AudioAttributes.Builder).build())

  fun decodeBitmap(
    packedBuffer: ByteBuffer,
    request: DecodeRequest?,
  ): Bitmap? {
    val source = ImageDecoder.createSource(packedBuffer)
    // request is unused; only IOException becomes a logged null, and other exceptions propagate.
    return try {
      ImageDecoder.decodeBitmap(source, HeaderDecodedListener(this))
    } catch (e: IOException) {
      Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
      null
    }
  }

  fun unregister(registration: Registration) {
    // Retained registrations stay registered; removal locks the items collection itself.
    if (!registration.retained) {
      val registry = delegate as Registry
      synchronized(registry.items) {
        registry.items.remove(registration)
      }
    }
  }

  @Throws(FileNotFoundException::class)
  override fun openDocument(
    context: Context,
    core: PdfiumCore,
    password: String?,
  ): PdfDocument =
    when (kind) {
      // Kind 14 reads bytes held in the delegate; any other kind treats the delegate as a Uri
      // opened read-only, and FileNotFoundException propagates.
      14 -> core.newDocument(delegate as ByteArray, password)

      else -> core.newDocument(context.contentResolver.openFileDescriptor(delegate as Uri, "r"), password)
    }

  override fun setRenderer(renderer: l_2?) {
    (delegate as RendererHolder).renderer = renderer
  }

  override fun onNewData(value: Any?) {
    (delegate as ValueConsumer).accept(value)
  }

  fun setUsage(usage: Int): TaggedWrapper {
    // USAGE_ASSISTANT is passed on as USAGE_ASSISTANCE_NAVIGATION_GUIDANCE.
    val adjustedUsage =
      if (usage == AudioAttributes.USAGE_ASSISTANT) AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE else usage
    (delegate as AudioAttributes.Builder).setUsage(adjustedUsage)
    // Returning this lets usage be set in a builder-style chain.
    return this
  }

  fun withUsage(usage: Int): TaggedWrapper = setUsage(usage)

  companion object {
    // Volatile makes a stored instance visible to other threads, but nothing here guards creating
    // it twice.
    @Volatile
    @JvmField
    var instance: TaggedWrapper? = null

    @JvmStatic
    fun keyframe(event: BackEvent): HashMap<String?, Any?> {
      // Sized for the three keys below.
      val map = HashMap<String?, Any?>(3)
      val touchX = event.touchX
      val touchY = event.touchY
      map["touchOffset"] =
        if (!touchX.isNaN() && !touchY.isNaN()) {
          Arrays.asList(touchX, touchY)
        } else {
          null
        }
      map["progress"] = event.progress
      map["swipeEdge"] = event.swipeEdge
      return map
    }
  }
}
