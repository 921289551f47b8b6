// Stand-in for androidx.media's audio attributes wrappers (androidx.media is not served as a jar).
package androidx.media

import android.media.AudioAttributes

interface AudioAttributesImpl

class AudioAttributesImplApi21(@JvmField val attributes: AudioAttributes) : AudioAttributesImpl
