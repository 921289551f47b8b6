/*
 * RendererHolder stores an optional renderer; RendererListener receives a renderer or clears its
 * callback.
 */
package render

import io.flutter.embedding.engine.renderer.l_2

class RendererHolder {
    var renderer: l_2? = null
}

interface RendererListener {
    fun setRenderer(renderer: l_2?)

    fun clearCallback()
}
