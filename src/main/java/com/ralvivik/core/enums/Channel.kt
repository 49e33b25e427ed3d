/*
 * Channels mapped to identifier strings; each entry except Email carries a .com value.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Channel(val channel: String) {
    Google("google.com"),
    Twitter("twitter.com"),
    FaceBook("facebook.com"),
    GitHub("github.com"),
    Discord("discord.com"),
    Line("line.com"),
    KaKao("kakao.com"),
    Email("sys.email")
}
