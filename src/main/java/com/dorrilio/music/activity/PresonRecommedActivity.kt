/*
 * Shows a genre-based song list. The user picks genres from a tag group, a background task fetches
 * songs for that choice from a signed server URL, and the parsed songs fill a RecyclerView that
 * has a play-all button. The chosen genres, the date of the last successful fetch and the raw
 * response are held through PrefString delegates under the keys in the companion object. A later
 * non-forced load on the same day therefore reuses the stored response instead of calling the
 * server. refreshViews sets which controls are visible from the network state and from whether a
 * choice exists, and GenresLoadTask switches them again before and after loading.
 */
package com.dorrilio.music.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import com.bumptech.glide.Glide
import com.dorrilio.music.R
import com.dorrilio.music.uitl.NetworkUtil
import com.dorrilio.music.fragment.GenresDialogFragment
import com.dorrilio.music.uitl.PrefString
import com.dorrilio.music.widget.DividerDecoration
import com.dorrilio.music.widget.MultipleTextViewGroup

import free.rm.dorrilio.model.VideoEntry
import free.rm.dorrilio.model.VideoInfo
import free.rm.dorrilio.model.event.SearchEvent
import free.rm.dorrilio.app.AppLog
import free.rm.dorrilio.app.PrefsHelper
import free.rm.dorrilio.gui.businessobjects.PlayerBarHost
import free.rm.dorrilio.gui.businessobjects.VideoCellHolder
import free.rm.dorrilio.gui.businessobjects.VideoListAdapter
import free.rm.dorrilio.gui.businessobjects.fetch.ServerCache

