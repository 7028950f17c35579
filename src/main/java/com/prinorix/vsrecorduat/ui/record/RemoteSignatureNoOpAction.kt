/*
 * Supplies a singleton no-argument callback that ignores its invocation entirely.
 */
package com.prinorix.vsrecorduat.ui.record

internal object RemoteSignatureNoOpAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
