/*
 * A service that does nothing yet: onBind returns null, so clients cannot bind to it.
 */
package com.landavik.alarm

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
