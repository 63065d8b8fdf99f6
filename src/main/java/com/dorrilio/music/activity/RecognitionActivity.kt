/*
 * Hosts music recognition in two tabs, a RecognitionFragment and a history SearchResultsFragment,
 * behind a runtime check for phone-state and audio-recording permissions. onCreate calls
 * checkPermissions, which either builds the pager at once or requests the missing permissions and
 * leaves setup to onRequestPermissionsResult. Selecting the history tab shows the bottom container
 * and selecting the other tab hides it.
 */
package com.dorrilio.music.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.design.widget.TabLayout
import android.view.View

import com.dorrilio.music.R
import com.dorrilio.music.fragment.RecognitionFragment
import com.dorrilio.music.home.SearchResultsFragment

@SuppressLint("NewApi")
class RecognitionActivity :BaseActivity(){
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult does not compare
     * against it.
     */
    private val requestCode = 101
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognition_tab)
        setupToolbar(getString(R.string.music_recognition))
        checkPermissions(this@RecognitionActivity)
    }
    fun setupViewPager(){
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        setupAdapter(viewpager)
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewpager.offscreenPageLimit = 2
        tabs.setupWithViewPager(viewpager)
    }
    private fun setupAdapter(pager : ViewPager ) {
        val adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(RecognitionFragment(), "Music")
        // Kept in a local so that the page listener below can call onResume on this same instance.
        val fragment = SearchResultsFragment.newInstance(0,null)
        adapter.addFragment(fragment, "History")
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // For position 1 the history fragment is refreshed and the bottom container is shown.
                // Every other position hides the container.
                if (position == 1) {
                    fragment.onResume()
                    findViewById<View>(R.id.bottom_container).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.bottom_container).visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * addFragment fills both lists together, so a page index maps to the matching entry in
         * each.
         */
        private val mFragments = ArrayList<Fragment>()
        private val mFragmentTitles = ArrayList<String>()

        fun addFragment(fragment: Fragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitles[position]
        }
    }
    fun checkPermissions(activity: Activity?) {
        // Below Android M, permissions are granted at install, so the checks are skipped and the
        // pager is built straight away. On M and later, each ungranted permission is collected. If
        // any remain, they are all requested in one call and setup waits for the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readPhoneState = activity?.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            val recordAudio = activity?.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            val list = ArrayList<String>()
            if (readPhoneState != PackageManager.PERMISSION_GRANTED)
                list.add(Manifest.permission.READ_PHONE_STATE)
            if (recordAudio != PackageManager.PERMISSION_GRANTED)
                list.add(Manifest.permission.RECORD_AUDIO)
            if (!list.isEmpty()) {
                activity?.requestPermissions(list.toTypedArray(), requestCode)
                return
            }
        }
        setupViewPager()
    }

    /**
     * Ignores the passed arrays and request code and checks both permissions again. The activity
     * finishes unless both are granted, and only then is the pager set up.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val readPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        val recordAudio = this?.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            finish()
        } else if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            finish()
        } else if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            finish()
        } else {
            setupViewPager()
        }
    }
}
