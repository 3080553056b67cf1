package com.dratevio.network.data

/**
 * Property names must equal the JSON keys. id is null until the server has assigned one.
 */
data class UserInfo(
    val id: Int?,  // 用户id
    val nickname: String,  // 昵称
    val avatar: String,  // 头像
    val balance: Int,  // 金币余额
    val ticket: Int,  // 转盘券
    val difficulty1Count: Int  // 新手区已玩次数
)
