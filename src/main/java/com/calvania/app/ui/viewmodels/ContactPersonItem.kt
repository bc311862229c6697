/*
 * Holds one contact person's name, position, phone and email, each defaulting to empty.
 */
package com.calvania.app.ui.viewmodels

data class ContactPersonItem(
    val name: String = "",
    val position: String = "",
    val phone: String = "",
    val email: String = ""
)
