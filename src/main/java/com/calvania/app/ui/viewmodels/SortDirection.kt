/*
 * Gives the two orderings a sort can use: newest first or oldest first.
 */
package com.calvania.app.ui.viewmodels

enum class SortDirection { NEWEST_FIRST, OLDEST_FIRST }
