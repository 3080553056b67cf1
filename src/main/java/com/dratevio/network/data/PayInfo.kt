/*
 * Payment parameters; Gson maps the JSON key "package" to _package, since package is a keyword.
 */
package com.dratevio.network.data

import com.google.gson.annotations.SerializedName

data class PayInfo(
    val appid: String,
    val partnerid: Long,
    val prepayid: String,
    @SerializedName("package")
    val _package: String,
    val noncestr: String,
    val timestamp: Long,
    val sign: String
)
