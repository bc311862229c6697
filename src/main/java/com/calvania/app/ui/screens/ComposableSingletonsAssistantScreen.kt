/*
 * Composable content lambdas kept as vals on a single object, so each lambda is created once and
 * the same instance is reused wherever it is referenced. Most draw a themed AutoAwesome icon at
 * one of three sizes, a one-line hint, or a centred icon-and-label row. The entries are
 * independent: none shares state or depends on being called in a particular order.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.calvania.app.R

// Stateless composable content shared by the assistant screen.
internal object ComposableSingletonsAssistantScreen {
    /**
     * Padding comes before size, so it adds outside the icon: 8 + 20 + 8 gives a 36dp square, with
     * the icon tinted to sit on the primary colour.
     */
    internal val autoAwesomeSmallOnPrimary: @Composable () -> Unit = {
        Icon(
            Icons.Default.AutoAwesome,
            null,
            modifier = Modifier.padding(8.dp).size(20.dp),
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }

    /**
     * Draws nothing, for a composable slot that must be filled but should show no content.
     */
    internal val emptyLambda: @Composable () -> Unit = {}

    /**
     * Largest variant: 20 + 40 + 20 gives an 80dp square, tinted for the primary container colour.
     */
    internal val autoAwesomeLargeLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.AutoAwesome,
            null,
            modifier = Modifier.padding(20.dp).size(40.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }

    /**
     * Smallest variant: 6 + 16 + 6 gives a 28dp square, tinted the same as the large one.
     */
    internal val autoAwesomeSmallLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.AutoAwesome,
            null,
            modifier = Modifier.padding(6.dp).size(16.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }

    /**
     * The LazyItemScope receiver matches the content type a lazy list item expects, so this can be
     * passed as an item's content unchanged.
     */
    internal val typingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
        TypingIndicator()
    }

    /**
     * Alpha 0.6 dims the variant colour for placeholder text, and maxLines 1 with an ellipsis cuts
     * a long hint to a single line.
     */
    internal val smartInputHintLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.smart_input_hint),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * The icon and label both use onSecondary, so this row reads on a secondary-coloured button
     * container.
     */
    internal val doneButtonLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSecondary,
            )
            // Leaves an 8dp gap between the icon and the label.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.smart_done),
                color = MaterialTheme.colorScheme.onSecondary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    /**
     * Same layout as the done row, but coloured for a primary container.
     */
    internal val editButtonLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.smart_edit),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    /**
     * This is the only icon here with a content description, so accessibility services announce
     * it. Alpha 0.5 mutes it.
     */
    internal val resetIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = "Reset chat",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
        )
    }
}
