/*
 * Holds the fixed composable lambdas that the calendar screen passes into icon and content slots
 * for its add, month-navigation, today and close controls. Being object properties, each lambda is
 * created once and the same instance is reused wherever it is passed. Every label and content
 * description is resolved through stringResource when it is drawn, so it follows the current
 * configuration. The lambdas keep no state and need no call order.
 */
package com.calvania.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calvania.app.R

object ComposableSingletons_CalendarScreenKt {
  internal val addAppointmentIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Add,
        contentDescription = stringResource(id = R.string.add_appointment))
  }

  /**
   * Left chevron for stepping back a month, described to accessibility services by the back
   * string.
   */
  internal val previousMonthIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.ChevronLeft,
        contentDescription = stringResource(id = R.string.back))
  }

  internal val nextMonthIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.ChevronRight,
        contentDescription = stringResource(id = R.string.tutorial_next))
  }

  internal val todayButtonText: @Composable () -> Unit = @Composable {
    // The padding sits inside the text itself, so it widens the tappable chip around the label
    // whatever container holds it.
    Text(text = stringResource(id = R.string.today_button), modifier =
        Modifier.padding(horizontal = 12.dp, vertical = 6.dp), style =
        MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium)
  }

  internal val closeIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Close,
        contentDescription = stringResource(id = R.string.close))
  }

  /**
   * Typed with a RowScope receiver so it fits Row-based content slots such as Material3 button
   * content, unlike the receiver-less lambdas here.
   */
  internal val closeButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(id = R.string.close))
  }

  /**
   * Same icon and description as addAppointmentIcon but fixed at 20dp instead of Icon's default
   * size.
   */
  internal val smallAddAppointmentIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Add, contentDescription =
        stringResource(id = R.string.add_appointment), modifier = Modifier.size(size = 20.dp))
  }
}
