/*
 * Handles a failed contact load by clearing the loading flag, then showing a short toast with the
 * exception's message appended.
 */
package com.calvania.app.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun importContactsError(
    context: Context,
    e: Exception,
    isLoading: MutableState<Boolean>
) {
    isLoading.value = false
    Toast.makeText(context, "Σφάλμα φόρτωσης επαφών: ${e.message}", Toast.LENGTH_SHORT).show()
}
