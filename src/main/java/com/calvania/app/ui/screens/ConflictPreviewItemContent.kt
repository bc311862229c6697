package com.calvania.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calvania.app.ui.viewmodels.AppointmentUpdatePreview

/** Contenu d’un élément du `LazyColumn` des mises à jour en conflit dans [AddEditAppointmentScreen]. */
class ConflictPreviewItemContent(
    private val items: List<Any>,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Every element of items must be an AppointmentUpdatePreview; any other type throws
        // ClassCastException here.
        val update = items[index] as AppointmentUpdatePreview
        ConflictUpdatePreviewItem(update)
    }
}
