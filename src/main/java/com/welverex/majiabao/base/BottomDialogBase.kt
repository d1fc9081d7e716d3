/*
 * Base for bottom sheet dialog fragments that clears its optional cache map whenever the
 * fragment's view is destroyed.
 */
package com.welverex.majiabao.base

import android.support.design.widget.BottomSheetDialogFragment

open class BottomDialogBase : BottomSheetDialogFragment() {

    private var cache: HashMap<*, *>? = null


    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
