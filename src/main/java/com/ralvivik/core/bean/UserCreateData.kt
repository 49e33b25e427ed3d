/*
 * Mutable, serializable holder for a new user's name, PIN, mnemonic and the word checks made
 * against that mnemonic.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class UserCreateData(var name: String = "",
                     var pin: String = "",
                     var mnemonic: String = "",
                     var verifyMnemonics: ArrayList<VerifyMnemonic> = ArrayList()) : Serializable{
    /**
     * Lists every field, with each VerifyMnemonic rendered by its own toString.
     */
    override fun toString(): String {
        return "UserCreateData(name='$name', pin='$pin', mnemonic='$mnemonic', verifyMnemonics=$verifyMnemonics)"
    }
}
