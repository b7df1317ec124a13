// Stand-in for the common UI library: SharedPreferences helpers.
package com.fenrorex.moui.common.utils

import android.content.Context
import android.preference.PreferenceManager

object SpUtil {
    fun setString(context: Context, key: String, value: String?) =
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
}
