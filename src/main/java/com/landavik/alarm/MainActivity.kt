/*
 * Runs the app's main screen: a toolbar with a navigation drawer, a row of tab containers that
 * swap fragments into fragment_container_view, an adaptive banner ad, and the permission requests
 * made at start. onCreate wires these up in a fixed order: the write-settings flag, the banner,
 * the toolbar and drawer, the tab click listeners, back handling, the stored colour theme, then
 * the runtime permission requests. Most tabs share one pattern. While the tab's boolean field is
 * false, a tap shows a loaded interstitial and switches tab only when that ad closes or fails to
 * show. The helper that does the switch sets the flag, so later taps switch at once. Each switch
 * restyles all six labels, highlights at most one of them, and replaces the fragment.
 */
package com.landavik.alarm

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import com.landavik.alarm.adsdd.AdMobInterstitial
import com.landavik.alarm.adsdd.InterstitialClosedListener
import com.landavik.alarm.adsdd.InterstitialClosedListenerImplementer
import com.landavik.alarm.fragments.AlarmFragment
import com.landavik.alarm.fragments.CalendarViewFragment
import com.landavik.alarm.fragments.PrayerTimeFragment
import com.landavik.alarm.fragments.SettingsFragment
import com.landavik.alarm.fragments.SleepingTimeFragment
import com.landavik.alarm.fragments.StopWatchFragment
import com.landavik.alarm.fragments.TimeCountDownFragment
import com.landavik.alarm.fragments.WorldClockFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

