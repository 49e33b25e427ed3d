/*
 * Wraps one mutable VM value in a Serializable data class.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import com.ralvivik.core.enums.VM
import java.io.Serializable

@Keep
data class GetChainsParams(var vm: VM) : Serializable
