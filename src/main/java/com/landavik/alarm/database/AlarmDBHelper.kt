/*
 * Stores the app's alarms, sleep/wake alarms and prayer times in three SQLite tables and maps
 * their rows to and from AlarmRvModel, SleepingTimeRvModel and PrayerDBModel. SQLiteOpenHelper
 * creates the database lazily: the first writableDatabase or readableDatabase call runs onCreate,
 * and raising DATABASE_VERSION makes the next open run onUpgrade instead. Each table has an add
 * method that copies a model into ContentValues, a list method that walks a SELECT * cursor back
 * into models, and a single-column updater that writes one Boolean by id. Booleans go in through
 * ContentValues and come back by comparing the column's text with "1". The companion object's
 * constants are the only link between the CREATE statements, the writers and the readers, so all
 * three must use the same names.
 */
package com.landavik.alarm.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.util.Log
import com.landavik.alarm.models.AlarmRvModel
import com.landavik.alarm.models.PrayerDBModel
import com.landavik.alarm.models.SleepingTimeRvModel

/**
 * Keeps the Context it was built with as a public property. Every data method opens the database
 * through the helper's own writableDatabase or readableDatabase, so no method holds a database
 * handle of its own between calls.
 */
class AlarmDBHelper (val context: Context)
    : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION)
{

    /**
     * Runs once, when the database file does not exist yet, and builds all three tables in one
     * pass. db is nullable only because of the override's signature; with a null db each
     * db?.execSQL call is skipped.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // Id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid: an insert with an explicit Id
        // keeps that value, and a second row with the same Id is rejected. BOOLEAN columns get
        // NUMERIC affinity, so the text default '0' is stored as the integer 0 and reads back as
        // "0". Unlike the other day columns, sunday is plain INTEGER with no default.
        val createAlarmTable = "CREATE TABLE $alarmTableName ($alarmIdColumn INTEGER PRIMARY KEY," +
                "$alarmIsOnColumn BOOLEAN DEFAULT '0'," +
                "$alarmTitleColumn TEXT," +
                "$alarmSetHoursColumn INTEGER," +
                "$alarmSetMinutesColumn INTEGER," +
                "$alarmIsVibratorOnColumn BOOLEAN DEFAULT '0'," +
                "$alarmSelectedRingtoneUriColumn TEXT," +
                "$alarmSundayColumn INTEGER, " +
                "$alarmMondayColumn BOOLEAN DEFAULT '0'," +
                "$alarmTuesdayColumn BOOLEAN DEFAULT '0'," +
                "$alarmWednesdayColumn BOOLEAN DEFAULT '0'," +
                "$alarmThursdayColumn BOOLEAN DEFAULT '0'," +
                "$alarmFridayColumn BOOLEAN DEFAULT '0'," +
                "$alarmSaturdayColumn BOOLEAN DEFAULT '0'," +
                "$alarmPICodeColumn INTEGER)"

        db?.execSQL(createAlarmTable)

        // Follows the alarm table's layout and reuses its names for the shared fields. It adds
        // separate sleep and wake hour/minute pairs and two code columns, sleepingPICode and
        // wakeupPICode, in place of the single alarmPICode.
        val createSleepintTimeTable = "CREATE TABLE $sleepingTimeTableName ($sleepingTimeIdColumn INTEGER PRIMARY KEY," +
                "$sleepingTimeIsOnColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeTitleColumn TEXT," +
                "$sleepingTimeSleepHoursColumn INTEGER," +
                "$sleepingTimeSleepMinutesColumn INTEGER," +
                "$sleepingTimeWakeUpHoursColumn INTEGER," +
                "$sleepingTimeWakeUpMinutesColumn INTEGER," +
                "$sleepingTimeIsVibratorOnColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeSelectedRingtoneUriColumn TEXT," +
                "$sleepingTimeSundayColumn INTEGER, " +
                "$sleepingTimeMondayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeTuesdayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeWednesdayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeThursdayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeFridayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingTimeSaturdayColumn BOOLEAN DEFAULT '0'," +
                "$sleepingPICodeColumn INTEGER," +
                "$wakeupPICodeColumn INTEGER)"

        db?.execSQL(createSleepintTimeTable)

        // Holds five on flags that default to 0 and six TEXT columns. No time format is enforced
        // here, so lastSearch and the prayer times are kept exactly as the caller's strings.
        val createPrayerTable = "CREATE TABLE $prayerTableName ($prayerIdColumn INTEGER PRIMARY KEY," +
                "$prayerFajarIsOnColumn BOOLEAN DEFAULT '0'," +
                "$prayerZoharIsOnColumn BOOLEAN DEFAULT '0'," +
                "$prayerAsrIsOnColumn BOOLEAN DEFAULT '0'," +
                "$prayerMaghribIsOnColumn BOOLEAN DEFAULT '0'," +
                "$prayerEshaIsOnColumn BOOLEAN DEFAULT '0'," +
                "$prayerLastSearchColumn TEXT," +
                "$prayerTimeFajarColumn TEXT," +
                "$prayerTimeZoharColumn TEXT," +
                "$prayerTimeAsrColumn TEXT," +
                "$prayerTimeMaghribColumn TEXT," +
                "$prayerTimeEshaColumn TEXT)"
        db?.execSQL(createPrayerTable)

    }
    /**
     * Any version change discards every stored alarm, sleep alarm and prayer row, and no data is
     * carried across.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        //Invoked when DATABASE_VERSION is raised
        db?.execSQL("DROP TABLE IF EXISTS $alarmTableName")
        db?.execSQL("DROP TABLE IF EXISTS $sleepingTimeTableName")
        db?.execSQL("DROP TABLE IF EXISTS $prayerTableName")
        // onCreate makes all three tables, so it runs once all three are gone.
        onCreate(db)
    }

    /**
     * Writes every column from the model, including Id, so the row key is alarmRvModel.alarmId.
     * Because Id aliases the rowid, insert returns that same id (alarmId 7 returns 7). It returns
     * -1 if the insert fails, for example when the Id is already taken.
     */
    fun addAlarm(alarmRvModel: AlarmRvModel): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(alarmIdColumn, alarmRvModel.alarmId)
        values.put(alarmIsOnColumn, alarmRvModel.isAlarmOn)
        values.put(alarmTitleColumn, alarmRvModel.alarmTitle)
        values.put(alarmSetHoursColumn, alarmRvModel.setHours)
        values.put(alarmSetMinutesColumn, alarmRvModel.setMinutes)
        values.put(alarmIsVibratorOnColumn, alarmRvModel.isVibratorOn)
        // The ringtone Uri is stored as its toString() text, which allListOfAlarm turns back into
        // a Uri with Uri.parse.
        values.put(alarmSelectedRingtoneUriColumn, alarmRvModel.selectedRingtoneUri.toString())
        values.put(alarmSundayColumn, alarmRvModel.sunday)
        values.put(alarmMondayColumn, alarmRvModel.monday)
        values.put(alarmTuesdayColumn, alarmRvModel.tuesday)
        values.put(alarmWednesdayColumn, alarmRvModel.wednesday)
        values.put(alarmThursdayColumn, alarmRvModel.thursday)
        values.put(alarmFridayColumn, alarmRvModel.friday)
        values.put(alarmSaturdayColumn, alarmRvModel.saturday)
        values.put(alarmPICodeColumn, alarmRvModel.alarmPICode)
        return db.insert(alarmTableName,null,values)
    }

    /**
     * Overwrites all columns of the row whose Id equals id and returns the number of rows changed,
     * which is 0 when no row has that Id. The Id column is also set to alarmRvModel.alarmId, so a
     * model whose alarmId differs from id gives the row a new key.
     */
    fun editAlarm(alarmRvModel: AlarmRvModel, id:Int): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(alarmIdColumn, alarmRvModel.alarmId)
        values.put(alarmIsOnColumn, alarmRvModel.isAlarmOn)
        values.put(alarmTitleColumn, alarmRvModel.alarmTitle)
        values.put(alarmSetHoursColumn, alarmRvModel.setHours)
        values.put(alarmSetMinutesColumn, alarmRvModel.setMinutes)
        values.put(alarmIsVibratorOnColumn, alarmRvModel.isVibratorOn)
        values.put(alarmSelectedRingtoneUriColumn, alarmRvModel.selectedRingtoneUri.toString())
        values.put(alarmSundayColumn, alarmRvModel.sunday)
        values.put(alarmMondayColumn, alarmRvModel.monday)
        values.put(alarmTuesdayColumn, alarmRvModel.tuesday)
        values.put(alarmWednesdayColumn, alarmRvModel.wednesday)
        values.put(alarmThursdayColumn, alarmRvModel.thursday)
        values.put(alarmFridayColumn, alarmRvModel.friday)
        values.put(alarmSaturdayColumn, alarmRvModel.saturday)
        values.put(alarmPICodeColumn, alarmRvModel.alarmPICode)
        // SQLite compares column names without regard to case, so "id=" finds the Id column. id is
        // an Int, so for id 5 the clause is built as "id=5".
        return db.update(alarmTableName,values,"id="+id, null)
    }

    /**
     * Returns one model per alarm row. When the table is empty, moveToFirst is false and the list
     * comes back empty. There is no ORDER BY, so rows arrive in whatever order SQLite returns
     * them.
     */
    fun allListOfAlarm() :ArrayList<AlarmRvModel>{
        val list = ArrayList<AlarmRvModel>()
        val selectQuery = "SELECT  * FROM $alarmTableName"
        val db: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            do {
                // Each column's index is looked up by name on every row, so the column order in
                // CREATE TABLE does not matter to this reader.
                val alarmId = cursor.getInt(cursor.getColumnIndex(alarmIdColumn))
                // ContentValues stored the Boolean as 1 or 0, so getString yields "1" or "0", and
                // only "1" counts as true.
                val isAlarmOn = cursor.getString(cursor.getColumnIndex(alarmIsOnColumn)).equals("1")
                val alarmTitle = cursor.getString(cursor.getColumnIndex(alarmTitleColumn))
                val setHours = cursor.getInt(cursor.getColumnIndex(alarmSetHoursColumn))
                val setMinutes = cursor.getInt(cursor.getColumnIndex(alarmSetMinutesColumn))
                val isVibratorOn = cursor.getString(cursor.getColumnIndex(alarmIsVibratorOnColumn)).equals("1")
                val selectedRingtoneUri = Uri.parse(cursor.getString(cursor.getColumnIndex(alarmSelectedRingtoneUriColumn)))
                val sunday = cursor.getString(cursor.getColumnIndex(alarmSundayColumn)).equals("1")
                val monday = cursor.getString(cursor.getColumnIndex(alarmMondayColumn)).equals("1")
                val tuesday = cursor.getString(cursor.getColumnIndex(alarmTuesdayColumn)).equals("1")
                val wednesday = cursor.getString(cursor.getColumnIndex(alarmWednesdayColumn)).equals("1")
                val thursday = cursor.getString(cursor.getColumnIndex(alarmThursdayColumn)).equals("1")
                val friday = cursor.getString(cursor.getColumnIndex(alarmFridayColumn)).equals("1")
                val saturday = cursor.getString(cursor.getColumnIndex(alarmSaturdayColumn)).equals("1")
                val alarmPICode = cursor.getInt(cursor.getColumnIndex(alarmPICodeColumn))
                // Arguments follow AlarmRvModel's constructor order: the time fields, the vibrator
                // flag and ringtone, then Sunday through Saturday, then the PI code.
                val user = AlarmRvModel(alarmId, isAlarmOn, alarmTitle, setHours, setMinutes, isVibratorOn, selectedRingtoneUri, sunday, monday, tuesday, wednesday, thursday, friday, saturday, alarmPICode)
                list.add(user)
            } while (cursor.moveToNext())
        }
        // Only the cursor is closed here; the database itself stays open inside the helper for
        // later calls.
        cursor.close()
        return list
    }

    /**
     * Sets one Boolean column, named by the caller, on the alarm whose Id equals colId; the id is
     * passed as a bound argument. columnName is used directly as the ContentValues key, so it must
     * be one of the alarm column constants. The row count from update is not returned to the
     * caller.
     */
    fun updateAlarmSingleColumn(colId:String, columnName: String, columnValue: Boolean): Unit {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(columnName, columnValue)
        db.update(alarmTableName, values, "id=?", arrayOf(colId))
    }

    /**
     * Deletes the alarm whose Id text matches alarmId under LIKE; an id that contains no % or _
     * matches only itself. The method returns true whether or not a row was removed.
     */
    fun deleteAlarm(alarmId: String): Boolean {
        val db = this.writableDatabase
        val selectionArgs = arrayOf(alarmId)
        var whereCluase = "$alarmIdColumn LIKE ?"
        Log.e("TESTTAG", "Db delete $alarmId")
        db.delete(alarmTableName, whereCluase, selectionArgs)
        return true
    }

    /**
     * Works the same way as addAlarm: the Id comes from sleepingTimeRvModel.alarmId, so the
     * returned row id equals it, or is -1 on failure. Both code columns, sleeping and wakeup, are
     * written.
     */
    fun addSleepingTimeAlarm(sleepingTimeRvModel: SleepingTimeRvModel): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(sleepingTimeIdColumn, sleepingTimeRvModel.alarmId)
        values.put(sleepingTimeIsOnColumn, sleepingTimeRvModel.isAlarmOn)
        values.put(sleepingTimeTitleColumn, sleepingTimeRvModel.alarmTitle)
        values.put(sleepingTimeSleepHoursColumn, sleepingTimeRvModel.sleepSetHours)
        values.put(sleepingTimeSleepMinutesColumn, sleepingTimeRvModel.sleepSetMinutes)
        values.put(sleepingTimeWakeUpHoursColumn, sleepingTimeRvModel.wakeupSetHours)
        values.put(sleepingTimeWakeUpMinutesColumn, sleepingTimeRvModel.wakeupSetMinutes)
        values.put(sleepingTimeIsVibratorOnColumn, sleepingTimeRvModel.isVibratorOn)
        values.put(sleepingTimeSelectedRingtoneUriColumn, sleepingTimeRvModel.selectedRingtoneUri.toString())
        values.put(sleepingTimeSundayColumn, sleepingTimeRvModel.sunday)
        values.put(sleepingTimeMondayColumn, sleepingTimeRvModel.monday)
        values.put(sleepingTimeTuesdayColumn, sleepingTimeRvModel.tuesday)
        values.put(sleepingTimeWednesdayColumn, sleepingTimeRvModel.wednesday)
        values.put(sleepingTimeThursdayColumn, sleepingTimeRvModel.thursday)
        values.put(sleepingTimeFridayColumn, sleepingTimeRvModel.friday)
        values.put(sleepingTimeSaturdayColumn, sleepingTimeRvModel.saturday)
        values.put(sleepingPICodeColumn, sleepingTimeRvModel.sleepingPICode)
        values.put(wakeupPICodeColumn, sleepingTimeRvModel.wakeupPICode)
        return db.insert(sleepingTimeTableName,null,values)
    }

    /**
     * Reads rows the same way allListOfAlarm does and returns an empty list for an empty table.
     * The sleep and wake hour/minute pairs are read into separate values.
     */
    fun allListOfSleepingTimeAlarm() :ArrayList<SleepingTimeRvModel>{
        val list = ArrayList<SleepingTimeRvModel>()
        val selectQuery = "SELECT  * FROM $sleepingTimeTableName"
        val db: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            do {
                val alarmId = cursor.getInt(cursor.getColumnIndex(sleepingTimeIdColumn))
                val isAlarmOn = cursor.getString(cursor.getColumnIndex(sleepingTimeIsOnColumn)).equals("1")
                val alarmTitle = cursor.getString(cursor.getColumnIndex(sleepingTimeTitleColumn))
                val sleepSetHours = cursor.getInt(cursor.getColumnIndex(sleepingTimeSleepHoursColumn))
                val sleepSetMinutes = cursor.getInt(cursor.getColumnIndex(sleepingTimeSleepMinutesColumn))
                val wakeupSetHours = cursor.getInt(cursor.getColumnIndex(sleepingTimeWakeUpHoursColumn))
                val wakeupSetMinutes = cursor.getInt(cursor.getColumnIndex(sleepingTimeWakeUpMinutesColumn))
                val isVibratorOn = cursor.getString(cursor.getColumnIndex(sleepingTimeIsVibratorOnColumn)).equals("1")
                val selectedRingtoneUri = Uri.parse(cursor.getString(cursor.getColumnIndex(sleepingTimeSelectedRingtoneUriColumn)))
                val sunday = cursor.getString(cursor.getColumnIndex(sleepingTimeSundayColumn)).equals("1")
                val monday = cursor.getString(cursor.getColumnIndex(sleepingTimeMondayColumn)).equals("1")
                val tuesday = cursor.getString(cursor.getColumnIndex(sleepingTimeTuesdayColumn)).equals("1")
                val wednesday = cursor.getString(cursor.getColumnIndex(sleepingTimeWednesdayColumn)).equals("1")
                val thursday = cursor.getString(cursor.getColumnIndex(sleepingTimeThursdayColumn)).equals("1")
                val friday = cursor.getString(cursor.getColumnIndex(sleepingTimeFridayColumn)).equals("1")
                val saturday = cursor.getString(cursor.getColumnIndex(sleepingTimeSaturdayColumn)).equals("1")
                val sleepingPICode = cursor.getInt(cursor.getColumnIndex(sleepingPICodeColumn))
                val wakeupPICode = cursor.getInt(cursor.getColumnIndex(wakeupPICodeColumn))
                // Arguments must follow SleepingTimeRvModel's constructor order: the sleep pair
                // before the wake pair, Sunday through Saturday, then sleepingPICode before
                // wakeupPICode.
                val user = SleepingTimeRvModel(alarmId, isAlarmOn, alarmTitle, sleepSetHours, sleepSetMinutes, wakeupSetHours, wakeupSetMinutes, isVibratorOn, selectedRingtoneUri, sunday, monday, tuesday, wednesday, thursday, friday, saturday, sleepingPICode, wakeupPICode)
                list.add(user)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Works like updateAlarmSingleColumn but on the sleepingTime table. The two tables share names
     * such as isAlarmOn and the day columns, so those alarm constants point to the same columns
     * here.
     */
    fun updateSleepTimeAlarmSingleColumn(colId:String, columnName: String, columnValue: Boolean): Unit {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(columnName, columnValue)
        db.update(sleepingTimeTableName, values, "id=?", arrayOf(colId))
    }

    /**
     * Uses the same LIKE match as deleteAlarm and also returns true whatever the outcome, but logs
     * nothing.
     */
    fun deleteSleepTimeAlarm(alarmId: String): Boolean {
        val db = this.writableDatabase
        val selectionArgs = arrayOf(alarmId)
        var whereCluase = "$sleepingTimeIdColumn LIKE ?"
        db.delete(sleepingTimeTableName, whereCluase, selectionArgs)
        return true
    }

    /**
     * Stores the id, lastSearch and the five time texts. The five on flags are left out, so a new
     * row starts with each of them at its 0 default and reads back as off. Returns the new row id,
     * which equals prayerId, or -1 on failure.
     */
    fun addPrayersTime(dataModel: PrayerDBModel): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(prayerIdColumn, dataModel.prayerId)
        values.put(prayerLastSearchColumn, dataModel.lastSearch)
        values.put(prayerTimeFajarColumn, dataModel.fajar)
        values.put(prayerTimeZoharColumn, dataModel.zohar)
        values.put(prayerTimeAsrColumn, dataModel.asr)
        values.put(prayerTimeMaghribColumn, dataModel.maghrib)
        values.put(prayerTimeEshaColumn, dataModel.esha)
        return db.insert(prayerTableName, null, values)
    }

    /**
     * Rewrites lastSearch and the five times of the row whose Id is colId, but leaves the on flags
     * untouched. A refresh of the times therefore keeps the on/off state of each prayer alarm.
     */
    fun updatePrayersTime(colId:String, dataModel: PrayerDBModel): Unit {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(prayerLastSearchColumn, dataModel.lastSearch)
        values.put(prayerTimeFajarColumn, dataModel.fajar)
        values.put(prayerTimeZoharColumn, dataModel.zohar)
        values.put(prayerTimeAsrColumn, dataModel.asr)
        values.put(prayerTimeMaghribColumn, dataModel.maghrib)
        values.put(prayerTimeEshaColumn, dataModel.esha)
        db.update(prayerTableName, values, "id=?", arrayOf(colId))
    }

    /**
     * Builds one PrayerDBModel per row. The flags use the same "1" test as the other list methods.
     * The text columns come back as stored, and Cursor.getString gives null for any column that
     * was never set.
     */
    fun allListOfPrayersTime() :ArrayList<PrayerDBModel>{
        val list = ArrayList<PrayerDBModel>()
        val selectQuery = "SELECT  * FROM $prayerTableName"
        val db: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            do {
                val dataId = cursor.getInt(cursor.getColumnIndex(prayerIdColumn))
                val isFajarAlarmOn = cursor.getString(cursor.getColumnIndex(prayerFajarIsOnColumn)).equals("1")
                val isZoharAlarmOn = cursor.getString(cursor.getColumnIndex(prayerZoharIsOnColumn)).equals("1")
                val isAsrAlarmOn = cursor.getString(cursor.getColumnIndex(prayerAsrIsOnColumn)).equals("1")
                val isMaghribAlarmOn = cursor.getString(cursor.getColumnIndex(prayerMaghribIsOnColumn)).equals("1")
                val isEshaAlarmOn = cursor.getString(cursor.getColumnIndex(prayerEshaIsOnColumn)).equals("1")

                val lastSearch = cursor.getString(cursor.getColumnIndex(prayerLastSearchColumn))
                val fajar = cursor.getString(cursor.getColumnIndex(prayerTimeFajarColumn))
                val zohar = cursor.getString(cursor.getColumnIndex(prayerTimeZoharColumn))
                val asr = cursor.getString(cursor.getColumnIndex(prayerTimeAsrColumn))
                val maghrib = cursor.getString(cursor.getColumnIndex(prayerTimeMaghribColumn))
                val esha = cursor.getString(cursor.getColumnIndex(prayerTimeEshaColumn))

                val user = PrayerDBModel(dataId, isFajarAlarmOn, isZoharAlarmOn, isAsrAlarmOn, isMaghribAlarmOn, isEshaAlarmOn, lastSearch, fajar, zohar, asr, maghrib, esha)
                list.add(user)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Writes a Boolean, stored as 1 or 0. Only the five on-flag columns are read back as Booleans;
     * the lastSearch and time columns are read as TEXT.
     */
    fun updatePrayerSingleColumn(colId:String, columnName: String, columnValue: Boolean): Unit {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(columnName, columnValue)
        db.update(prayerTableName, values, "id=?", arrayOf(colId))
    }

    /**
     * Checks only the prayer table, so alarm and sleep rows have no effect on the result. count(*)
     * always returns exactly one row, so moveToFirst succeeds even on an empty table; getInt(0)
     * then reads 0 and the method returns true.
     */
    fun isTableEmpty(): Boolean {
        val countQuery = "SELECT count(*) FROM $prayerTableName"
        val db = this.writableDatabase
        val cursor = db.rawQuery(countQuery, null)
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count <= 0
    }


    /**
     * Holds the table and column names shared by the CREATE statements, the writers and the
     * readers. onCreate runs only once per database file, so renaming a constant changes the SQL
     * for newly created databases only; an existing file keeps its old columns until
     * DATABASE_VERSION is raised.
     */
    companion object{
        //This is our database name
        private const val DATABASE_NAME = "daily_alarm_clock.db"
        /**
         * Raising this value makes the next open run onUpgrade, which drops and recreates all
         * three tables.
         */
        private const val DATABASE_VERSION = 1

        //Alarm table
        const val alarmTableName = "alarm"
        /**
         * All three id columns are named Id, each in its own table. The "id=" and "id=?" clauses
         * reach them because SQLite column names are case-insensitive.
         */
        const val alarmIdColumn = "Id"
        const val alarmIsOnColumn = "isAlarmOn"
        const val alarmTitleColumn = "title"
        const val alarmSetHoursColumn = "setHours"
        const val alarmSetMinutesColumn = "setMinutes"
        const val alarmIsVibratorOnColumn = "isVibratorOn"
        const val alarmSelectedRingtoneUriColumn = "selectedRingtoneUri"
        const val alarmSundayColumn = "sunday"
        const val alarmMondayColumn = "monday"
        const val alarmTuesdayColumn = "tuesday"
        const val alarmWednesdayColumn = "wednesday"
        const val alarmThursdayColumn = "thursday"
        const val alarmFridayColumn = "friday"
        const val alarmSaturdayColumn = "saturday"
        const val alarmPICodeColumn = "alarmPICode"

        /**
         * Several sleepingTime names match alarm names (isAlarmOn, title, isVibratorOn,
         * selectedRingtoneUri and the day names); only the sleep/wake time columns and the two
         * code columns are its own.
         */
        const val sleepingTimeTableName = "sleepingTime"
        const val sleepingTimeIdColumn = "Id"
        const val sleepingTimeIsOnColumn = "isAlarmOn"
        const val sleepingTimeTitleColumn = "title"
        const val sleepingTimeSleepHoursColumn = "setSleepHours"
        const val sleepingTimeSleepMinutesColumn = "setSleepMinutes"
        /**
         * The stored column name is setWakeUppHours. It must stay exactly as written to match
         * tables already created with it.
         */
        const val sleepingTimeWakeUpHoursColumn = "setWakeUppHours"
        const val sleepingTimeWakeUpMinutesColumn = "setWakeUpMinutes"
        const val sleepingTimeIsVibratorOnColumn = "isVibratorOn"
        const val sleepingTimeSelectedRingtoneUriColumn = "selectedRingtoneUri"
        const val sleepingTimeSundayColumn = "sunday"
        const val sleepingTimeMondayColumn = "monday"
        const val sleepingTimeTuesdayColumn = "tuesday"
        const val sleepingTimeWednesdayColumn = "wednesday"
        const val sleepingTimeThursdayColumn = "thursday"
        const val sleepingTimeFridayColumn = "friday"
        const val sleepingTimeSaturdayColumn = "saturday"
        const val sleepingPICodeColumn = "sleepingPICode"
        const val wakeupPICodeColumn = "wakeupPICode"

        /**
         * The five is-on columns are the only Boolean columns in this table; lastSearch and the
         * five prayer times are TEXT.
         */
        const val prayerTableName = "prayer"
        const val prayerIdColumn = "Id"
        const val prayerFajarIsOnColumn = "isFajarAlarmOn"
        const val prayerZoharIsOnColumn = "isZoharAlarmOn"
        const val prayerAsrIsOnColumn = "isAsrAlarmOn"
        const val prayerMaghribIsOnColumn = "isMaghribAlarmOn"
        const val prayerEshaIsOnColumn = "isEshaAlarmOn"
        const val prayerLastSearchColumn = "lastSearch"
        const val prayerTimeFajarColumn = "fajar"
        const val prayerTimeZoharColumn = "zohar"
        const val prayerTimeAsrColumn = "asr"
        const val prayerTimeMaghribColumn = "maghrib"
        const val prayerTimeEshaColumn = "esha"

    }

}
