/*
 * Kind of interaction: a check-in or a follow-up.
 */
package com.calvania.app.data.entities

enum class InteractionType { CHECKIN, FOLLOWUP }
