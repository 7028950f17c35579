/*
 * Provides a shared no-argument callback that does nothing when called.
 */
package com.prinorix.vsrecorduat.ui.record

internal object RemoteTipsNoOpAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
