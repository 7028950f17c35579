/*
 * Unchecked exception that carries a numeric code and a reassignable message.
 */
package com.prinorix.vsrecorduat.base

class ApiException(
    var code: Int,
    override var message: String
) :RuntimeException()
