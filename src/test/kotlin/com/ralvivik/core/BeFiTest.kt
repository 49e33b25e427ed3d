/*
 * Checks getSupportChainsAsync against a StubServer. The EVM request returns the two EVM chains in
 * the server's order, with their rpc URLs, and a request the server refuses returns null.
 */
package com.ralvivik.core

import com.ralvivik.core.bean.GetChainsParams
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.enums.VM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class BeFiTest {
    @Test
    fun supportChainsComeFromTheServer() = runBlocking {
        StubServer().use { server ->
            BeFiConstants.BASE_URL = server.url
            val chains = BeFi.sInstance.getSupportChainsAsync(GetChainsParams(VM.EVM))!!
            assertEquals(listOf("0x1", "0x38"), chains.map { it.chainId })
            assertEquals("https://bsc.rpc.example", chains[1].rpcUrl)

            // The request now goes to /v0/chains, which the server answers with code 404, so the
            // error path yields null.
            BeFiConstants.BASE_URL = server.url + "/v0"
            assertNull(BeFi.sInstance.getSupportChainsAsync(GetChainsParams(VM.EVM)))
        }
    }
}
