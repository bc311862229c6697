/*
 * Supplies fixed composable pieces for a search screen: a hint text, a leading search icon, a
 * clear icon and a spacer between list sections. Each is a top-level lambda built once and shared
 * by reference.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvania.app.R

internal val searchAllText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.search_all), style = MaterialTheme.typography.bodyMedium)
}

/**
 * The null content description marks the search icon as decorative, and 20dp keeps it smaller than
 * the usual 24dp icon size.
 */
internal val searchIcon: @Composable (() -> Unit) = {
    Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(20.dp))
}

/**
 * Unlike the search icon, this one is labeled with the cancel string so accessibility services
 * announce the clear action.
 */
internal val clearIcon: @Composable (() -> Unit) = {
    Icon(
        Icons.Default.Clear,
        contentDescription = stringResource(R.string.cancel),
        modifier = Modifier.size(18.dp)
    )
}

/**
 * The LazyItemScope receiver lets this be passed straight in as lazy list item content: an 8dp gap
 * after each result section.
 */
internal val searchSectionSpacer: @Composable (LazyItemScope.() -> Unit) = { Spacer(Modifier.height(8.dp)) }
