/*
 * Lists interaction validation failures; the only case is no client selected.
 */
package com.calvania.app.ui.viewmodels

enum class InteractionValidationError {
    NO_CLIENT_SELECTED
}
