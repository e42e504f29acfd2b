package zion.internal

import android.content.Context
import android.os.BatteryManager

object BatteryStats {
    /** The battery charge in percent, or -1 when the device does not report it. */
    @JvmStatic
    fun getLevel(context: Context): Int {
        val manager = context.applicationContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return -1
        val level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        return if (level in 0..100) level else -1
    }
}
