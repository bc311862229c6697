/*
 * Named operators for combining selected filters: OR, AND and OR_AND.
 */
package com.calvania.app.ui.viewmodels

enum class FilterOperator {
    OR,
    AND,
    OR_AND
}
