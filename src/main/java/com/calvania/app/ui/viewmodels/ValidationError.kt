package com.calvania.app.ui.viewmodels

/** What saveClient of AddEditClientViewModel rejects. */
enum class ValidationError {
    EMPTY_NAME,
    INVALID_EMAIL,
    INVALID_PHONE
}
