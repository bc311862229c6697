/*
 * Answers the app's ContactsContract queries and inserts from an in-memory SQLite database of raw
 * contacts and their data rows, registered for the contacts authority by install. Here update and
 * delete throw, whereas Android's provider carries them out.
 */
package com.calvania.app.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import org.robolectric.Robolectric

/**
 * STAND-IN, not Android's contacts provider (Robolectric has none): raw contacts and their data rows stored in an
 * SQLite database, answering the ContactsContract queries (contacts, data, phones, emails) and the inserts,
 * batch inserts included, that the app makes. [install] registers it for the "com.android.contacts" authority.
 */
class ContactsProviderStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)")
        db.execSQL(
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL REFERENCES raw_contacts(_id), " +
                "mimetype TEXT NOT NULL, is_primary INTEGER DEFAULT 0, " + (1..15).joinToString(", ") { "data$it TEXT" } + ")"
        )
        // contact_id is just raw_contact_id, so each raw contact stands alone, unlike Android,
        // which aggregates raw contacts into contacts.
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contact_id AS contact_id FROM data")
        db.execSQL(
            "CREATE VIEW view_contacts AS SELECT r._id AS _id, (SELECT d.data1 FROM data d WHERE d.raw_contact_id = r._id " +
                "AND d.mimetype = '${CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}') AS display_name FROM raw_contacts r"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (table, mimeType) = when (uri.path) {
            "/contacts" -> "view_contacts" to null
            "/raw_contacts" -> "raw_contacts" to null
            "/data" -> "view_data" to null
            "/data/phones" -> "view_data" to CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            "/data/emails" -> "view_data" to CommonDataKinds.Email.CONTENT_ITEM_TYPE
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        val where = listOfNotNull(selection?.let { "($it)" }, mimeType?.let { "mimetype = ?" }).joinToString(" AND ").ifEmpty { null }
        val args = (selectionArgs.orEmpty().toList() + listOfNotNull(mimeType)).toTypedArray()
        return db.query(table, projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = when (uri.path) {
            "/raw_contacts" -> "raw_contacts"
            "/data" -> "data"
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, if (table == "raw_contacts") "account_type" else null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("update $uri")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("delete $uri")

    override fun getType(uri: Uri): String? = null

    companion object {
        fun install(): ContactsProviderStandIn =
            Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
    }
}
