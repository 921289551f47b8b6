package gestures

/** The method-call handler of flutter/backgesture: every call succeeds. */
class BackGestureHandler : S4.o_2 {
    override fun onMethodCall(call: S4.n_2, result: S4.p_2) = result.a(null)
}
