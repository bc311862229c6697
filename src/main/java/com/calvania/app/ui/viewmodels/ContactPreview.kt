/*
 * Contact summary: a required display name, optional text fields defaulting to empty, and phones
 * and emails as lists of string pairs.
 */
package com.calvania.app.ui.viewmodels

import kotlin.collections.emptyList

data class ContactPreview(
    val displayName: String,
    val company: String = "",
    val phones: List<Pair<String, String>> = emptyList(),
    val emails: List<Pair<String, String>> = emptyList(),
    val address: String = "",
    val notes: String = "",
    val website: String = ""
)
