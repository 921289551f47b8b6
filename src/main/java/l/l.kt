package l

import android.content.Context
import android.widget.EditText

/** An edit text that shows emoji. */
class n_2(context: Context) : EditText(context)

/** The system bar style. */
data class F0_2(
    val statusBarColor: Int?,
    val statusBarIconBrightness: R4.e?,
    val statusBarContrastEnforced: Boolean?,
    val navigationBarColor: Int?,
    val navigationBarIconBrightness: R4.e?,
    val navigationBarDividerColor: Int?,
    val navigationBarContrastEnforced: Boolean?,
)
