/*
 * Repeat intervals, with NONE for an item that does not recur.
 */
package com.calvania.app.data.entities

enum class RecurrenceType { NONE, DAILY, WEEKLY, MONTHLY, YEARLY }
