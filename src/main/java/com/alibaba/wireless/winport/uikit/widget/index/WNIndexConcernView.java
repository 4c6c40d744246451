/*
 * Follow button with a fan count for a shop header. The shop's ids come in through
 * setMemberIdWithCompanyId and the initial state through justifyConcernStatusWithIconBean. A click
 * then either starts login or sends an add-or-cancel favorite request via WNIndexMTop, whose
 * result updates the button and the fan text and shows a toast. After a successful follow, the
 * first entry of the list set through setPoplayers may trigger a pop layer. Empty ids make a click
 * a no-op, so they must be set first.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.winport.activity.WNBaseActivity;
import com.alibaba.wireless.winport.helper.WNLoginHelper;
import com.alibaba.wireless.winport.helper.WNOfferHelper;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.index.WNIndexMTop;
import com.alibaba.wireless.winport.mtop.index.model.action.WNFavorite;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIcon;

import java.util.List;

public class WNIndexConcernView extends LinearLayout implements View.OnClickListener{

    private Button mConcern;
    private TextView mFans;

    private String mMemberId;
    private String mCompanyId;

    /**
     * JSON strings; only the first element is ever read, and only after a follow succeeds.
     */
    private List<String> poplayers;

    public WNIndexConcernView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexConcernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexConcernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        //1. 先判断是否登录
        if (!WNLoginHelper.isLogin()) {
            WNLoginHelper.login();
        } else {
            if (TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mCompanyId)) {
                return;
            }
            addOrCancelFavorite();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mConcern != null) {
            mConcern.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_concern_layout, this, true);
        mConcern = (Button) findViewById(R.id.widget_wn_index_concern);
        mFans = (TextView) findViewById(R.id.widget_wn_index_concern_fans);
        mConcern.setOnClickListener(this);
    }

    /**
     * @param icon 数据
     */
    public void justifyConcernStatusWithIconBean(WNIcon icon) {
        // A company id that is missing, non-numeric (the parse exception is swallowed) or not
        // above zero leaves the view's visibility and content unchanged. Otherwise the fan text is
        // count plus unit, a line break and the tip, and the button's selected state and label
        // follow isBeFaved.
        if (icon == null) {
            return;
        }
        long companyId = 0L;
        try {
            companyId = Long.parseLong(icon.getCompanyId());
        } catch (Exception e) {

        }
        if (companyId <= 0L) {
            return;
        }
        setVisibility(VISIBLE);
        String fansTip = getResources().getString(R.string.wn_fans_tip);
        mFans.setText(icon.getFansCount() + icon.getFansUnit() + "\n" + fansTip);
        if (icon.isBeFaved()) {
            mConcern.setSelected(true);
            mConcern.setText(R.string.wn_already_attention_tip);
        } else {
            mConcern.setSelected(false);
            mConcern.setText(R.string.wn_plus_attention_tip);
        }
    }

    /**
     * 点击关注 更新关注和粉丝数量的数据展示
     * @param favorite 返回的关注的数据
     */
    private void displayConcernOrCancelConcernData(WNFavorite favorite) {
        // Here the count and unit are derived from the raw favorite count through WNOfferHelper,
        // unlike the preformatted values the icon bean carries.
        final String fansTip = getResources().getString(R.string.wn_fans_tip);
        final String fansUnit = WNOfferHelper.getFansUnit(favorite.getBeFavedCount());
        final String fansLongFormat = WNOfferHelper.getFansCount(favorite.getBeFavedCount());
        mFans.setText(fansLongFormat + fansUnit + "\n" + fansTip);
        if (favorite.isFaved()) {
            mConcern.setSelected(true);
            mConcern.setText(R.string.wn_already_attention_tip);
            Toast.makeText(getContext(), R.string.wn_attention_success, Toast.LENGTH_SHORT).show();
            try {
                // The pop layer is sent only when the first entry parses as JSON with status equal
                // to enable; any parse or send failure is swallowed so the follow result still
                // shows.
                if (null != poplayers && !poplayers.isEmpty()) {
                    JSONObject object = JSON.parseObject(poplayers.get(0));
                    boolean enable = "enable".equals(object.getString("status"));
                    if (enable) {
                        String url = AliPopLayerUtil.toPopLayerScheme(poplayers.get(0));
                        AliPopLayerUtil.sendPop(getContext(), url, "");
                    }
                }
            } catch (Exception e) {
            }
        } else {
            mConcern.setSelected(false);
            mConcern.setText(R.string.wn_plus_attention_tip);
            Toast.makeText(getContext(), R.string.wn_cancel_attention_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void addOrCancelFavorite() {
        // The server response decides the new state: the request carries no current selection, and
        // the display follows result.isFaved().
        WNIndexMTop.addOrCancelFavoriteWithCompanyId(mMemberId, mCompanyId, new WNRequestListener<WNFavorite>() {
            @Override
            public void onUIDataArrive(final Object data, WNFavorite result) {
                if (result == null) {
                    return;
                }
                //1. 如果Activity 已经销毁了，则直接return掉，不提供UI刷新
                if (getContext() == null || !(getContext() instanceof WNBaseActivity) || ((WNBaseActivity) getContext()).isDestroyed() || ((WNBaseActivity) getContext()).isFinishing()) {
                    return;
                }
                displayConcernOrCancelConcernData(result);
            }
        });
    }

    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        mMemberId = memberId;
        mCompanyId = companyId;
    }

    public List<String> getPoplayers() {
        return poplayers;
    }

    public void setPoplayers(List<String> poplayers) {
        this.poplayers = poplayers;
    }
}
