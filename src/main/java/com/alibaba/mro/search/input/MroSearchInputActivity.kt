/*
 * Search input screen that fills its field and hint from the launching intent, shows stored
 * history and hot words as tag views, fetches suggestions while the user types, and hands a chosen
 * keyword to the shared search executor. Typed text goes through afterTextChanged to
 * SuggestRequestManager, whose callback onSuggestReturned rebuilds the suggestion list. Tag taps,
 * the submit icon, the keyboard's search or done action and suggestion taps all end in
 * executeSearch. mHistorySheetOpen is shared by onClick, onCountOver and updateHistoryView, and
 * picks whether history shows two or five lines.
 */
package com.alibaba.mro.search.input

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.mro.R
import com.alibaba.mro.search.input.adapter.SuggestAdapter
import com.alibaba.mro.search.input.history.MroSearchHistoryMgr
import com.alibaba.mro.search.input.interceptor.MroSearchExecutor
import com.alibaba.mro.search.input.request.hot.HotWordAsyncTask
import com.alibaba.mro.search.input.request.hot.SearchHotWordModel
import com.alibaba.mro.search.input.request.suggest.SuggestModel
import com.alibaba.mro.search.input.request.suggest.SuggestRequestManager
import com.alibaba.mro.search.input.util.KeyBoardUtil
import com.alibaba.mro.search.input.widget.SearchTagView
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.search.v5search.adapter.SearchSugAdapter
import com.alibaba.wireless.search.v5search.model.SearchSubModel

