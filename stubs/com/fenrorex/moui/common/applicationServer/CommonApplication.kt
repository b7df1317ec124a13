// Stand-in for the common UI library: the running Application.
package com.fenrorex.moui.common.applicationServer

import android.app.Application

open class CommonApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        mApplication = this
    }

    companion object {
        private var mApplication: Application? = null

        fun getmApplication() = mApplication
    }
}
