/*
 * Payment state values: unpaid, paid, or partially paid.
 */
package com.calvania.app.data.entities

enum class PaidStatus { UNPAID, PAID, PARTIAL }
