// Stand-in for the common UI library: a screen's presenter.
package com.fenrorex.moui.common.mvp

interface IPresenter
