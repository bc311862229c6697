/*
 * Names three kinds of history: appointments, tasks and interactions.
 */
package com.calvania.app.ui.screens

enum class HistoryType {
    APPOINTMENTS,
    TASKS,
    INTERACTIONS
}
