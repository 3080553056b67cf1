/*
 * Product data: nullable name and cover, integer prices, difficulty and level count.
 */
package com.dratevio.network.data

data class Product(
    val id: Int,
    val name: String?,
    val cover: String?,
    val money: Int,
    val market_price: Int,
    val difficulty: Int,
    val level_num: Int
)
