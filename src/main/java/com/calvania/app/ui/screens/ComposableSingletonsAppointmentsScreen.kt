/*
 * Provides shared composable lambdas for an appointments screen: a labeled add icon, close and
 * filters labels, and a no-op slot.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.calvania.app.R

internal val addAppointmentIcon: @Composable (() -> Unit) = { Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_appointment)) }

/**
 * Renders nothing, for a composable slot that must be filled but should show no content.
 */
internal val emptyContent: @Composable (() -> Unit) = {}

internal val closeButtonText: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.close)) }

internal val filtersButtonText: @Composable (() -> Unit) = { Text(stringResource(R.string.filters)) }