class MroSearchInputActivity : AlibabaBaseLibActivity() ,TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
    HotWordAsyncTask.ISearchHotView, SuggestRequestManager.ISuggestCallback, SearchTagView.OnCountOverListener {

    /**
     * Line limits for the history tags: the collapsed sheet shows HISTORY_MIN_LINE lines and the
     * expanded sheet shows HISTORY_MAX_LINE.
     */
    companion object {
        private const val HISTORY_MIN_LINE = 2
        private const val HISTORY_MAX_LINE = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero enter and exit animations make the screen appear with no transition; finish does
        // the same when it closes.
        overridePendingTransition(0,0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mro_search_input_layout)

        // initViews adds the text watcher before initIntent fills the field, so a key from the
        // intent also starts a suggestion request; true means that key is searched at once.
        initViews()
        initIntent(true)
    }

    /**
     * Becomes true only when the intent supplies a non-empty hint, so getSearchContent never
     * submits a hint the intent did not provide.
     */
    private var hasHint = false
    /**
     * The keyword is read from PARAM_KEY, then "keyword", then "keywords", and the first non-empty
     * one wins. direct2Result is true from onCreate; onNewIntent passes false, so the field is
     * only filled.
     */
    private fun initIntent(direct2Result : Boolean?) {
        val hint = intent?.getStringExtra(MroSearchParam.PARAM_HINT)
        if (!TextUtils.isEmpty(hint)) {
            hasHint = true
            findViewById<EditText>(R.id.mEditText)?.hint = hint
        }

        var key = intent?.getStringExtra(MroSearchParam.PARAM_KEY)
        if (TextUtils.isEmpty(key)) {
            key = intent?.getStringExtra("keyword")
        }
        if (TextUtils.isEmpty(key)) {
            key = intent?.getStringExtra("keywords")
        }
        if (!TextUtils.isEmpty(key)) {
            findViewById<EditText>(R.id.mEditText)?.setText(key)
            if (direct2Result == true) {
                executeSearch(key!!)
            }
        }
    }

    private fun initViews() {
        findViewById<EditText>(R.id.mEditText)?.addTextChangedListener(this)
        findViewById<AlibabaImageView>(R.id.mBackIv)?.setOnClickListener(this)
        findViewById<AlibabaImageView>(R.id.mHistoryClear)?.setOnClickListener(this)
        findViewById<TextView>(R.id.mSearchHotChangeIv)?.setOnClickListener(this)
        findViewById<AlibabaImageView>(R.id.mSubmitIv)?.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.mSearchSuggestRv)?.layoutManager = LinearLayoutManager(this)

        initHistoryView()
        initHotSugView()
    }

    /**
     * Whether the history sheet is expanded; it starts collapsed and is flipped only by the arrow
     * icon.
     */
    private var mHistorySheetOpen = false

    /**
     * Created along with the activity, run once from initHotSugView, and run again through
     * rExecute when the change button is tapped.
     */
    private val mHotWordTask = HotWordAsyncTask(this)

    private fun initHotSugView() {
        mHotWordTask.execute()
    }

    override fun onResume() {
        super.onResume()

        // Set again on every resume because onEditorAction removes it after a non-empty search.
        findViewById<EditText>(R.id.mEditText)?.setOnEditorActionListener(this)
        // Posting waits to show the keyboard until the EditText's message queue runs, after
        // onResume has returned.
        findViewById<EditText>(R.id.mEditText)?.post {
            KeyBoardUtil.showInputKeyboard(this@MroSearchInputActivity, findViewById<EditText>(R.id.mEditText))
        }

        // Puts the cursor after any text already in the field, such as a key from the intent.
        if (findViewById<EditText>(R.id.mEditText)?.text != null) {
            findViewById<EditText>(R.id.mEditText)?.setSelection(findViewById<EditText>(R.id.mEditText)!!.text!!.length)
        }
    }

    override fun onHotWordReturned(searchHotWordModel: SearchHotWordModel) {
        // A null result returns early and leaves the hot-word section as it was.
        val words = searchHotWordModel.result ?: return
        findViewById<RelativeLayout>(R.id.mSearchHotLayout)?.visibility = View.VISIBLE
        // Hot words get a limit of 2 lines, the same argument that the history view takes as its
        // line count.
        findViewById<SearchTagView>(R.id.mSearchHotTagView)?.setWord(words, 2)
        findViewById<SearchTagView>(R.id.mSearchHotTagView)?.setTagClickListener { _, key ->
            executeSearch(key)
        }
    }

    private fun initHistoryView() {
        // Empty history hides the whole section; otherwise it starts collapsed and reports
        // overflow through onCountOver.
        val historyList = MroSearchHistoryMgr.instance.historyList
        if (historyList.size == 0) {
            findViewById<RelativeLayout>(R.id.mHistoryLayout)!!.visibility = View.GONE
            return
        }

        findViewById<RelativeLayout>(R.id.mHistoryLayout)?.visibility = View.VISIBLE
        findViewById<SearchTagView>(R.id.mHistoryTagView)?.setWord(historyList, HISTORY_MIN_LINE)
        findViewById<SearchTagView>(R.id.mHistoryTagView)?.setCountOverListener(this@MroSearchInputActivity)
        findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.setOnClickListener(this)
        findViewById<SearchTagView>(R.id.mHistoryTagView)?.setTagClickListener { _, key ->
            executeSearch(key)
        }
    }

    /**
     * The arrow shows while the sheet is open, so it can be collapsed, or when the words overflow;
     * it is hidden only when the sheet is collapsed and every word fits.
     */
    override fun onCountOver(over: Boolean) {
        when {
            mHistorySheetOpen -> findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.visibility = View.VISIBLE
            over -> findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.visibility = View.VISIBLE
            else -> findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.visibility = View.GONE
        }

        // arrow icon reflects whether the history sheet is open
        findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.setImageResource(if (mHistorySheetOpen) R.drawable.search_input_sheet_open else R.drawable.search_input_sheet_close)
    }

    /**
     * Reads the history list again and keeps the current open or closed line limit. Setting the
     * key in the field also triggers a suggestion request through afterTextChanged.
     */
    fun updateHistoryView(key: String) {
        findViewById<RelativeLayout>(R.id.mHistoryLayout)?.post {
            findViewById<RelativeLayout>(R.id.mHistoryLayout)?.visibility = View.VISIBLE
            findViewById<SearchTagView>(R.id.mHistoryTagView)?.setWord(MroSearchHistoryMgr.instance.historyList, if (mHistorySheetOpen) HISTORY_MAX_LINE else HISTORY_MIN_LINE)
            findViewById<EditText>(R.id.mEditText)?.setText(key)
        }
    }

    /**
     * Each branch compares the clicked view with the view found by id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<AlibabaImageView>(R.id.mBackIv)) {
            KeyBoardUtil.hideInputKeyboard(this)
            finish()
        }else if (v == findViewById<AlibabaImageView>(R.id.mSubmitIv)) {
            executeSearch(getSearchContent())
        } else if (v == findViewById<AlibabaImageView>(R.id.mHistorySheetIv)) {
            // Flips the sheet, then updates the arrow and redraws history with 5 lines when open
            // or 2 when closed.
            mHistorySheetOpen = !mHistorySheetOpen
            findViewById<AlibabaImageView>(R.id.mHistorySheetIv)?.setImageResource(if (mHistorySheetOpen) R.drawable.search_input_sheet_open else R.drawable.search_input_sheet_close)
            findViewById<SearchTagView>(R.id.mHistoryTagView)?.setWord(MroSearchHistoryMgr.instance.historyList, if (mHistorySheetOpen) HISTORY_MAX_LINE else HISTORY_MIN_LINE)
        } else if (v == findViewById<AlibabaImageView>(R.id.mHistoryClear)) {
            // Hides the section first, then empties the stored history.
            findViewById<RelativeLayout>(R.id.mHistoryLayout)?.visibility = View.GONE
            MroSearchHistoryMgr.instance.clearHistoryKey()
        } else if (v == findViewById<TextView>(R.id.mSearchHotChangeIv)) {
            // Fetches a new batch of hot words; onHotWordReturned replaces the tags.
            mHotWordTask.rExecute()
        }
    }

    override fun finish() {
        overridePendingTransition(0,0)
        super.finish()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The IME search or done action counts, as does an event carrying KEYCODE_ENTER; anything
        // else falls through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            val key = getSearchContent()
            executeSearch(key)
            // Removing the listener stops a repeated Enter from searching again; onResume adds it
            // back. An empty key searches nothing, so the listener stays for the next key.
            if (!TextUtils.isEmpty(key)) {
                findViewById<EditText>(R.id.mEditText)?.setOnEditorActionListener(null)
            }
            return true
        }
        return false
    }

    /**
     * Typed text comes first; an empty field falls back to the hint only if the intent supplied
     * it, else "". For example, an empty field with an intent hint of "abc" returns "abc".
     */
    private fun getSearchContent(): String {
        var content = findViewById<EditText>(R.id.mEditText)?.text.toString()
        if (!TextUtils.isEmpty(content)) return content
        content = findViewById<EditText>(R.id.mEditText)?.hint.toString()
        if (!TextUtils.isEmpty(content) && hasHint) return content
        return ""
    }

    private val mSearchExecutor = MroSearchExecutor.instance
    /**
     * Empty keys are ignored, so an empty field with no intent hint does nothing. The keyboard is
     * hidden on a posted call, and the executor gets the key, the current intent and this
     * activity.
     */
    private fun executeSearch(key : String) {
        if (TextUtils.isEmpty(key)) return
        findViewById<EditText>(R.id.mEditText)?.post {
            KeyBoardUtil.hideInputKeyboard(this@MroSearchInputActivity)
        }

        mSearchExecutor.execute(key, intent, this)
    }

    /**
     * Cleared text hides the suggestions without a request; any other change sends the full
     * current text.
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s?.toString())) {
            findViewById<RecyclerView>(R.id.mSearchSuggestRv)?.visibility = View.GONE
            return
        }
        val content = s!!.toString()
        SuggestRequestManager.getInstance().sendSuggestRequest(content, this)
    }

    private var mAdapter : SuggestAdapter? = null
    /**
     * A late response is dropped if the field has been cleared meanwhile, and a null list hides
     * the suggestions. Otherwise a new adapter replaces the old one.
     */
    override fun onSuggestReturned(suggestModels: List<SuggestModel>?) {

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEditText)?.text.toString()) || suggestModels == null) {
            findViewById<RecyclerView>(R.id.mSearchSuggestRv)?.visibility = View.GONE
            return
        }

        findViewById<RecyclerView>(R.id.mSearchSuggestRv)?.visibility = View.VISIBLE
        mAdapter = SuggestAdapter(this, suggestModels)
        findViewById<RecyclerView>(R.id.mSearchSuggestRv)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        mAdapter?.setOnItemClickListener(object : SearchSugAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Skips positions past the end of the list, along with null entries on the next
                // line.
                if (position >= suggestModels.size) return
                val searchSubModel: SearchSubModel = suggestModels[position]?: return
                // An entry of type "suggest" with a promotionUrl opens that URL through Navn. Any
                // other entry opens its promotionUrl through Nav when it has one, else it searches
                // its word.
                if ("suggest" == searchSubModel.type && !TextUtils.isEmpty(searchSubModel.promotionUrl)) {
                    val promotionUrl = searchSubModel.promotionUrl
                    Navn.from().to(Uri.parse(promotionUrl))
                } else {
                    val word = searchSubModel.word
                    val moreResult = searchSubModel.promotionUrl
                    if (TextUtils.isEmpty(moreResult)) {
                        executeSearch(word)
                    } else {
                        Nav.from(null)
                            .to(Uri.parse(moreResult))
                    }

                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes initIntent read the new extras; false fills the field and hint without
        // searching.
        setIntent(intent)
        initIntent(false)
    }

    /**
     * Left empty because only afterTextChanged reacts to edits.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
