/*
 * Immutable pair of a time zone name and its GMT label.
 */
package com.landavik.alarm.models

data class WorldClockRvModel(val timeZoneName: String, val timeZoneGmt: String)
