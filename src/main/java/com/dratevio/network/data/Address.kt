/*
 * Holds a contact's optional name, mobile number and address text.
 */
package com.dratevio.network.data

data class Address(
    val name: String?,
    val mobile: String,
    val address: String
)
