/*
 * Three calendar display modes: ALL, APPOINTMENTS and TASKS.
 */
package com.calvania.app.ui.viewmodels

enum class CalendarDisplayMode { ALL, APPOINTMENTS, TASKS }
