/*
 * Inflates the home top bar layout into itself and fixes the bar's height to 48 dp. It wires three
 * buttons to open the scan, search and sourcing pages. Each link carries an spm parameter built at
 * click time from the current page's spm values.
 */
package com.alibaba.mro.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class TopBarView extends RelativeLayout {
    private String hotKeyWord = "";
    private TextView searchKeyWordTv;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_top_bar_view, this);

        initView();
    }

    private void initView() {
        RelativeLayout mHomeTopbarView = (RelativeLayout) findViewById(R.id.home_topbar_view);
        // Setting the height in code overrides whatever height the inflated layout declares.
        mHomeTopbarView.getLayoutParams().height = DisplayUtil.dipToPixel(48);
        findViewById(R.id.home_qr_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With spmA a and spmB b, the parameter becomes a.b.mrotitle.scan.
                Nav.from(getContext()).to(Uri.parse("http://scan.m.1688.com/index.htm?spm=" + getSpm() + "mrotitle.scan"));
            }
        });
        findViewById(R.id.home_search_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getContext()).to(Uri.parse("http://search.m.1688.com/input/index.htm?spm=" + getSpm() + "mrotitle.search"));
            }
        });
        findViewById(R.id.home_source).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getContext()).to(Uri.parse("https://m.sourcing.1688.com/page/post_buyoffer.htm?spm=" + getSpm() + "mrotitle.source"));
            }
        });
        searchKeyWordTv = (TextView) findViewById(R.id.search_key_word_tv);
        initHotWord();
    }

    /**
     * Takes the B segment registered for the current page and, when it is a four-part dotted
     * string, keeps only its second part; for example, w.x.y.z becomes x, giving the prefix
     * spmA.x. followed by a trailing dot. A null spmB is appended as the text null.
     */
    private String getSpm() {
        String spmB = SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        if (spmB != null) {
            String[] split = spmB.split("\\.");
            if (split.length == 4) {
                spmB = split[1];
            }
        }
        return SpmDataCenter.getInstance().getSpmA() + "." + spmB + ".";
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        // mutate keeps the alpha change from reaching other views that share the same drawable
        // state. The view must have a background, or this call throws.
        getBackground().mutate().setAlpha(backgroundAlpha);
    }

    public void initHotWord(){
    }

    public void updateHotWord() {
    }
}
