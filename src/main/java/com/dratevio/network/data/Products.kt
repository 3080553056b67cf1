package com.dratevio.network.data

/**
 * One page of products. Property names must equal the JSON keys.
 */
data class Products(
    val pageNo: Int,  // 当前页
    val totalPage: Int,  // 总页数
    val result: List<Product>?  // 本页商品
)
