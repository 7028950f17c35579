/*
 * Base for dialog button callbacks: subclasses implement confirm, and cancel does nothing.
 */
package com.prinorix.vsrecorduat.download

abstract class DialogButtonListener {
    abstract fun confirm()

    fun cancel() {

    }
}
