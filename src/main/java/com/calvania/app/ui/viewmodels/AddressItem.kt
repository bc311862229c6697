package com.calvania.app.ui.viewmodels

/** État pour les adresses multiples */
data class AddressItem(
    val label: String = "",
    val value: String = "",
    val type: String =
            "home",
    val lat: Double? = null,
    val lng: Double? = null,
    val notes: String = ""
)
