/*
 * Keeps wallet identities, per-wallet coins and a general coin list in one SQLite database, with
 * insert, update, delete and query calls for each. One instance is built through init, which also
 * opens the writable database. Every other method reaches the database through db() unless the
 * caller passes its own handle. Coin queries build their WHERE clause from whichever filters are
 * non-empty. The coin insert methods first look for a matching row and update it instead of adding
 * another.
 */
package com.ralvivik.core.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.ralvivik.core.bean.Coin
import com.ralvivik.core.bean.Identity

class BeFiDBHelper : SQLiteOpenHelper {
    /**
     * Cached handle, refilled by db() when it is null or closed.
     */
    private var db: SQLiteDatabase? = null

    //wid 钱包id，address 地址，symbol token名称
    private val db_wallet_coin = "CREATE TABLE IF NOT EXISTS cube_wallet_coins" +
            "(id integer PRIMARY KEY autoincrement," +
            "wid text," +
            "chainId text," +
            "address text," +
            "privateKey text," +
            "symbol text," +
            "name text," +
            "chainName text," +
            "contract text," +
            "contractAddress text," +
            "iconUrl text," +
            "balance text," +
            "price text," +
            "totalPrice text," +
            "scanUrl text," +
            "rpcUrl text," +
            "decimals text," +
            "vm text," +
            "type text," +
            "extra text" +
            ")"

    /**
     * None of the tables declares a unique key, so one row per coin holds only because insertCoin
     * and insertWalletCoin check for an existing row before inserting.
     */
    private val db_coins = "CREATE TABLE IF NOT EXISTS cube_coins" +
            "(id integer PRIMARY KEY autoincrement," +
            "chainId text," +
            "symbol text," +
            "name text," +
            "chainName text," +
            "contract text," +
            "contractAddress text," +
            "iconUrl text," +
            "scanUrl text," +
            "rpcUrl text," +
            "decimals text," +
            "vm text," +
            "type text," +
            "extra text" +
            ")"

    /**
     * The id column is the key that updateIdentity and deleteIdentity match on.
     */
    private val db_identities = "CREATE TABLE IF NOT EXISTS cube_identities" +
            "(" +
            "id integer PRIMARY KEY autoincrement," +
            "wid text," +
            "name text," +
            "tokenType text," +
            "token text" +
            ")"

    companion object {
        private val tag = "DBHelper"
        /**
         * Set only by getInstance; db() dereferences it with !!, so init must run before any
         * method that reaches the database without a passed handle.
         */
        var mInstance: BeFiDBHelper? = null
        /**
         * Creates the singleton and opens the writable database at once, so onCreate runs here on
         * a fresh install rather than on a later query.
         */
        fun init(context: Context) {
            getInstance(context)
            mInstance?.db()
        }

        /**
         * Synchronized so that concurrent init calls cannot each build a helper.
         */
        @Synchronized
        private fun getInstance(context: Context): BeFiDBHelper {
            if (mInstance == null) {
                mInstance = BeFiDBHelper(context)
                Log.i(tag, "db init success")
            }
            return mInstance!!
        }
    }

    /**
     * Returns the cached handle and reopens it through mInstance when it is null or closed.
     * mInstance is the same object as this, since getInstance is the only caller of the private
     * constructor.
     */
    private fun db(): SQLiteDatabase? {
        if (db != null) {
            if (!db!!.isOpen) {
                db = mInstance!!.writableDatabase
            }
        } else {
            db = mInstance!!.writableDatabase
        }
        return db
    }

    /**
     * The database file is befi_cube.db at schema version 1.
     */
    private constructor(context: Context) : super(context, "befi_cube.db", null, 1)

    /**
     * Runs only when the database file does not exist yet. It creates all three tables in one
     * pass.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(db_identities)
        db?.execSQL(db_wallet_coin)
        db?.execSQL(db_coins)
        Log.i(tag, "db create success")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, which maps to false.
     */
    fun insertIdentity(data: Identity, database: SQLiteDatabase? = null): Boolean {
        val result =
            (database ?: db()!!).insert("cube_identities", null, data.toContentValues())
        return result != -1L
    }

