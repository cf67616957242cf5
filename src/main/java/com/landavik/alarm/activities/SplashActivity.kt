/*
 * Runs the launch screen. It starts loading an interstitial ad, reveals the Get Started button
 * after six seconds and colours that button from a stored theme number. Pressing the button asks
 * for notification permission on Android 13 and later, then calls movetoMain. movetoMain shows the
 * ad if one is loaded and opens MainActivity once the ad closes or fails to show; otherwise it
 * opens MainActivity at once. Two permission helpers record their outcomes in private boolean
 * flags.
 */
package com.landavik.alarm.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.landavik.alarm.MainActivity
import com.landavik.alarm.R
import com.landavik.alarm.adsdd.AdMobInterstitial
import com.landavik.alarm.adsdd.InterstitialClosedListener
import com.landavik.alarm.adsdd.InterstitialClosedListenerImplementer
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.util.ArrayList

class SplashActivity : AppCompatActivity() {

    /**
     * Written only by AudioPermissions and checkWritePermission.
     */
    private var readExternalPermission = false
    private var writePermission = false
    private val WRITE_SETTINGS_REQUEST_CODE = 101
    private val ReadExternalStorage_REQUEST_CODE = 4201
    private val MediaAudio_REQUEST_CODE = 4202
    private val PostNotification_REQUEST_CODE = 4203

    companion object{
        /**
         * Held in the companion object, so it is one process-wide value readable and writable
         * without an instance.
         */
        var isInterstialShowing = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val progressBar = findViewById<ProgressBar>(R.id.waiting_pb)
        val btn = findViewById<Button>(R.id.btnGetStarted)

        // Loading begins at creation, so the ad has at least the six-second button delay to finish
        // before movetoMain checks isAlreadyLoaded.
        AdMobInterstitial.loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000")

        val delay: Long = 6000 // 6 seconds
        // Posting to the main looper keeps the visibility changes on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            progressBar.visibility = View.GONE
            btn.visibility = View.VISIBLE
        }, delay)

        btn.setOnClickListener {

            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older
            // versions skip the request and go straight on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Permissions.check(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                    null,
                    object : PermissionHandler() {
                        // Only onGranted is overridden, so this path continues to MainActivity
                        // only once the permission is granted.
                        override fun onGranted() {
                            movetoMain()
                        }
                    })
            } else {
                movetoMain()
            }
        }

        val sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE)
        // The default of 1 applies when no theme has been saved. Any value outside 1 to 3 leaves
        // the layout's own background.
        val selectedThemeNo = sharedPreferences.getInt("themeNo", 1)

        when (selectedThemeNo) {
            1 -> btn.background =
                ContextCompat.getDrawable(this, R.drawable.grape_violet_half_rounded_bg)
            2 -> btn.background =
                ContextCompat.getDrawable(this, R.drawable.magenta_pink_half_rounded_bg)
            3 -> btn.background =
                ContextCompat.getDrawable(this, R.drawable.blue_half_rounded_bg)
        }
    }

    fun movetoMain() {
        if (AdMobInterstitial.isAlreadyLoaded) {
            AdMobInterstitial.showInterstitial(this)
            // The listener is registered right after the show call. Both callbacks do the same
            // navigation, so a closed ad and a failed one both lead to MainActivity.
            InterstitialClosedListenerImplementer.setOnInterstitialClosedMaster(object : InterstitialClosedListener {
                override fun onInterstitialClosed() {
                    startActivity(
                        Intent(
                            this@SplashActivity,
                            MainActivity::class.java
                        )
                    )
                    // Finishing removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish()
                }

                override fun onInterstitialFailedToShow() {
                    startActivity(
                        Intent(
                            this@SplashActivity,
                            MainActivity::class.java
                        )
                    )
                    finish()
                }

            })
        }
        else {
            // No ad is loaded, so navigation happens immediately with no listener.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    private fun checkWritePermission() {
        // Check if the app may modify system settings
        val hasPermission = Settings.System.canWrite(this)
        // The dialog appears only when the app cannot yet modify system settings; otherwise
        // nothing happens and the flag keeps its value.
        if (!hasPermission) {
            // Permission is not granted, ask for it
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Permission Required")
            builder.setMessage("Please grant the WRITE_SETTINGS permission to run the app.")
            builder.setPositiveButton("Open Settings") { dialog, _ ->
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = android.net.Uri.parse("package:$packageName")
                startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE)
                // The flag becomes true as soon as the settings screen is launched, not from the
                // result the user chooses there.
                writePermission = true;
            }
            builder.setNegativeButton("Cancel") { _, _ ->
                writePermission = false
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun AudioPermissions() {
        // Asks only for READ_EXTERNAL_STORAGE, with no rationale text and no options.
        Permissions.check(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            null,
            null, object : PermissionHandler() {
                override fun onGranted() {
                    readExternalPermission = true
                }

                override fun onDenied(
                    context: Context?,
                    deniedPermissions: ArrayList<String>?
                ) {
                    super.onDenied(context, deniedPermissions)
                    // The default denial handling runs first, then the flag is cleared.
                    readExternalPermission = false
                }
            })
    }
}
