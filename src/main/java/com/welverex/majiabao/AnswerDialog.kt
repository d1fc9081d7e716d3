/*
 * Bottom-sheet dialog for typing an answer: it shows a message passed in its arguments, displays
 * the length of the typed text, and on send either shows a success toast and closes or warns that
 * the text is empty. The sheet is held open: onActivityCreated makes the design_bottom_sheet
 * container transparent, attaches ExpandOnShowListener to expand it when shown, and registers
 * bottomSheetCallback so a drag snaps it back to expanded. onCreate sets the style before the
 * dialog is built. onCreateView and onViewCreated inflate and wire the layout, and
 * onActivityCreated runs after them, so it can read both the arguments and the view.
 */
package com.welverex.majiabao

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.welverex.majiabao.base.BottomDialogBase
import com.xbywyltjy.ag.R

class AnswerDialog : BottomDialogBase() {

    val maxWordCount = 500

    /**
     * Behavior of the sheet container, set in setupBottomSheet; only this class can assign it.
     */
    var behavior: BottomSheetBehavior<View>? = null
        private set
    /**
     * Latest text reported by onTextChanged.
     */
    private var currentText: CharSequence? = null

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, i: Int) {
            // Keep the sheet expanded instead of letting it be dragged down
            if (i == BottomSheetBehavior.STATE_DRAGGING) {
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, v: Float) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A dialog of any other type would throw ClassCastException here.
        val dialog = dialog as BottomSheetDialog
        val delegate = dialog.delegate
        // design_bottom_sheet is the design library's id for the view that wraps the dialog
        // content. It is looked up through the delegate.
        val view = delegate?.findViewById<View>(R.id.design_bottom_sheet)
        if (view != null) {
            view!!.setBackgroundColor(context!!.getResources().getColor(android.R.color.transparent))
        }
        // Expansion on show and the drag callback both act on this same container view.
        dialog.setOnShowListener(ExpandOnShowListener(view))
        setupBottomSheet(view)

        showMessage()

    }

    private fun showMessage() {
        // Expects a String under the "message" key. Missing arguments or a missing key make the
        // cast to a non-null String throw.
        val message = arguments?.getSerializable("message") as String
        view!!.findViewById<TextView>(R.id.textView29)!!.text = message
    }

    private fun setupBottomSheet(dialogView: View?) {
        behavior = BottomSheetBehavior.from(dialogView)
        behavior?.setBottomSheetCallback(bottomSheetCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before the dialog is created, for the style to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog provides the container.
        return View.inflate(activity, R.layout.dialog_answer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<TextView>(R.id.textView21)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        view!!.findViewById<EditText>(R.id.editTxt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                currentText = s
            }

            override fun afterTextChanged(s: Editable) {
                val current = maxWordCount - s.length
                // The counter shows the current length; for example, typing "abc" shows 3.
                view!!.findViewById<TextView>(R.id.tvWordNumber)!!.text = s.length.toString()
            }
        })

        view!!.findViewById<TextView>(R.id.textView22)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val editTxt = view!!.findViewById<EditText>(R.id.editTxt)!!
                // Only emptiness is checked, so whitespace-only input is accepted as an answer.
                if (editTxt.text.isNotEmpty()) {
                    Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_LONG).show()
                    dismiss()
                } else {
                    Toast.makeText(getActivity(), "回答内容为空", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
