/*
 * Lays out hot-word tags in one horizontal row, keeping only as many as fit the row's width.
 * setWord builds and measures a TextView per word, then waits: each layout pass posts setDistance
 * with the current width, which attaches tags left to right until the next one would overflow.
 * Each attached word is reported through commitEvent and then handed as a list to exposeAllWords.
 * The isSet flag makes that attach step run once per setWord, and tag clicks are passed to a
 * single OnTagClickListener.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotWordsNavigator extends LinearLayout{

    /**
     * The JSON word list from the last setWord; setDistance reads entries from it by tag position.
     */
    protected JSONArray mWords;
    protected float mTagSpace;
    protected int paddingStart;
    protected int paddingEnd;
    /**
     * Set once the tags have been attached and cleared by initViews, so re-layouts caused by
     * addView do not attach the same views again.
     */
    private boolean isSet;
    /**
     * Built but not yet attached tag views, in word order; setDistance picks from the front of
     * this list.
     */
    protected List<View> mAllTagView;
    /**
     * Natural width of each tag view, measured when it is created and looked up by the view
     * itself.
     */
    protected HashMap<View,Integer> mAllViewWidth;

    private OnTagClickListener mTagClickListener;
    /**
     * Words attached in the latest setDistance pass, handed to exposeAllWords.
     */
    private List<JSONObject> exposeWords;

    public HotWordsNavigator(Context context) {
        super(context);
        init(null);
    }

    public HotWordsNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HotWordsNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    protected void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HotWordsNavigator);
            mTagSpace = array.getDimension(R.styleable.HotWordsNavigator_hot_words_tag_space, DisplayUtil.dipToPixel(4));
            array.recycle();
        }
        mTagSpace = DisplayUtil.dipToPixel(9);
        // Tags are added only once the available width is known
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, final int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero width is skipped, and the work is posted so that views are added after
                // the current layout pass rather than inside it.
                if (right - left > 0) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            setDistance(right - left);
                        }
                    });
                }
            }
        });
        mAllTagView = new ArrayList<>();
        mAllViewWidth = new HashMap<>();
        exposeWords = new ArrayList<>();
    }




    private void setDistance(int right) {
        // Without this guard, the layout started by each addView would run the loop again and try
        // to add views that already have a parent.
        if(isSet){
            return;
        }
        int count = mAllTagView.size();
        if (count <= 0) {
            return;
        }
        exposeWords.clear();
        // The running total starts from the paddings and adds each tag's width; the check also
        // adds i gaps of mTagSpace. With width 300, tags of 100, 90 and 120 and a gap of 9: 100
        // fits, 190 plus 9 is 199 and fits, and 310 plus 18 is at least 300 and stops. Two tags
        // are shown.
        int currentRight = paddingStart+paddingEnd;
        for (int i = 0; i < count; i++) {
            View view = mAllTagView.get(i);
            currentRight+=mAllViewWidth.get(view);
            if (currentRight+(int)(i*mTagSpace)>=(right)) {
                break;
            }
            LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            view.setLayoutParams(params);
            // The first tag sits flush at the start, and each later one gets mTagSpace as its left
            // margin.
            if (i>0){
                params.leftMargin = (int) mTagSpace;
            }
            addView(view);
            JSONObject jsonObject = mWords.getJSONObject(i);
            exposeWords.add(jsonObject);
            // Each attached word is also reported on its own through commitEvent before the whole
            // list goes to exposeAllWords.
            commitEvent(jsonObject);
        }
        isSet = true;
        exposeAllWords(exposeWords);
    }

    /**
     * A hook that receives the words attached in one pass; it does nothing here and is open to
     * subclasses.
     */
    protected void exposeAllWords(List<JSONObject> words){

    }

    public void setWord(JSONArray text, int max,boolean isWhite) {
        this.mWords = text;
        initViews(isWhite);
    }

    public void setMaxLine(int line) {
        initViews(false);
    }


    protected View createTextView(JSONObject o,boolean isWhite) {
        // An entry without "word" gets no view and is not counted among the tags.
        if (o == null || !o.containsKey("word")) {
            return null;
        }
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(24)));
        if (isWhite){
            textView.setBackground(getResources().getDrawable(R.drawable.home_hot_words_btn_bg_white));
        }else {
            textView.setBackground(getResources().getDrawable(R.drawable.home_hot_words_btn_bg));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setText(o.getString("word"));
        int hPadding = DisplayUtil.dipToPixel(10);
        textView.setPadding(hPadding, 0, hPadding, 0);
        if (isWhite){
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(Color.parseColor("#555555"));
        }
        textView.setSingleLine(true);
        textView.setMaxLines(5);
        // Measuring with UNSPECIFIED gives the single-line natural width before the view is
        // attached; setDistance fits tags by this number.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        mAllTagView.add(textView);
        mAllViewWidth.put(textView, width);
        return textView;
    }

    private void initViews(boolean isWhite) {
        // Resets the guard and clears the old tags so that the next layout pass attaches the new
        // set; views are created here but not added.
        isSet = false;
        removeAllViews();
        mAllTagView.clear();
        mAllViewWidth.clear();
        int count = mWords.size();
        for (int i = 0; i < count; i++) {
            final JSONObject o = mWords.getJSONObject(i);
            if (o == null){
                continue;
            }
            final View v = createTextView(o,isWhite);
            if (v == null){
                continue;
            }
            final int index = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the tags are built
                    // still receives the clicks.
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(index, o);
                    }
                }
            });
        }
    }

    public interface OnTagClickListener {
        public void onTagClick(int index, JSONObject info);
    }


    public void commitEvent(JSONObject record){
        try {
            // The isTracked mark is written into the word's own JSON object, so the same object is
            // exposed at most once, even across repeated setWord calls with the same array.
            if (record != null && !record.getBooleanValue("isTracked")){
                record.put("isTracked",true);
                HashMap<String,String> expoMap = new HashMap<>();
                if (record.containsKey("trackInfo")){
                    JSONObject trackInfo = record.getJSONObject("trackInfo");
                    if (trackInfo.containsKey("expoData")){
                        // The track fields are renamed for the exposure map: expoData becomes
                        // expo_data and spmd becomes spm-cnt; missing fields leave their keys out.
                        expoMap.put("expo_data",trackInfo.getString("expoData"));
                    }
                    if (trackInfo.containsKey("spmd")) {
                        expoMap.put("spm-cnt", trackInfo.getString("spmd"));
                    }
                }
                UTLog.viewExpose("hotWordsExpose", expoMap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setTagClickListener(OnTagClickListener listener) {
        // Replaces any earlier listener; only one is kept.
        this.mTagClickListener = listener;
    }

}
