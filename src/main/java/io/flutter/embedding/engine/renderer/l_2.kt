package io.flutter.embedding.engine.renderer

/** A renderer. */
open class l_2
