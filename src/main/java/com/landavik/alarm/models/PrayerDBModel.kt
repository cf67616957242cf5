/*
 * Holds one stored prayer record: an id, an on/off flag for each of five prayers, a lastSearch
 * string, and one string per prayer.
 */
package com.landavik.alarm.models

data class PrayerDBModel(
    val prayerId: Int,

    val prayerFajarIsOn: Boolean,
    val prayerZoharIsOn: Boolean,
    val prayerAsrIsOn: Boolean,
    val prayerMaghribIsOn: Boolean,
    val prayerEshaIsOn: Boolean,
    val lastSearch: String,
    val fajar: String,
    val zohar: String,
    val asr: String,
    val maghrib: String,
    val esha: String,
)
