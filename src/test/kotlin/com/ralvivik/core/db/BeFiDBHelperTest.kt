/*
 * Exercises BeFiDBHelper's three stores: identities looked up by wid, wallet coins looked up by
 * wid with a symbol or a contract and address, and the coin catalogue looked up by chainId with a
 * symbol and contract. Each test starts from a freshly initialised helper, then inserts, queries,
 * updates and deletes rows and checks what the queries return. One test checks that a repeated
 * insert replaces the stored row instead of adding a second one.
 */
package com.ralvivik.core.db

import com.ralvivik.core.bean.Coin
import com.ralvivik.core.bean.Identity
import com.ralvivik.core.enums.Type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeFiDBHelperTest {
    /**
     * Taken from the singleton in setUp, so each test gets a fresh helper.
     */
    private lateinit var db: BeFiDBHelper

    @Before
    fun setUp() {
        // The helper is a process-wide singleton; each test gets the database of its own app.
        BeFiDBHelper.mInstance = null
        BeFiDBHelper.init(RuntimeEnvironment.getApplication())
        db = BeFiDBHelper.mInstance!!
    }

    @Test
    fun identities() {
        assertTrue(db.insertIdentity(Identity(wid = "w1", name = "a")))
        assertTrue(db.insertIdentity(Identity(wid = "w2", name = "b")))

        val second = db.queryIdentity("w2")
        assertEquals("b", second.name)
        // An unknown wid still yields an identity, here w1's "a", rather than null, so a null
        // check cannot detect absence.
        assertEquals("a", db.queryIdentity("not stored").name)

        second.name = "b2"
        assertTrue(db.updateIdentity(second))
        assertEquals("b2", db.queryIdentity("w2").name)
        assertTrue(db.deleteIdentity(db.queryIdentity("w1")))
        assertEquals(listOf("w2"), db.queryIdentities().map { it.wid })
    }

    @Test
    fun walletCoins() {
        assertTrue(db.insertWalletCoin(Coin(wid = "w1", chainId = "0x1", symbol = "ETH", contract = "ETH", address = "0xa")))
        assertTrue(db.insertWalletCoin(Coin(wid = "w1", chainId = "0x38", symbol = "BNB", contract = "BNB", address = "0xa")))
        assertTrue(db.insertWalletCoin(Coin(wid = "w2", chainId = "0x1", symbol = "ETH", contract = "ETH", address = "0xb")))

        assertEquals(2, db.queryWalletCoins("w1").size)
        // queryWalletCoin takes named filters within a wid: a symbol alone, or a contract together
        // with an address.
        assertEquals("0x38", db.queryWalletCoin("w1", symbol = "BNB")!!.chainId)
        assertEquals("0xb", db.queryWalletCoin("w2", contract = "ETH", address = "0xb")!!.address)
        // No match gives null rather than throwing.
        assertNull(db.queryWalletCoin("w1", contract = "USDT"))

        val coins = db.queryWalletCoins("w1").onEach { it.balance = "5" }
        // updateWalletCoins writes each coin in the list, so both balances become "5".
        db.updateWalletCoins(coins)
        assertEquals(listOf("5", "5"), db.queryWalletCoins("w1").map { it.balance })
        assertTrue(db.deleteWalletCoin(coins[0]))
        // A second delete of the same row finds nothing and returns false.
        assertFalse(db.deleteWalletCoin(coins[0]))
        assertEquals(1, db.queryWalletCoins("w1").size)
    }

    @Test
    fun coinCatalogue() {
        assertTrue(db.insertCoin(Coin(chainId = "0x1", symbol = "ETH", contract = "ETH", type = Type.CHAIN)))
        assertTrue(db.insertCoin(Coin(chainId = "0x1", symbol = "USDT", contract = "0xdac1")))
        assertTrue(db.insertCoin(Coin(chainId = "0x38", symbol = "BNB", contract = "BNB", type = Type.CHAIN)))

        assertEquals(3, db.queryCoins().size)
        // queryCoins with no chainId returns the whole catalogue, 3 rows; with "0x1" it returns
        // only that chain's 2.
        assertEquals(2, db.queryCoins("0x1").size)
        assertEquals(Type.CHAIN, db.queryCoin("0x38", symbol = "BNB")!!.type)
        // Filters combine: chain 0x1 has no BNB row, so the result is an empty list, not null.
        assertTrue(db.queryCoins("0x1", symbol = "BNB").isEmpty())

        val ethCoins = db.queryCoins("0x1").onEach { it.rpcUrl = "http://rpc" }
        db.updateCoins(ethCoins)
        assertEquals(listOf("http://rpc", "http://rpc"), db.queryCoins("0x1").map { it.rpcUrl })
        assertTrue(db.updateCoin(ethCoins[0].apply { name = "Ether" }))
        // queryCoin takes chainId, symbol and contract in that order.
        assertEquals("Ether", db.queryCoin("0x1", "ETH", "ETH")!!.name)
        assertTrue(db.deleteCoin(ethCoins[1]))
        // The USDT row is gone and the other two keep their order.
        assertEquals(listOf("ETH", "BNB"), db.queryCoins().map { it.symbol })
    }

    @Test
    fun repeatInsertStoresTheNewData() {
        db.insertCoin(Coin(chainId = "0x1", symbol = "ETH", contract = "ETH", name = "old"))
        // Inserting the same chainId, symbol and contract again returns true and overwrites name,
        // leaving a single row.
        assertTrue(db.insertCoin(Coin(chainId = "0x1", symbol = "ETH", contract = "ETH", name = "new")))
        assertEquals(listOf("new"), db.queryCoins().map { it.name })

        db.insertWalletCoin(Coin(wid = "w1", symbol = "ETH", contract = "ETH", address = "0xa", balance = "1"))
        // Wallet coins behave the same way: one row, holding the newer balance.
        assertTrue(db.insertWalletCoin(Coin(wid = "w1", symbol = "ETH", contract = "ETH", address = "0xa", balance = "2")))
        assertEquals(listOf("2"), db.queryWalletCoins("w1").map { it.balance })
    }
}
