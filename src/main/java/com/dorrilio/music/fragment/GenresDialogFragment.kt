/*
 * Shows a dialog, anchored to the bottom edge and stretched to full width, where the user picks
 * genres from a fixed set of sixteen labels laid out in a MultipleTextViewGroup, with the stored
 * choice string marking what was picked before. On confirm, the group's checked string is compared
 * with the stored one. Only a different value is written back and reported through
 * onGenresChanged, and the dialog closes either way. onCreate attaches the application's player
 * and onDestroy detaches it, so the two bracket the fragment's life.
 */
package com.dorrilio.music.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.dorrilio.music.MainApplication
import com.dorrilio.music.R
import com.dorrilio.music.activity.PresonRecommedActivity
import com.dorrilio.music.uitl.PrefString
import com.dorrilio.music.widget.MultipleTextViewGroup

/**
 * The listener is a constructor argument. The framework recreates the fragment with no argument,
 * and then the host activity is the listener.
 */
@SuppressLint("ValidFragment")
class GenresDialogFragment(val listener: GenresChangeListener? = null) : BaseDialogFragment() {

    /**
     * Called at most once per confirm press, and only when the stored genre string actually
     * changed.
     */
    interface GenresChangeListener {
        fun onGenresChanged()
    }

    /**
     * Kept as a field so that mGenresChoice below can delegate to it, and the key is shared with
     * PresonRecommedActivity.choiceKey.
     */
    private val genresDelegate = PrefString(PresonRecommedActivity.choiceKey, "")
    /**
     * Has no backing field: every get and set goes through genresDelegate's getValue and setValue.
     */
    var mGenresChoice: String by genresDelegate


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        //  内容所在区域位于底部居中
        val params = window!!.attributes
        // Bottom gravity here pins the content to the lower edge, and the width is widened to
        // MATCH_PARENT later in onStart.
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.attributes = params
        val view = inflater.inflate(R.layout.layout_geners_recommed, container)


        // The labels go to addItems in exactly this order.
        val list = ArrayList<String>()
        list.add("Pop")
        list.add("Electronic")
        list.add("Folk")
        list.add("Rock")
        list.add("Classical")
        list.add("Rap")
        list.add("Jazz")
        list.add("Blues")
        list.add("Country")
        list.add("Easy-Listening")
        list.add("R&B")
        list.add("Reggae")
        list.add("Latin")
        list.add("Children")
        list.add("ACG")
        list.add("Metal")


        val mainRl = view.findViewById<MultipleTextViewGroup>(R.id.main_rl)
        // The stored string is passed along with the labels so the group can pre-mark earlier
        // choices, and a missing main_rl adds nothing.
        mainRl?.addItems(list, mGenresChoice)

        view.findViewById<Button>(R.id.btn_recommed).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.btn_recommed).setOnClickListener {
            // A missing main_rl throws here, so nothing is saved or reported.
            val genresChecked = mainRl?.genresChecked ?: throw NullPointerException()
            // Comparing first avoids a redundant callback: confirming a selection equal to the
            // stored one neither writes nor notifies.
            if (mGenresChoice != genresChecked) {
                // The value is stored before the callback, so the listener already reads the new
                // choice.
                mGenresChoice = genresChecked
                (listener ?: activity as GenresChangeListener).onGenresChanged()
            }
            // Runs whether or not the choice changed.
            dismiss()
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindPlayer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style and custom theme must be set here, before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog)
        // Paired with unbindPlayer in onDestroy.
        bindPlayer()
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start: full-width, wrap-content height, and a touch outside the dialog
        // cancels it.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.setCanceledOnTouchOutside(true)
    }


    private fun bindPlayer() {
        // Requires an attached activity whose application object is a MainApplication, otherwise
        // this line throws.
        val application = activity!!.applicationContext as MainApplication
        // Does nothing when getPlayer() is null or isPlayerReady() is false, and setPlayerBound(true)
        // is set only after bind() has run.
        if (application.getPlayer() == null) {
            return
        }
        if (!application.isPlayerReady()) {
            return
        }
        application.getPlayer()?.bind(context)
        application.setPlayerBound(true)
    }

    private fun unbindPlayer() {
        val application = activity!!.applicationContext as MainApplication
        // Detaches only when isPlayerBound() reports an attached state and getPlayer() exists, then
        // clears the flag with setPlayerBound(false).
        if (!application.isPlayerBound()) {
            return
        }
        if (application.getPlayer() == null) {
            return
        }
        application.getPlayer()?.unbind(activity)
        application.setPlayerBound(false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
