package com.dratevio.network.data

/**
 * Property names must equal the JSON keys.
 */
data class MemberProduct(  // 会员商品
    val id: Int,  // 商品id
    val name: String,  // 商品名
    val price: Int,  // 商品价格
    val discount: Int,  // 商品折扣
    val cover: String  // 商品首图
)
