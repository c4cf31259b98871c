package com.renretia.unified.nets.modules.vcc.raldavia

/** The screen that started the forgot-user-id flow; it is told the recovered user id to sign in with. */
interface IUserIdFoundListener {
    fun onUserIdFound(userId: String)
}