import org.greenrobot.eventbus.EventBus

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PresonRecommedActivity : BaseActivity() ,GenresDialogFragment.GenresChangeListener{
    var adapter : GenresAdapter? = null
    /**
     * Date string of the last successful request, written only by requestGenres. If it is empty or
     * differs from todayStr, the next non-forced load goes to the server.
     */
    var mGenresDate: String by PrefString(dateKey,"")

    /**
     * Empty means no genres have been chosen yet, which makes refreshViews show the picker instead
     * of loading.
     */
    var mGenresChoice: String by PrefString(choiceKey,"")

    /**
     * Raw response body saved together with mGenresDate. It is returned as-is, with no request,
     * when both are set and the date matches todayStr.
     */
    var mGenresContent: String by PrefString(contentKey,"")
    var genresGroup: MultipleTextViewGroup? = null
    /**
     * Set only by onGenresChanged. Once true, every later GenresLoadTask in this activity skips
     * the same-day stored response.
     */
    var resumed = false
    /**
     * Replaced by each successful load. The play-all action posts this list, so it is empty until
     * a load has finished.
     */
    var songs = arrayListOf<VideoInfo>()
    var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Computed once when the activity object is built, not per load. Both the cache check and the
     * stored date use this value.
     */
    var todayStr = dateFormat.format(Date())
    /**
     * Each of these getters calls findViewById on every access rather than keeping the view.
     */
    private val recyclerview get() = findViewById<RecyclerView>(R.id.recyclerview)
    private val album_art get() = findViewById<ImageView>(R.id.album_art)
    private val ll_genres get() = findViewById<View>(R.id.ll_genres)
    private val btn_recommed_main get() = findViewById<View>(R.id.btn_recommed_main)
    private val iv_play_all get() = findViewById<View>(R.id.iv_play_all)
    private val btn_genres get() = findViewById<View>(R.id.btn_genres)
    private val bottom_container get() = findViewById<View>(R.id.bottom_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preson_recommed)
        refreshViews()
        // refreshViews may already have started GenresLoadTask. Its onPostExecute runs on the main
        // thread only after onCreate returns, so the adapter assigned below exists by the time
        // results arrive.
        recyclerview.layoutManager =  LinearLayoutManager(this)
        recyclerview.setHasFixedSize(true);
        adapter = GenresAdapter(this@PresonRecommedActivity, ArrayList())
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(DividerDecoration(this, 1))

        val imageHeader = "https://images.musicapp.example/images/genres_banner.jpg"
        Glide.with(this@PresonRecommedActivity)
                .load(imageHeader)
                .placeholder(R.drawable.default_artist_ban)
                .into(album_art)
    }

    /**
     * Handles three states. Offline shows the retry layout, whose click runs this method again.
     * Online with a saved choice hides the picker and loads at once. Online without a choice fills
     * the tag group with the fixed genre list and waits for the recommend button.
     */
    private fun refreshViews(){
        val view = findViewById<View>(R.id.rl_tryagain) as RelativeLayout
        if (NetworkUtil.isNetworkAvailable(this@PresonRecommedActivity)) {
            view.visibility = View.GONE
            if(!TextUtils.isEmpty(mGenresChoice)){
                ll_genres.visibility = View.GONE
                btn_recommed_main.visibility = View.GONE
                iv_play_all.visibility = View.VISIBLE
                btn_genres.visibility = View.VISIBLE
                GenresLoadTask().execute(mGenresChoice)
            }else{
                ll_genres.visibility = View.VISIBLE
                btn_recommed_main.visibility = View.VISIBLE
                bottom_container.visibility = View.VISIBLE
                iv_play_all.visibility = View.GONE
                btn_genres.visibility = View.GONE
                val tagList = ArrayList<String>().apply {
                    add("Pop")
                    add("Electronic")
                    add("Folk")
                    add("Rock")
                    add("Classical")
                    add("Rap")
                    add("Jazz")
                    add("Blues")
                    add("Country")
                    add("Easy-Listening")
                    add("R&B")
                    add("Reggae")
                    add("Latin")
                    add("Children")
                    add("ACG")
                    add("Metal")
                }
                genresGroup = findViewById(R.id.main_rl)
                // Passes the current choice, which is empty on this branch.
                genresGroup?.addItems(tagList,mGenresChoice)
                btn_recommed_main.setOnClickListener {
                    // Saves the checked genres before loading, so the next launch skips the
                    // picker. The non-null assertion throws if genresChecked is null or
                    // genresGroup was not found.
                    mGenresChoice = genresGroup?.genresChecked!!
                    GenresLoadTask().execute(mGenresChoice)
                }
            }
        } else {
            view.visibility = View.VISIBLE
            btn_recommed_main.visibility = View.GONE
            iv_play_all.visibility = View.GONE
            btn_genres.visibility = View.GONE
            bottom_container.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_tryagain).setOnClickListener {
                refreshViews()
            }
        }
    }
    /**
     * Dispatches taps by view id. Back finishes the activity and the genres button opens
     * GenresDialogFragment. Play all sends the CLOSE_EXO broadcast, posts the current songs in a
     * SearchEvent and logs two analytics events.
     */
    fun onClick (v:View?){
        when(v?.id){
            R.id.iv_return ->{
                finish()
            }
            R.id.btn_genres ->{
                var dialog = GenresDialogFragment(this@PresonRecommedActivity)
                dialog.show(supportFragmentManager,"")
            }
            R.id.iv_play_all ->{
                sendBroadcast(Intent("CLOSE_EXO"))
                EventBus.getDefault().post(SearchEvent(2,songs,0))
                PrefsHelper.logEvent("Daily_list","DaliyList_count","Play")
                PrefsHelper.trackFirstTime(this@PresonRecommedActivity, "Daily_list", "DaliyList_Person","Play")
            }
        }
    }
    override fun onGenresChanged() {
        // Reads the choice through a new PrefString delegate on choiceKey rather than through
        // mGenresChoice, so the load uses the value stored under that key when the dialog reports
        // a change.
        val newGenres by PrefString(choiceKey,"")
        resumed = true
        GenresLoadTask().execute(newGenres)
    }
    inner class GenresLoadTask : AsyncTask<String, Void, String?>(){
        /**
         * params[0] is the genre choice. A forced (resumed) load always requests. Otherwise a
         * stored response is reused only when date and content are both non-empty and the date
         * equals todayStr. Any exception, including a network failure or a null choice, is logged
         * and leaves the result null.
         */
        override fun doInBackground(vararg params: String?): String? {
            var res: String? = null
            try {
                if (resumed){
                    res = requestGenres(params[0]!!)
                }else{
                    // Reuse the response cached today, otherwise ask the server again
                    if (TextUtils.isEmpty(mGenresDate) || TextUtils.isEmpty(mGenresContent) || todayStr != mGenresDate ){
                        res = requestGenres(params[0]!!)
                    }else{
                        res = mGenresContent
                    }
                }
            } catch (e: Exception) {
                AppLog.debug("Exception : " + e.toString())
                e.printStackTrace()
            }
            return res
        }

        override fun onPostExecute(result: String?) {

            // A null result (exception) and an empty result (unsuccessful HTTP status in
            // requestGenres) both end in the failure toast. The previously shown list stays on
            // screen.
            if (result != null && !TextUtils.isEmpty(result)) {
                songs = ServerCache.parseJson(result)
                adapter?.setItems(songs)
                bottom_container.visibility = View.VISIBLE
                recyclerview.visibility = View.VISIBLE
                iv_play_all.visibility = View.VISIBLE
                btn_genres.visibility = View.VISIBLE
            } else {
                Toast.makeText(this@PresonRecommedActivity, "Load Failed!!!", Toast.LENGTH_SHORT).show()
            }

        }
        override fun onPreExecute() {
            super.onPreExecute()
            // Hides the picker and the recommend button as soon as a load starts, whether it later
            // succeeds or fails.
            ll_genres.visibility = View.GONE
            btn_recommed_main.visibility = View.GONE
        }
        /**
         * Builds a GET URL from the current server timestamp, the URL-encoded genres and a
         * signature that ServerCache.sign computes from the unencoded genres and the same
         * timestamp. A new client with 10-second connect, read and write timeouts runs the call
         * synchronously on the task's background thread. Only a successful response updates the
         * stored date and content. Any other status returns an empty string, and a network failure
         * throws to doInBackground.
         */
        fun requestGenres(genres : String): String {
            val timestamp = ServerCache.currentTimestamp()
            val url: String
            url = String.format(Locale.US,
                    "https://subtitle.musicapp.example/mobilePlatform/getGenresMusicApi.php?timestamp=%s&genres=%s&sign=%s",
                    timestamp, URLEncoder.encode(genres, "utf-8"), ServerCache.sign(genres, timestamp))
            AppLog.info("url:" + url)

            val request = Request.Builder().url(url).build()
            val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build()
            val response :Response = client.newCall(request).execute()
            var content = ""
            if(response.isSuccessful){
                content = response.body()!!.string()
                mGenresDate = todayStr
                mGenresContent = content
            }
            // Runs after the body has been read, on both the successful and the unsuccessful path.
            response.close()
            return content
        }
    }
    companion object {
        val choiceKey = "key_genres_choice"
        val dateKey = "key_genres_date"
        val contentKey = "key_genres_content"
    }
    /**
     * VideoListAdapter subclass that inflates video_cell rows as VideoCellHolder and replaces its
     * whole list when a load finishes.
     */
    inner class GenresAdapter(context: Context?, items: List<VideoInfo>?) : VideoListAdapter(context, items) {
        private var cellCallback: PlayerBarHost? = null
        private var pendingTask: AsyncTask<String, String, List<VideoEntry>>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cellView = LayoutInflater.from(parent.context).inflate(R.layout.video_cell, parent, false)
            return VideoCellHolder(cellView, cellCallback)
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binds a row only when the holder is a VideoCellHolder, which onCreateViewHolder
            // always returns.
            if (holder != null && holder is VideoCellHolder) {
                holder.bind(getItem(position) as VideoInfo?, query, cellCallback, false)
                holder.setListener(listener)
                holder.setPosition(position)
            }
        }


        override fun appendItems(newItems: List<VideoInfo>?) {

            // Ignores null or empty batches. A non-empty batch is added, redraws the list and
            // clears pendingTask.
            if (newItems != null && newItems.size > 0) {
                mItems.addAll(newItems)
                notifyDataSetChanged()
                pendingTask = null
            }
        }
        override fun setItems(items: List<VideoInfo>) {
            // Keeps the caller's list reference rather than copying it. When called from
            // onPostExecute, that reference is the activity's songs list.
            mItems = items
            notifyDataSetChanged()
        }
    }
}
