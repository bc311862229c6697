/*
 * Holds one contact person's name, position, phone and email as plain strings.
 */
package com.calvania.app.ui.screens

data class ContactPersonData(
    val name: String,
    val position: String,
    val phone: String,
    val email: String
)
