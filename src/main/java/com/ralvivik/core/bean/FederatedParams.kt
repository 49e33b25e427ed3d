/*
 * Groups a provider uid and Channel, both required, with a nullable key and auth that default to
 * empty.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import com.ralvivik.core.enums.Channel
import java.io.Serializable

@Keep
data class FederatedParams(
    var providerKey: String? = "",
    var providerUid: String,
    var providerId: Channel,
    var auth: String? = "",
) : Serializable
