/*
 * Pairs two display strings, lapsNumCount and lapsCount, for one laps row.
 */
package com.landavik.alarm.models

data class LapsRvModel(
    val lapsNumCount: String,
    val lapsCount: String
)
