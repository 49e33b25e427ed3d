/*
 * Per-user settings; ChainConfig.toJson reads uuid and each enum's string value from here.
 */
package com.ralvivik.core.core

import com.ralvivik.core.enums.Currency
import com.ralvivik.core.enums.Language
import com.ralvivik.core.enums.Unit

class UserConfig(val uuid: String, val language: Language, val currency: Currency, val cs: Unit)
