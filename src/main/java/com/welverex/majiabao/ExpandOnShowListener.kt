package com.welverex.majiabao

import android.content.DialogInterface
import android.support.design.widget.BottomSheetBehavior
import android.view.View

// Opens the bottom sheet fully expanded once the dialog is shown
internal class ExpandOnShowListener(private val view: View?) : DialogInterface.OnShowListener {
    /**
     * The sheet view is the one AnswerDialog passes in.
     */
    override fun onShow(p0: DialogInterface?) {
        val behavior = BottomSheetBehavior.from(view)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
