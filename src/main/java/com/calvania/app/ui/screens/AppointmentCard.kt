package com.calvania.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvania.app.R
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Appointment row: colour bar, title, date/time, place and the status when it is not simply pending.
@Composable
fun AppointmentCard(appointment: Appointment, onClick: () -> Unit) {
    val dateFormat = remember { SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault()) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val barColor = remember(appointment.color) {
        runCatching { Color(android.graphics.Color.parseColor(appointment.color)) }.getOrNull()
    } ?: MaterialTheme.colorScheme.primary
    val isOverdue = appointment.status == AppointmentStatus.PENDING && appointment.dateTime < System.currentTimeMillis()
    val date = Date(appointment.dateTime)

    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Spacer(
                modifier = Modifier.width(4.dp).height(44.dp)
                    .background(barColor, RoundedCornerShape(2.dp))
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    text = appointment.title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = if (appointment.isAllDay) dateFormat.format(date)
                    else "${dateFormat.format(date)} · ${timeFormat.format(date)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                appointment.location?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            when {
                isOverdue -> Text(
                    stringResource(R.string.overdue_singular),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error
                )
                appointment.status == AppointmentStatus.COMPLETED -> Text(
                    stringResource(R.string.status_completed),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.tertiary
                )
                appointment.status == AppointmentStatus.CANCELLED -> Text(
                    stringResource(R.string.status_cancelled),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
