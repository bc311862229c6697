/*
 * Holds two reusable composable lambdas for the client notes dialog: a back arrow for its
 * navigation icon and a placeholder for an empty notes field.
 */
package com.calvania.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calvania.app.R

object ComposableSingletons_ClientDetailDialogsKt {
  internal val notesBackIcon: @Composable () -> Unit = @Composable {
    // The auto-mirrored arrow flips to point right under right-to-left layouts.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
  }

  internal val notesPlaceholder: @Composable () -> Unit = @Composable {
    // Half alpha on onSurface dims the hint so it reads apart from typed notes.
    Text(text = stringResource(id = R.string.add_notes_placeholder), color =
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5F), style =
        MaterialTheme.typography.bodyMedium)
  }
}
