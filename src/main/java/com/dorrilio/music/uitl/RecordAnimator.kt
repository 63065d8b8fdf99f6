/*
 * Animates a record image and two ring images found in the given view. expand() plays expandSet on
 * the record: one forward turn while it shrinks from 1.3× to 1×. When that set ends while still
 * expanded, the rings appear and spin endlessly in opposite directions. collapse() hides the rings
 * and plays collapseSet: one backward turn while the record grows back to 1.3×. Construction
 * already plays collapseSet once, so the record starts in its collapsed pose.
 */
package com.dorrilio.music.uitl

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.dorrilio.music.R
import java.util.concurrent.atomic.AtomicBoolean

class RecordAnimator(private val mActivity: Activity, private val view: View) {
    /**
     * Written by expand and collapse, and read in expandSet's end callback to decide whether the
     * rings start.
     */
    private val expanded = AtomicBoolean()
    private lateinit var anticlockCircle: ImageView
    private lateinit var clockCircle: ImageView
    private lateinit var recordView: ImageView
    private lateinit var spinReverseAnimation: Animation
    private lateinit var spinAnimation: Animation
    private lateinit var rotateBackAnimation: Animation
    private lateinit var rotateForwardAnimation: Animation
    private lateinit var shrinkAnimation: Animation
    private lateinit var growAnimation: Animation

    private lateinit var expandSet: AnimationSet
    private lateinit var collapseSet: AnimationSet

    /**
     * bindViews must come first, because initAnimations ends by starting an animation on
     * recordView, which would still be unassigned.
     */
    init {
        bindViews()
        initAnimations()
    }

    private fun bindViews() {
        anticlockCircle = view.findViewById(R.id.iv_circle_anticlock)
        clockCircle = view.findViewById(R.id.iv_circle_clock)
        recordView = view.findViewById(R.id.iv_rcd)
    }

    private fun initAnimations() {
        val linearInterpolator = LinearInterpolator()
        val antiInterpolator = AnticipateInterpolator()
        expandSet = AnimationSet(true)
        collapseSet = AnimationSet(true)
        // Pivots on the view's centre: 359° every 3000 ms with a linear interpolator gives about
        // 120° per second, repeated forever.
        spinAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(spinAnimation) {
            duration = 3000L
            repeatCount = Animation.INFINITE
            interpolator = linearInterpolator
        }
        // Spins the opposite way twice as fast, one turn per 1500 ms.
        spinReverseAnimation = RotateAnimation(0f, -359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(spinReverseAnimation) {
            duration = 1500L
            repeatCount = Animation.INFINITE
            interpolator = linearInterpolator
        }
        // fillAfter holds the end angle after this one-shot turn, which collapseSet uses.
        rotateBackAnimation = RotateAnimation(0f, -359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(rotateBackAnimation) {
            duration = 700L
            fillAfter = true
            interpolator = antiInterpolator
        }
        rotateForwardAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(rotateForwardAnimation) {
            duration = 700L
            fillAfter = true
            interpolator = antiInterpolator
        }
        // Shrinks from 1.3× to 1× about the centre, held at the end by fillAfter.
        shrinkAnimation = ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(shrinkAnimation) {
            duration = 700L
            interpolator = antiInterpolator
            fillAfter = true
        }
        growAnimation = ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        with(growAnimation) {
            duration = 700L
            interpolator = antiInterpolator
            fillAfter = true
        }

        // Runs the forward turn and the shrink together, and the set's own duration is 700 ms.
        with(expandSet) {
            addAnimation(rotateForwardAnimation)
            addAnimation(shrinkAnimation)
            duration = 700L
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                // If collapse() has run since expand(), expanded is false and the rings are left
                // hidden.
                override fun onAnimationEnd(animation: Animation) {
                    if (expanded.get()) {
                        anticlockCircle.visibility = View.VISIBLE
                        clockCircle.visibility = View.VISIBLE
                        spinReverseAnimation?.let {
                            anticlockCircle.startAnimation(spinReverseAnimation)
                        }
                        spinAnimation?.let {
                            clockCircle.startAnimation(spinAnimation)
                        }
                        rotateForwardAnimation?.let {
                        }
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
        }

        // Mirrors expandSet with the backward turn and growth to 1.3×, but has no listener.
        with(collapseSet) {
            addAnimation(rotateBackAnimation)
            addAnimation(growAnimation)
            duration = 700L
            fillAfter = true
        }

        // Puts the record in the enlarged collapsed pose as soon as the animator is built.
        collapseSet?.let {
            recordView.startAnimation(collapseSet)
        }
    }

    /**
     * Cancels running or held animations on all three views, dropping any fillAfter transform, so
     * the next set starts from its own first frame.
     */
    private fun clearAnimations() {
        recordView.clearAnimation()
        anticlockCircle.clearAnimation()
        clockCircle.clearAnimation()
    }

    fun expand() {
        // The flag is set before the set starts, so the end callback sees true.
        expanded.set(true)
        clearAnimations()
        expandSet?.let {
            recordView.startAnimation(expandSet)
        }
    }

    fun collapse() {
        expanded.set(false)
        clearAnimations()
        // Hides the rings at once, since clearAnimations has already stopped their spin.
        anticlockCircle.visibility = View.GONE
        clockCircle.visibility = View.GONE
        collapseSet?.let {
            recordView.startAnimation(collapseSet)
        }
    }
}
