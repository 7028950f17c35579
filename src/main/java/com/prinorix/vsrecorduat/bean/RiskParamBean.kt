/*
 * Holds a key with a checked flag that can change after creation.
 */
package com.prinorix.vsrecorduat.bean

data class RiskParamBean(
    val key: String,
    var isChecked: Boolean
) {
    /**
     * Aliases for the generated isChecked accessors; both pairs read and write the one field.
     */
    fun isChecked1(): Boolean { return isChecked }
    fun setChecked1( checked: Boolean) { isChecked = checked }
}
