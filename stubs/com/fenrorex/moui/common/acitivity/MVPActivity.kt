// Stand-in for the common UI library: the screens' base Activity.
package com.fenrorex.moui.common.acitivity

import android.app.Activity
import android.os.Bundle
import com.fenrorex.moui.common.mvp.IPresenter

abstract class MVPActivity<P : IPresenter> : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initView(savedInstanceState))
    }

    abstract fun initContextView(savedInstanceState: Bundle?): Int
    abstract fun setupActivityComponent()
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initView(savedInstanceState: Bundle?): Int
    protected abstract fun setTitle(title: String?)
}
