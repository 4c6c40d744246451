/*
 * Holds an identifier with the user id it was derived from.
 */
package com.taobao.message.chat.page.base

data class UserInfo(
    var identifier: String,
    var userId: String
)
