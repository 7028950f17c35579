/*
 * A single stateless instance that ignores every invocation and returns Unit.
 */
package com.prinorix.vsrecorduat.ui.record

/**
 * onKeyDown 使用的空回调。
 */
internal object KeyDownNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
