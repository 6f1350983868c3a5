package com.calvotro.classtable

import android.view.OrientationEventListener
import com.calvotro.classtable.ui.activity.MainActivity

/**
 * Orientation events for the main screen on tablets, enabled while it is resumed.
 */
class MainOrientationListener(val activity: MainActivity) : OrientationEventListener(activity) {

    /**
     * orientation is in degrees, 0 to 359, or ORIENTATION_UNKNOWN when the device lies flat.
     */
    override fun onOrientationChanged(orientation: Int) {
    }
}
