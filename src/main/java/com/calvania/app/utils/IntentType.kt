package com.calvania.app.utils

/**
 * What a typed assistant request asks for. CANCEL/UPDATE and CANCEL_APPOINTMENT/UPDATE_APPOINTMENT are
 * the two spellings callers use for the same requests; the parser gives the *_APPOINTMENT ones.
 */
enum class IntentType {
    APPOINTMENT,
    TASK,
    CHECK_IN,
    FOLLOW_UP,
    QUERY,
    CANCEL,
    UPDATE,
    CANCEL_APPOINTMENT,
    UPDATE_APPOINTMENT
}