    fun updateIdentity(data: Identity, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).update(
            "cube_identities",
            data.toContentValues(false),
            "id = ?",
            arrayOf(data.id.toString())
        )
        // True only when exactly one row changed. An unknown id changes 0 rows and gives false.
        return result == 1
    }

    fun deleteIdentity(data: Identity, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).delete(
            "cube_identities",
            "id = ?",
            arrayOf(data.id.toString())
        )
        return result == 1
    }

    /**
     * Picks the identity whose wid matches. If none matches, it returns the first stored identity,
     * and if the table is empty it returns a new Identity().
     */
    fun queryIdentity(wid: String, database: SQLiteDatabase? = null): Identity {
        val identities = queryIdentities(database ?: db()!!)
        var identity = Identity()
        if (identities.isEmpty()) {
            return identity
        }
        for (i in 0 until identities.size) {
            if (identities[i].wid == wid) {
                identity = identities[i]
                break
            }
        }
        // A match whose own wid is empty also falls through here. For example, with wid "" and
        // rows [A with wid "x", B with wid ""], B matches, its wid is empty, and A is returned.
        if (identity.wid.isEmpty()) {
            identity = identities[0]
        }
        return identity
    }

    /**
     * Reads every row unfiltered, in the order SQLite returns them. Unlike the coin queries,
     * errors are not caught here.
     */
    fun queryIdentities(database: SQLiteDatabase? = null): List<Identity> {
        val cursor = (database ?: db()!!).query(
            "cube_identities",
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
        val identities = mutableListOf<Identity>()
        // moveToFirst is false on an empty result, so the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                val identity = Identity().parseIdentity(cursor)
                identities.add(identity)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return identities
    }

    /**
     * Returns the first row of the filtered query, or null when there is none.
     */
    fun queryWalletCoin(
        wid: String,
        contract: String = "",
        symbol: String = "",
        address: String = "",
        database: SQLiteDatabase? = null,
    ): Coin? {
        val coins = queryWalletCoins(wid, contract, symbol, address, database)
        return if (coins.size > 0) {
            coins[0]
        } else {
            null
        }
    }

    fun queryWalletCoins(
        wid: String,
        contract: String = "",
        symbol: String = "",
        address: String = "",
        database: SQLiteDatabase? = null,
    ): List<Coin> {
        try {
            // wid is always part of the filter, and each key is added in step with its argument so
            // the placeholders line up. For example, wid "w1" with symbol "ETH" gives keys [wid,
            // symbol] and args ["w1", "ETH"].
            val whereKeys = mutableListOf<String>("wid")
            var whereArgs = arrayOf(wid)
            if (contract.isNotEmpty()) {
                whereKeys.add("contract")
                whereArgs += contract
            }
            if (symbol.isNotEmpty()) {
                whereKeys.add("symbol")
                whereArgs += symbol
            }
            if (address.isNotEmpty()) {
                whereKeys.add("address")
                whereArgs += address
            }
            val where = createWhere(whereKeys)
            val cursor = (database ?: db()!!).query(
                "cube_wallet_coins",
                null,
                where,
                whereArgs,
                null,
                null,
                null,
                null
            )
            val tokens = mutableListOf<Coin>()
            if (cursor.moveToFirst()) {
                do {
                    val token = Coin().parseWalletCoin(cursor)
                    tokens.add(token)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return tokens
        } catch (ex: Exception) {
            // Any failure is printed and turns into an empty list, so callers cannot tell an error
            // from no rows.
            ex.printStackTrace()
        }
        return mutableListOf<Coin>()
    }

    /**
     * Acts as an upsert keyed by wid, contract, symbol and address. The same handle is passed on
     * so the lookup and the write use one database.
     */
    fun insertWalletCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val db = database ?: db()!!
        // The lookup ignores empty contract, symbol or address values. updateWalletCoin, however,
        // matches all four columns exactly, empty strings included.
        val existing = queryWalletCoin(data.wid, data.contract, data.symbol, data.address, db)
        if (existing != null) {
            return updateWalletCoin(data, db)
        }
        val result =
            db.insert("cube_wallet_coins", null, data.toWalletCoinsContentValues())
        return result != -1L
    }

    fun updateWalletCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).update(
            "cube_wallet_coins",
            data.toWalletCoinsContentValues(),
            "wid = ? and symbol=? and contract=? and address=?",
            arrayOf(data.wid, data.symbol, data.contract, data.address)
        )
        return result == 1
    }

    /**
     * Results are discarded. A coin with no matching row is not inserted.
     */
    fun updateWalletCoins(data: List<Coin>, database: SQLiteDatabase? = null) {
        val db = database ?: db()!!
        data.forEach {
            updateWalletCoin(it, db)
        }
    }


    /**
     * True only when exactly one row was removed.
     */
    fun deleteWalletCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).delete(
            "cube_wallet_coins",
            "wid = ? and symbol=? and contract=? and address=?",
            arrayOf(data.wid, data.symbol, data.contract, data.address)
        )
        return result == 1
    }

    /**
     * Works the same way as insertWalletCoin, with rows keyed by chainId, contract and symbol.
     */
    fun insertCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val db = database ?: db()!!
        val existing = queryCoin(data.chainId, data.contract, data.symbol, db)
        if (existing != null) {
            return updateCoin(data, db)
        }
        val result = db.insert("cube_coins", null, data.toCoinContentValues())
        return result != -1L
    }

    fun deleteCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).delete(
            "cube_coins",
            "chainId = ? and symbol=? and contract=?",
            arrayOf(data.chainId, data.symbol, data.contract)
        )
        return result == 1
    }

    /**
     * Like updateWalletCoin, this returns false when more than one row matches, even though all of
     * those rows are updated.
     */
    fun updateCoin(data: Coin, database: SQLiteDatabase? = null): Boolean {
        val result = (database ?: db()!!).update(
            "cube_coins",
            data.toCoinContentValues(),
            "chainId = ? and symbol=? and contract=?",
            arrayOf(data.chainId, data.symbol, data.contract)
        )
        return result == 1
    }

    /**
     * Per-coin results are discarded, and coins without a matching row are skipped.
     */
    fun updateCoins(data: List<Coin>, database: SQLiteDatabase? = null) {
        val db = database ?: db()!!
        data.forEach {
            updateCoin(it, db)
        }
    }

    fun queryCoin(
        chainId: String,
        contract: String = "",
        symbol: String = "",
        database: SQLiteDatabase? = null
    ): Coin? {
        val coins = queryCoins(chainId, contract, symbol, database)
        return if (coins.size > 0) {
            coins[0]
        } else {
            null
        }
    }

    /**
     * Every filter is optional. With none set, createWhere yields " 1 " and the whole table is
     * returned.
     */
    fun queryCoins(
        chainId: String = "",
        contract: String = "",
        symbol: String = "",
        database: SQLiteDatabase? = null
    ): List<Coin> {
        try {
            val whereKeys = mutableListOf<String>()
            var whereArgs = arrayOf<String>()
            if (chainId.isNotEmpty()) {
                whereKeys.add("chainId")
                whereArgs += chainId
            }
            if (contract.isNotEmpty()) {
                whereKeys.add("contract")
                whereArgs += contract
            }
            if (symbol.isNotEmpty()) {
                whereKeys.add("symbol")
                whereArgs += symbol
            }
            val where = createWhere(whereKeys)
            val cursor = (database ?: db()!!).query(
                "cube_coins",
                null,
                where,
                whereArgs,
                null,
                null,
                null,
                null
            )
            val tokens = mutableListOf<Coin>()
            if (cursor.moveToFirst()) {
                do {
                    val token = Coin().parseCoin(cursor)
                    tokens.add(token)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return tokens
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return mutableListOf<Coin>()
    }

    /**
     * Joins the keys as equality placeholders. For [wid, symbol], the first pass gives " wid = ?
     * ", and the second appends " and" and then " symbol = ? ", giving " wid = ?  and symbol = ?
     * ".
     */
    private fun createWhere(keys: List<String>): String {
        var whereStr = ""
        keys.forEach {
            if (whereStr.isNotEmpty()) {
                whereStr += " and"
            }
            whereStr += ( " " + it + " = ? ")
        }
        // An empty key list gives a condition that is true for every row, because the selection
        // args are then empty too.
        if (whereStr.isEmpty()) {
            whereStr = " 1 "
        }
        return whereStr
    }

}
