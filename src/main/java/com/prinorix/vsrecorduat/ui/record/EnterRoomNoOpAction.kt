/*
 * Supplies a singleton no-argument callback that does nothing when invoked.
 */
package com.prinorix.vsrecorduat.ui.record

internal object EnterRoomNoOpAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
