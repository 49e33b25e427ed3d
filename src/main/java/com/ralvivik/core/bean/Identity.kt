/*
 * Serializable record of id, wid, name, tokenType and token that moves to and from database rows.
 * toContentValues turns the fields into column values, and parseIdentity reads a cursor row back.
 * Both methods use the same five column names, so renaming a column in one means renaming it in
 * the other.
 */
package com.ralvivik.core.bean

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Identity(
    var id:Int=0,
    var wid:String="",
    var name:String="",
    var tokenType:String="",
    var token:String=""): Serializable {
    /**
     * By default the id is left out; passing false adds it under the same "id" key that
     * parseIdentity reads.
     */
    fun toContentValues(excludeId:Boolean = true): ContentValues {
        val values = ContentValues()
        if (!excludeId){
            values.put("id", id)
        }
        values.put("wid",wid)
        values.put("name",name)
        values.put("tokenType",tokenType)
        values.put("token",token)
        return values
    }

    /**
     * Builds a fresh Identity from the cursor's current row and leaves the receiver untouched; the
     * suppression covers getColumnIndex, which may return -1.
     */
    @SuppressLint("Range")
    fun parseIdentity(cursor: Cursor): Identity{
        val identity = Identity()
        identity.id = cursor.getInt(cursor.getColumnIndex("id"))
        identity.wid = cursor.getString(cursor.getColumnIndex("wid"))
        identity.name = cursor.getString(cursor.getColumnIndex("name"))
        identity.tokenType = cursor.getString(cursor.getColumnIndex("tokenType"))
        identity.token = cursor.getString(cursor.getColumnIndex("token"))
        return identity
    }

    override fun toString(): String {
        return "Identity(id=$id, wid='$wid', name='$name', type='$tokenType', token='$token')"
    }


}
