/*
 * Stateless singleton whose invoke does nothing and returns Unit.
 */
package com.prinorix.vsrecorduat.ui.record

/**
 * 空回调。
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
