/*
 * Coin holds one token record (chain, account, contract and market fields) and converts it to and
 * from SQLite rows in two shapes. The wallet-coin shape adds the account fields wid, address,
 * privateKey, balance, price and totalPrice to the shared token fields, while the coin shape
 * carries only the token fields. Each ContentValues builder is paired with a parse method that
 * reads the same column names back, so a column renamed in one must be renamed in its pair. Both
 * parse methods ignore their receiver and return a new Coin.
 */
package com.ralvivik.core.bean

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import androidx.annotation.Keep
import com.ralvivik.core.enums.Type
import java.io.Serializable

@Keep
class Coin(
    var id: Int = 0,
    var chainId: String = "",
    var wid: String = "",
    var address: String = "",
    var privateKey: String = "",
    var symbol: String = "",
    var name: String = "",
    var contract: String = "",
    var contractAddress: String = "",
    var iconUrl: String = "",
    var balance: String = "",
    var price: String = "",
    var totalPrice: String = "",
    var extra: String = "",
    var chainName: String = "",
    var scanUrl: String = "",
    var rpcUrl: String = "",
    var decimals: Int = 18,
    var type: Type = Type.COIN,
    var vm: String = "EVM",
    var isAdd: Boolean = false,
) : Serializable {
    /**
     * Lists every constructor field except isAdd, so two coins that differ only in isAdd print the
     * same.
     */
    override fun toString(): String {
        return "Coin(id=$id, chainId='$chainId', wid='$wid', address='$address', privateKey='$privateKey', symbol='$symbol', name='$name', contract='$contract', contractAddress='$contractAddress', iconUrl='$iconUrl', balance='$balance', price='$price', totalPrice='$totalPrice', extra='$extra', chainName='$chainName', scanUrl='$scanUrl', rpcUrl='$rpcUrl', decimals=$decimals, type=$type, vm='$vm')"
    }

    /**
     * Builds the wallet-coin row from every field except id and isAdd; id is never written here,
     * but parseWalletCoin reads an id column back.
     */
    fun toWalletCoinsContentValues(): ContentValues {
        return ContentValues().apply {
            put("wid", wid)
            put("chainId", chainId)
            put("address", address)
            put("privateKey", privateKey)
            put("symbol", symbol)
            put("name", name)
            put("chainName", chainName)
            put("contract", contract)
            put("contractAddress", contractAddress)
            put("iconUrl", iconUrl)
            put("balance", balance)
            put("price", price)
            put("totalPrice", totalPrice)
            put("scanUrl", scanUrl)
            put("rpcUrl", rpcUrl)
            put("decimals", decimals)
            put("vm", vm)
            // The enum is stored through its type property, not through its constant name.
            put("type", type.type)
            put("extra", extra)
        }
    }

    /**
     * Reads the row at the cursor's current position into a fresh Coin and ignores this instance's
     * fields, so the caller must first move the cursor onto a row. getColumnIndex returns -1 for a
     * missing column, and the Range lint warning about that case is suppressed here, not checked.
     */
    @SuppressLint("Range")
    fun parseWalletCoin(cursor: Cursor): Coin {
        val coin = Coin()
        coin.id = cursor.getInt(cursor.getColumnIndex("id"))
        coin.wid = cursor.getString(cursor.getColumnIndex("wid"))
        coin.chainId = cursor.getString(cursor.getColumnIndex("chainId"))
        coin.address = cursor.getString(cursor.getColumnIndex("address"))
        coin.privateKey = cursor.getString(cursor.getColumnIndex("privateKey"))
        coin.symbol = cursor.getString(cursor.getColumnIndex("symbol"))
        coin.name = cursor.getString(cursor.getColumnIndex("name"))
        coin.chainName = cursor.getString(cursor.getColumnIndex("chainName"))
        coin.contract = cursor.getString(cursor.getColumnIndex("contract"))
        coin.contractAddress = cursor.getString(cursor.getColumnIndex("contractAddress"))
        coin.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"))
        coin.balance = cursor.getString(cursor.getColumnIndex("balance"))
        coin.price = cursor.getString(cursor.getColumnIndex("price"))
        coin.totalPrice = cursor.getString(cursor.getColumnIndex("totalPrice"))
        coin.scanUrl = cursor.getString(cursor.getColumnIndex("scanUrl"))
        coin.rpcUrl = cursor.getString(cursor.getColumnIndex("rpcUrl"))
        coin.decimals = cursor.getInt(cursor.getColumnIndex("decimals"))
        coin.vm = cursor.getString(cursor.getColumnIndex("vm"))
        // Type.valueOf accepts only an enum constant's exact name and throws
        // IllegalArgumentException for any other string.
        coin.type = Type.valueOf(cursor.getString(cursor.getColumnIndex("type")))
        coin.extra = cursor.getString(cursor.getColumnIndex("extra"))
        // isAdd is not read, so it stays false on every parsed coin.
        return coin
    }

    /**
     * Builds the token-only row from the chain, contract, display, network and type fields. It
     * leaves out wid, address, privateKey, balance, price, totalPrice, id and isAdd.
     */
    fun toCoinContentValues(): ContentValues {
        return ContentValues().apply {
            put("chainId", chainId)
            put("symbol", symbol)
            put("name", name)
            put("chainName", chainName)
            put("contract", contract)
            put("contractAddress", contractAddress)
            put("iconUrl", iconUrl)
            put("scanUrl", scanUrl)
            put("rpcUrl", rpcUrl)
            put("decimals", decimals)
            put("vm", vm)
            put("type", type.type)
            put("extra", extra)
        }
    }

    /**
     * Reads only the token columns into a fresh Coin. wid, address, privateKey, balance, price and
     * totalPrice keep their empty-string defaults, and isAdd stays false.
     */
    @SuppressLint("Range")
    fun parseCoin(cursor: Cursor): Coin {
        val coin = Coin()
        coin.id = cursor.getInt(cursor.getColumnIndex("id"))
        coin.chainId = cursor.getString(cursor.getColumnIndex("chainId"))
        coin.symbol = cursor.getString(cursor.getColumnIndex("symbol"))
        coin.name = cursor.getString(cursor.getColumnIndex("name"))
        coin.chainName = cursor.getString(cursor.getColumnIndex("chainName"))
        coin.contract = cursor.getString(cursor.getColumnIndex("contract"))
        coin.contractAddress = cursor.getString(cursor.getColumnIndex("contractAddress"))
        coin.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"))
        coin.scanUrl = cursor.getString(cursor.getColumnIndex("scanUrl"))
        coin.rpcUrl = cursor.getString(cursor.getColumnIndex("rpcUrl"))
        coin.decimals = cursor.getInt(cursor.getColumnIndex("decimals"))
        coin.vm = cursor.getString(cursor.getColumnIndex("vm"))
        coin.type = Type.valueOf(cursor.getString(cursor.getColumnIndex("type")))
        coin.extra = cursor.getString(cursor.getColumnIndex("extra"))
        return coin
    }
}
