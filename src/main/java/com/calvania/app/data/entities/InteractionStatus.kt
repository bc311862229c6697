/*
 * Status of an interaction; Interaction rows default to PENDING.
 */
package com.calvania.app.data.entities

enum class InteractionStatus { PENDING, COMPLETED }
