/*
 * Supplies a singleton no-argument callback whose invoke body is empty.
 */
package com.prinorix.vsrecorduat.ui.record

internal object EnterRoomSecondNoOpAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
