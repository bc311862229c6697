/*
 * Lists the two keys a list can be sorted by: name or recency.
 */
package com.calvania.app.ui.viewmodels

enum class SortOption { NAME, RECENT }