/**
 * The six label TextViews and the tab flags are shared by every listener and helper. No code here
 * records which tab is current, so any switch must restyle all six labels itself.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Passed to startActivityForResult when the prayer tab's dialog opens the system
     * write-settings screen. It has the same value as NOTIFICATION_REQUEST_CODE, but the two go to
     * different callbacks: activity results on one side, permission results on the other.
     */
    private val WRITE_SETTINGS_REQUEST_CODE = 101
    /**
     * Only this request code gets a branch in onRequestPermissionsResult; the 4201 request
     * from onCreate falls through it.
     */
    private val NOTIFICATION_REQUEST_CODE = 101

    /**
     * Assigned in initializeAds, which onCreate calls before anything else reads it. Reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adContainerView : FrameLayout
    /**
     * Created in initializeAds and dereferenced with !! in loadBanner, so loadBanner must only run
     * after initializeAds has assigned it.
     */
    private var adView: AdView? = null

    /**
     * Links the drawer to the toolbar's navigation button; it is built after setSupportActionBar
     * in onCreate.
     */
    private lateinit var mToggle : ActionBarDrawerToggle
    private lateinit var mToolbar: Toolbar
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mNavigationView: NavigationView
    private lateinit var mFragmentContainerView: FragmentContainerView
    /**
     * The six tab labels. A tab switch sets the chosen label to main_theme_color and BOLD and the
     * rest to black and ITALIC. The alarm tab and the settings menu item leave all six black and
     * italic, since none of these labels belongs to them.
     */
    private lateinit var prayerTimeTxt: TextView
    private lateinit var worldClockTxt: TextView
    private lateinit var sleepingTimeTxt: TextView
    private lateinit var stopWatchTxt: TextView
    private lateinit var timerCountTxt: TextView
    private lateinit var calendarViewTxt: TextView

    /**
     * Per-tab flags that skip the interstitial: false means the next tap first tries to show an
     * ad. The prayer, world, stop and calendar helpers set their own flags, while sleeping is set
     * in its click listener. Nothing here resets any of them to false, so once a flag is true that
     * tab shows no more ads for this activity instance.
     */
    var prayer = false
    var world = false
    var sleeping = false
    var stop = false
    var calendar = false

    /**
     * Time in milliseconds of the last back press, taken from System.currentTimeMillis. Starting
     * at 0 means the first press can only show the snackbar and never finishes the activity.
     */
    private var backPressed:Long = 0




    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, including the bannerView lookup inside
        // initializeAds.
        setContentView(R.layout.activity_main)

        // Sets AlarmFragment.writePermission from the system setting before any tab listener reads
        // it; the prayer tab reads it again on each tap.
        checkWritePermission()


        // Runs before the toolbar is set up, since it only needs bannerView from the layout
        // inflated above.
        initializeAds()


        mToolbar = findViewById(R.id.tool_bar)

        mDrawerLayout = findViewById(R.id.drawer_layout)
        mNavigationView = findViewById(R.id.navigation_menu_view)
        mFragmentContainerView = findViewById(R.id.fragment_container_view)
        prayerTimeTxt = findViewById(R.id.prayer_time_txt)
        worldClockTxt = findViewById(R.id.world_clock_txt)
        sleepingTimeTxt = findViewById(R.id.sleeping_time_txt)
        stopWatchTxt = findViewById(R.id.stop_watch_txt)
        timerCountTxt = findViewById(R.id.timer_count_txt)
        calendarViewTxt = findViewById(R.id.calendar_view_txt)

        // The theme block near the end of onCreate replaces these seven backgrounds. There are
        // seven containers but only six labels, because the alarm container has no label field
        // here.
        val prayerSubContainer = findViewById<LinearLayout>(R.id.prayer_time_sub_container)
        val worldContainer = findViewById<LinearLayout>(R.id.world_clock_sub_container)
        val sleepingTimeSubContainer = findViewById<LinearLayout>(R.id.sleeping_time_sub_container)
        val alarmSubContainer = findViewById<LinearLayout>(R.id.alarm_sub_container)
        val stopWatchSubContainer = findViewById<LinearLayout>(R.id.stop_watch_sub_container)
        val timeCountSubContainer = findViewById<LinearLayout>(R.id.time_count_sub_container)
        val calendarSubContainer = findViewById<LinearLayout>(R.id.calendar_view_sub_container)

        mToolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white))

        // The overflow icon can be null when the toolbar has none, hence the check. Tinting it
        // white matches the white title.
        val drawable :Drawable?= mToolbar.overflowIcon
        if(drawable != null){
            drawable.setTint(Color.WHITE)
        }

        // After this call, the items inflated in onCreateOptionsMenu appear on this toolbar.
        setSupportActionBar(mToolbar)


        // Passing the toolbar lets the toggle handle its navigation button, so tapping it opens
        // and closes mDrawerLayout. The two strings are accessibility descriptions for the open
        // and closed states.
        mToggle = ActionBarDrawerToggle(
            this,
            mDrawerLayout,
            mToolbar,
            R.string.drawer_open,
            R.string.drawer_close
        )
        // Colours the icon the toggle draws so it matches the white title and overflow icon.
        mToggle.drawerArrowDrawable.color = ContextCompat.getColor(this,R.color.white)
        // As a drawer listener, the toggle animates its icon while the drawer slides. syncState
        // then sets the icon to the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(mToggle)
        mToggle.syncState()

        // A null tint shows each menu icon in its own colours instead of one shared tint.
        mNavigationView.itemIconTintList = null

        // Handles drawer menu taps; each known item closes the drawer after acting. The lambda
        // returns true for every id, so the tapped item shows as selected even when no branch
        // matches it.
        mNavigationView.setNavigationItemSelectedListener {
            when(it.itemId)
            {
                // Shows a fixed dialog whose only button dismisses it.
                R.id.contact_us -> {
                    val dialog = AlertDialog.Builder(this)
                    dialog.setTitle("Contact Us ")
                        .setMessage("Name: \n Email: \n Address: ")
                        .setPositiveButton("Ok") { dialogBox, _ ->
                            dialogBox.dismiss()
                        }
                    dialog.show()
                    mDrawerLayout.close()
                }
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                // subject and body are prefilled. If no activity can take the intent, the
                // ActivityNotFoundException is logged and the drawer still closes.
                R.id.feed_back ->{
                    try{
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"))
                        intent.putExtra(Intent.EXTRA_SUBJECT,"Feedback")
                        intent.putExtra(Intent.EXTRA_TEXT, "Write Something...")
                        startActivity(Intent.createChooser(intent, "Chooser Title"))
                    }catch (e:ActivityNotFoundException)
                    {
                        Log.d("GMAil","G-mail Not Found")
                    }
                    mDrawerLayout.close()
                }
                // The more-apps, privacy and rate items each open a URI with ACTION_VIEW. If
                // nothing on the device handles it, the stack trace is printed and the drawer
                // closes as usual.
                R.id.more_apps -> {
                    try{
                        val uri: Uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")
                        startActivity(Intent(Intent.ACTION_VIEW,uri))
                    } catch (e:ActivityNotFoundException)
                    {
                        e.printStackTrace()
                    }
                    mDrawerLayout.close()
                }
                R.id.privacy_policy -> {
                    try{
                        val uri: Uri = Uri.parse("https://privacy.example/policy/")
                        startActivity(Intent(Intent.ACTION_VIEW,uri))
                    } catch (e:ActivityNotFoundException)
                    {
                        e.printStackTrace()
                    }
                    mDrawerLayout.close()
                }
                // The store deep link is built from this app's packageName, so it follows the
                // installed package id.
                R.id.rate_us -> {
                    try{
                        val uri: Uri = Uri.parse("samsungapps://ProductDetail/$packageName")
                        startActivity(Intent(Intent.ACTION_VIEW,uri))
                    } catch (e:ActivityNotFoundException)
                    {
                        e.printStackTrace()
                    }
                    mDrawerLayout.close()
                }
                // Sends plain text built from the app_name string and packageName. With no
                // matching target, the exception is only printed.
                R.id.share_apps -> {
                    try{
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_TEXT, "Check out "
                                +resources.getString(R.string.app_name) +"  https://apps.samsung.com/appquery/appDetail.as?appId" +packageName)
                        intent.type = "text/plain"
                        startActivity(intent)
                    } catch (e:ActivityNotFoundException)
                    {
                        e.printStackTrace()
                    }
                    mDrawerLayout.close()
                }
            }
            true
        }

        // The prayer tab is gated on the WRITE_SETTINGS flag, read afresh from the system setting
        // on each tap; without it, a dialog offers the system settings screen instead of switching
        // tabs.
        findViewById<LinearLayout>(R.id.prayer_time_container).setOnClickListener {
            checkWritePermission()
            if (AlarmFragment.writePermission){
                buttonCLick(it)
            }else {
                // This uses the framework android.app.AlertDialog, not the appcompat one imported
                // above. Open Settings launches the per-app write-settings screen for this
                // package.
                val alertDialog = android.app.AlertDialog.Builder(this)
                alertDialog.setTitle("Permission Required")
                alertDialog.setMessage("Please grant the WRITE_SETTINGS permission to run the app.")
                // The flag is left as it is; the next tap reads the grant made there, if any.
                alertDialog.setPositiveButton("Open Settings") { dialog, which ->
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE)
                }
                alertDialog.setNegativeButton("Cancel") { dialog, which ->
                    AlarmFragment.writePermission = false
                }
                alertDialog.show()
            }
        }



        // World clock tab. Once world is true, the branch below does what world() does, except set
        // the flag. Before that, a loaded interstitial is shown and world() runs from the
        // listener's closed or failed-to-show callback, so the tab opens whether or not the ad
        // displays. With no ad loaded, world() runs at once.
        findViewById<LinearLayout>(R.id.world_clock_container).setOnClickListener {

            if (world){
                it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
                it.isClickable = true

                prayerTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                worldClockTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.main_theme_color))
                sleepingTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                stopWatchTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                timerCountTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                calendarViewTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))

                prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
                worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.BOLD)
                sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
                stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
                timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
                calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                    .replace(R.id.fragment_container_view, WorldClockFragment())
                    .commit()
            }else{
                if (AdMobInterstitial.isAlreadyLoaded){
                    AdMobInterstitial.showInterstitial(this)
                    // The listener is registered on InterstitialClosedListenerImplementer. It
                    // captures `it`, the tapped container, so the helper can animate it when the
                    // callback arrives.
                    InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                        InterstitialClosedListener {
                        override fun onInterstitialClosed() {
                            world(it)
                        }

                        override fun onInterstitialFailedToShow() {
                            world(it)
                        }
                    })
                }else{
                    world(it)
                }
            }
        }



        // The sleeping tab follows the same pattern, but sleeping() does not set the flag, so it
        // is set here on the first tap. From that tap on, later taps go straight to sleeping(),
        // even before the first ad has closed.
        findViewById<LinearLayout>(R.id.sleeping_time_container).setOnClickListener {
            if (sleeping) {
                sleeping(it)
            }else {
                sleeping = true
                if (AdMobInterstitial.isAlreadyLoaded) {
                    AdMobInterstitial.showInterstitial(this)
                    InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                        InterstitialClosedListener {
                        override fun onInterstitialClosed() {
                            sleeping(it)
                        }

                        override fun onInterstitialFailedToShow() {
                            sleeping(it)
                        }
                    })
                } else {
                    sleeping(it)
                }
            }
        }

        // Alarm tab: no flag and no ad, so every tap switches at once. No label is highlighted
        // because none of the six belongs to this tab.
        findViewById<LinearLayout>(R.id.alarm_container).setOnClickListener {
            it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
            it.isClickable = true

            prayerTimeTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))
            worldClockTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))
            sleepingTimeTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))
            stopWatchTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))
            timerCountTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))
            calendarViewTxt.setTextColor(
                ContextCompat.getColor
                    (this, R.color.black))

            prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
            worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
            sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
            stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
            timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
            calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                .replace(R.id.fragment_container_view,AlarmFragment())
                .commit()
        }



        // Stop-watch tab, with the same pattern as the world clock tab. stop() sets the flag, so
        // only taps before the first switch can show an ad.
        findViewById<LinearLayout>(R.id.stop_watch_container).setOnClickListener {
            if (stop){
                stop = true
                it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
                it.isClickable = true

                prayerTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                worldClockTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                sleepingTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                stopWatchTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.main_theme_color))
                timerCountTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                calendarViewTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))

                prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
                worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
                sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
                stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.BOLD)
                timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
                calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                    .replace(R.id.fragment_container_view, StopWatchFragment())
                    .commit()
            }else {
                if (AdMobInterstitial.isAlreadyLoaded){
                    AdMobInterstitial.showInterstitial(this)
                    InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                        InterstitialClosedListener {
                        override fun onInterstitialClosed() {
                            stop(it)
                        }

                        override fun onInterstitialFailedToShow() {
                            stop(it)
                        }
                    })
                }else{
                    stop(it)
                }
            }
        }


        // The timer tab has no flag, so an interstitial is offered on every tap whenever
        // AdMobInterstitial reports one loaded. counter() switches after the ad closes or fails to
        // show.
        findViewById<LinearLayout>(R.id.time_count_container).setOnClickListener {
            if (AdMobInterstitial.isAlreadyLoaded){
                AdMobInterstitial.showInterstitial(this)
                InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                    InterstitialClosedListener {
                    override fun onInterstitialClosed() {
                        counter(it)
                    }

                    override fun onInterstitialFailedToShow() {
                        counter(it)
                    }
                })
            }else{
                counter(it)
            }
        }


        // Calendar tab, with the same pattern. calender() sets calendar, so only taps before the
        // first switch can show an ad.
        findViewById<LinearLayout>(R.id.calendar_view_container).setOnClickListener {
            if (calendar) {
                calendar = true

                it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
                it.isClickable = true

                prayerTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                worldClockTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                sleepingTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                stopWatchTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                timerCountTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                calendarViewTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.main_theme_color))

                prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
                worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
                sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
                stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
                timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
                calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.BOLD)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                    .replace(R.id.fragment_container_view, CalendarViewFragment())
                    .commit()
            }else {
                if (AdMobInterstitial.isAlreadyLoaded){
                    AdMobInterstitial.showInterstitial(this)
                    InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                        InterstitialClosedListener {
                        override fun onInterstitialClosed() {
                            calender(it)
                        }

                        override fun onInterstitialFailedToShow() {
                            calender(it)
                        }
                    })
                }else{
                    calender(it)
                }
            }
        }

        // Registered with this activity as the lifecycle owner, so it only intercepts back presses
        // while the activity is at least started. Passing true enables it from the start.
        this.onBackPressedDispatcher.addCallback(this,object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                // Exits only if this press comes within 1000 ms of the previous one. For example,
                // a press at t=5000 finds 0+1000 below 5000, so it shows the snackbar and stores
                // 5000. A press at t=5600 then finds 6000 above 5600 and finishes; a press at
                // t=6200 would instead show the snackbar again and store 6200.
                if (backPressed+1000>System.currentTimeMillis()){
                    finish()
                }else{
                    Snackbar.make(mToolbar,"Press Twice to exit!",Snackbar.LENGTH_SHORT).show()
                }
                // Updated on every press, including the one that finishes, so the window always
                // counts from the latest press.
                backPressed = System.currentTimeMillis()
            }
        })

        // Read on each creation, so a themeNo stored under this preference file takes effect the
        // next time onCreate runs.
        val sharedPreferencesListTheme = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        val themeNo = sharedPreferencesListTheme.getInt("themeNo",1)

        // 1 is both the default and grape violet. Any value other than 1, 2 or 3 matches no branch
        // and leaves the toolbar and the seven sub containers with their layout backgrounds.
        when(themeNo){
            1 -> {
                mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.grape_violet))
                prayerSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                worldContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                sleepingTimeSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                alarmSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                stopWatchSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                timeCountSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
                calendarSubContainer.background = ContextCompat.getDrawable(this,R.drawable.grape_violet_rounded_bg)
            }
            2 -> {
                mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.magenta_pink))
                prayerSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                worldContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                sleepingTimeSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                alarmSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                stopWatchSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                timeCountSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
                calendarSubContainer.background = ContextCompat.getDrawable(this,R.drawable.magenta_pink_rounded_bg)
            }
            3 -> {
                mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.blue))
                prayerSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                worldContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                sleepingTimeSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                alarmSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                stopWatchSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                timeCountSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
                calendarSubContainer.background = ContextCompat.getDrawable(this,R.drawable.blue_rounded_bg)
            }
        }

        // Requested on every creation while not granted, all in one request under request code
        // 4201: a request made while another is still open is refused.
        val wanted = ArrayList<String>()
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
        {
            wanted.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // These two are runtime permissions from TIRAMISU on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_MEDIA_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

                wanted.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {

                wanted.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        if (wanted.isNotEmpty()) ActivityCompat.requestPermissions(this, wanted.toTypedArray(), 4201)
        // Runs after that request, so its own notification request never shuts it out.
        setupPermissions()
    }

    /**
     * Requests POST_NOTIFICATIONS alone under NOTIFICATION_REQUEST_CODE, only on TIRAMISU and
     * later and only while it is not granted. When the system says a rationale should be shown, as
     * after an earlier denial, a dialog explains first and its OK button makes the request.
     * Dismissing that dialog any other way makes no request; without a rationale, the request is
     * made directly.
     */
    private fun setupPermissions() {
        // Read before the SDK check, but the value is only used inside the TIRAMISU branch.
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.e("TESTTAG", "Permission to record denied")
                val isNeed2DisplayRequestRationle = ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.POST_NOTIFICATIONS)
                if(isNeed2DisplayRequestRationle) {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage("Permission to post notification is required for this app.")
                        .setTitle("Permission required")

                    builder.setPositiveButton("OK") { dialog, id ->
                        Log.e("TESTTAG", "Clicked")
                        makeRequest()
                    }

                    val dialog = builder.create()
                    dialog.show()
                } else {
                    makeRequest()
                }
            }
        }
    }

    /**
     * Asks for a single permission, so the result callback can look at grantResults[0] alone.
     */
    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            NOTIFICATION_REQUEST_CODE)
    }

    /**
     * Only logs the outcome; no flag or view here depends on it. An empty grantResults, as when a
     * request is interrupted, takes the denied branch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            NOTIFICATION_REQUEST_CODE -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.i("TESTTAG", "Permission has been granted by user")
                } else {
                    Log.i("TESTTAG", "Permission has been denied by user")
                }
            }
        }
    }


    /**
     * Inflated into the support action bar set in onCreate; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.option_menu_items, menu)
        return true
    }

    /**
     * The settings item swaps in SettingsFragment and resets all six labels to black italic, like
     * the alarm tab, with no ad and no flag. Returning true marks the item handled, and other
     * items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                prayerTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                worldClockTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                sleepingTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                stopWatchTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                timerCountTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                calendarViewTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))

                prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
                worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
                sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
                stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
                timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
                calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                    .replace(R.id.fragment_container_view, SettingsFragment())
                    .commit()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Called from the prayer tab listener only after the write-settings check passes. It uses the
     * same flag-and-ad pattern as the other tabs: paryer() does the switch and sets prayer. The
     * true branch repeats paryer()'s body without assigning the flag.
     */
    private fun buttonCLick(it : View){

            if (prayer){
                it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
                it.isClickable = true

                prayerTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.main_theme_color))
                worldClockTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                sleepingTimeTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                stopWatchTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                timerCountTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))
                calendarViewTxt.setTextColor(
                    ContextCompat.getColor
                        (this, R.color.black))

                prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.BOLD)
                worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
                sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
                stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
                timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
                calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
                    .replace(R.id.fragment_container_view, PrayerTimeFragment())
                    .commit()
            }else{
                if (AdMobInterstitial.isAlreadyLoaded){
                    AdMobInterstitial.showInterstitial(this)
                    InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object :
                        InterstitialClosedListener {
                        override fun onInterstitialClosed() {
                            paryer(it)
                        }

                        override fun onInterstitialFailedToShow() {
                            paryer(it)
                        }
                    })
                }else{
                    paryer(it)
                }
            }
    }

    /**
     * Switches to PrayerTimeFragment and sets prayer, so later taps in buttonCLick skip the
     * interstitial. It runs from the ad callbacks, or directly when no ad is loaded.
     */
    fun paryer(it : View){

        prayer = true

        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.BOLD)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, PrayerTimeFragment())
            .commit()
    }

    /**
     * Copies Settings.System.canWrite into AlarmFragment.writePermission, overwriting any earlier
     * value, including the false set by the prayer dialog's Cancel button. Called from onCreate
     * and on each prayer tab tap.
     */
    private fun checkWritePermission() {
        if (Settings.System.canWrite(this)) {
            // WRITE_SETTINGS permission is granted
            AlarmFragment.writePermission = true
        } else {
            // WRITE_SETTINGS permission is not granted
            AlarmFragment.writePermission = false
        }
    }




    /**
     * Switches to SleepingTimeFragment with the sleeping label highlighted. Unlike the other
     * flagged helpers, it leaves its flag alone, because the click listener has already set
     * sleeping.
     */
    fun sleeping(it : View){

        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.BOLD)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, SleepingTimeFragment())
            .commit()
    }

    /**
     * Switches to StopWatchFragment and sets stop, so later taps take the listener's direct
     * branch.
     */
    fun stop(it : View){

        stop = true
        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.BOLD)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, StopWatchFragment())
            .commit()
    }


   /**
    * Switches to WorldClockFragment and sets world. It is called from the ad callbacks, or
    * directly when no interstitial is loaded.
    */
   fun world(it : View){
       world = true
        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.BOLD)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, WorldClockFragment())
            .commit()
    }

    /**
     * Switches to CalendarViewFragment and sets calendar, so later taps in the calendar listener
     * skip the ad.
     */
    fun calender(it : View){
        calendar = true
        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.ITALIC)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.BOLD)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, CalendarViewFragment())
            .commit()
    }

    /**
     * Creates the banner AdView in code, adds it to bannerView, then loads it. The unit id is
     * assigned before loadBanner because the ad needs both a unit id and a size before loadAd.
     */
    fun initializeAds(){
           adContainerView = findViewById(R.id.bannerView)
           adView = AdView(this)
           adView!!.adUnitId = "ca-app-pub-0000000000000000/0000000000"
           adContainerView.addView(adView)

           loadBanner()
       }

       /**
        * Builds a default request, applies the adaptive size from adSize, then loads. The size
        * must be set before loadAd.
        */
       private fun loadBanner(){
           // create ad request.
           val adRequest =  AdRequest.Builder().build()
           adView!!.setAdSize(adSize)
           adView!!.loadAd(adRequest)


       }

       /**
        * Computed on each read: the window width in pixels divided by density gives the width in
        * dp, truncated by toInt. For example, 1080 px at density 2.625 gives 411.43, so 411 dp is
        * used to get an anchored adaptive banner for the current orientation.
        */
       private val adSize: AdSize
           get(){
               val display = windowManager.defaultDisplay
               val d : DisplayMetrics = DisplayMetrics()
               display.getMetrics(d)

               val widthPixel:Float = d.widthPixels.toFloat()
               val density: Float = d.density
               val adWidth:Int =  ( widthPixel / density).toInt()

               return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth)
           }

    /**
     * Switches to TimeCountDownFragment with the timer label highlighted. It sets no flag, which
     * is why the timer tab offers an ad on every tap.
     */
    fun counter(it : View){

        it.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_clicked_anim))
        it.isClickable = true

        prayerTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        worldClockTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        sleepingTimeTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        stopWatchTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))
        timerCountTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.main_theme_color))
        calendarViewTxt.setTextColor(
            ContextCompat.getColor
                (this, R.color.black))

        prayerTimeTxt.setTypeface(prayerTimeTxt.typeface,Typeface.ITALIC)
        worldClockTxt.setTypeface(worldClockTxt.typeface,Typeface.ITALIC)
        sleepingTimeTxt.setTypeface(sleepingTimeTxt.typeface,Typeface.ITALIC)
        stopWatchTxt.setTypeface(stopWatchTxt.typeface,Typeface.ITALIC)
        timerCountTxt.setTypeface(timerCountTxt.typeface,Typeface.BOLD)
        calendarViewTxt.setTypeface(calendarViewTxt.typeface,Typeface.ITALIC)

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.custom_fragment_anim,R.anim.custom_fragment_anim)
            .replace(R.id.fragment_container_view, TimeCountDownFragment())
            .commit()
    }
}
