/*
 * Integer code constants in three groups: STATE_* counts up by one from 0x100, NUMBER_* holds
 * plain 0 to 9, and RESULT_* counts up by one from 0x200.
 */
package com.prinorix.vsrecorduat.download

object IBase {
    const val STATE_ZERO: Int = 0x100
    const val STATE_ONE: Int = 0x101
    const val STATE_TWO: Int = 0x102
    const val STATE_THREE: Int = 0x103
    const val STATE_FOUR: Int = 0x104
    const val STATE_FIVE: Int = 0x105
    const val STATE_SIX: Int = 0x106
    const val STATE_SEVEN: Int = 0x107
    const val STATE_EIGTH: Int = 0x108
    const val STATE_NINE: Int = 0x109

    const val NUMBER_ZERO = 0
    const val NUMBER_ONE = 1
    const val NUMBER_TWO = 2
    const val NUMBER_THREE = 3
    const val NUMBER_FOUR = 4
    const val NUMBER_FIVE = 5
    const val NUMBER_SIX = 6
    const val NUMBER_SEVEN = 7
    const val NUMBER_EIGTH = 8
    const val NUMBER_NINE = 9

    /**
     * RESULT_SEVEN, RESULT_EIGTH and RESULT_NINE are the Message.what values that UpgradeApk's
     * download handler switches on; it ignores any other code.
     */
    const val RESULT_ZERO = 0x200
    const val RESULT_ONE = 0X201
    const val RESULT_TWO = 0X202
    const val RESULT_THREE = 0X203
    const val RESULT_FOUR = 0X204
    const val RESULT_FIVE = 0X205
    const val RESULT_SIX = 0X206
    const val RESULT_SEVEN = 0X207
    const val RESULT_EIGTH = 0X208
    const val RESULT_NINE = 0X209
}
