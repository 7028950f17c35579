/*
 * Stateless singleton callback; invoking it has no effect at all.
 */
package com.prinorix.vsrecorduat.ui.record

/**
 * 返回上一页时使用的空回调。
 */
internal object PrePageNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
