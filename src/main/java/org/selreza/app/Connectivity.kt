package org.selreza.app

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state checks.
 */
object Connectivity {
    /**
     * True when the active network is connected, whatever its transport.
     */
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
