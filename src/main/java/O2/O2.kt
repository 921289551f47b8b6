/*
 * f_2 pairs an Android Context with one e dependency, both public fields.
 */
package O2

import android.content.Context

/** A dependency. */
class e

class f_2(@JvmField val context: Context, @JvmField val dependency: e)
