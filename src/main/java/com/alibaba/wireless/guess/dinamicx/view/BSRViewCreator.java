/*
 * Creates a RecOverlayView popup for a recommended offer card and wires its buttons. onCreateView
 * must run first, because bindData reads mPopLayout, the one overlay this creator holds. bindData
 * hides the popup, then sets each button's label, background and click action from the offer. The
 * similar and same buttons navigate when they have a URL. The three delete buttons remove the
 * card's component, record a click and call delOfferRemote to report the offer or its leaf
 * category to the server. Every click action hides the popup first.
 */
package com.alibaba.wireless.guess.dinamicx.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.util.NavUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;

public class BSRViewCreator {
    /**
     * Set only by onCreateView, so it is null until then; calling bindData earlier dereferences
     * null.
     */
    private View mPopLayout;

    public View onCreateView(ViewGroup parent) {
        mPopLayout = new RecOverlayView(parent.getContext());
        return mPopLayout;
    }

    /**
     * The popup always starts hidden on bind. Click handlers navigate to and report the offer they
     * were bound with, so rebinding with another offer does not change earlier-attached listeners.
     */
    public void bindData(final RocUIComponent component, final RecBaseOfferItem offerPOJO) {
        // Final local copy captured by the listeners below, so each listener hides the overlay
        // that existed when it was bound.
        final View popLayout = mPopLayout;
        mPopLayout.setVisibility(View.GONE);
        // Tapping the overlay's own background dismisses it without any other action.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });

        TextView simBtn = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        // A null or empty similarUrl gives a different label and background, and a tap on that
        // button only closes the popup.
        if (!TextUtils.isEmpty(offerPOJO.similarUrl)) {
            simBtn.setText("找相似");
            simBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLayout.setVisibility(View.GONE);
                    NavUtils.to(offerPOJO.similarUrl);
                    // Tracking is skipped when the offer has no trackInfo, but navigation has
                    // already happened.
                    if (offerPOJO.trackInfo != null) {
                        ClickHelper.clickComponent("findSimilar", offerPOJO.trackInfo);
                    }
                }
            });
            simBtn.setBackgroundResource(R.drawable.recommend_pop2_bg);
        } else {
            simBtn.setText("无相似");
            simBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLayout.setVisibility(View.GONE);
                }
            });
            simBtn.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }

        TextView sameBtn = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        // Same rule as the similar button: a URL enables navigation and tracking, no URL means a
        // tap only closes the popup.
        if (!TextUtils.isEmpty(offerPOJO.sameUrl)) {
            sameBtn.setText("找同款");
            sameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLayout.setVisibility(View.GONE);
                    NavUtils.to(offerPOJO.sameUrl);
                    if (offerPOJO.trackInfo != null) {
                        ClickHelper.clickComponent("findSame", offerPOJO.trackInfo);
                    }
                }
            });
            sameBtn.setBackgroundResource(R.drawable.recommend_pop1_bg);
        } else {
            sameBtn.setText("无同款");
            sameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLayout.setVisibility(View.GONE);
                }
            });
            sameBtn.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }

        TextView btnDelOffer = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_offer);
        btnDelOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
                // The card is removed before the network report is sent, so the list changes
                // without waiting for the server.
                removeComponent(component);
                if (offerPOJO.trackInfo != null) {
                    ClickHelper.clickComponent("delOffer", offerPOJO.trackInfo);
                }
                // Reports the offer id with type "offer"; the picture button below sends the same
                // pair, and only the tracking name differs.
                delOfferRemote(offerPOJO.offerId, "offer");
            }
        });

        TextView btnDelCate = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_cate);
        // The category name is shown only when it has one to six characters; a seven-character
        // name falls back to the generic label, as does a null or empty one.
        if (!TextUtils.isEmpty(offerPOJO.leafCateName) && offerPOJO.leafCateName.length() <= 6) {
            btnDelCate.setText("屏蔽：" + offerPOJO.leafCateName);
        } else {
            btnDelCate.setText("屏蔽：同类商品");
        }
        btnDelCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
                removeComponent(component);
                if (offerPOJO.trackInfo != null) {
                    ClickHelper.clickComponent("delCate", offerPOJO.trackInfo);
                }
                // Sends leafCateId rather than the offer id, with type "cate".
                delOfferRemote(offerPOJO.leafCateId, "cate");
            }
        });

        TextView btnDelPic = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_pic);
        btnDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
                removeComponent(component);
                if (offerPOJO.trackInfo != null) {
                    ClickHelper.clickComponent("delPic", offerPOJO.trackInfo);
                }
                delOfferRemote(offerPOJO.offerId, "offer");
            }
        });
    }

    /**
     *  当前卡片C位图上浮层点击后移除当前卡片
     */
    private void removeComponent(RocUIComponent component) {
        // A null component means there is nothing to remove; the caller has already hidden the
        // overlay.
        if (component == null) {
            return;
        }
        component.removeSelf();
    }

    /**
     * Sends a one-way dislike report: it builds the mtop request without session or ecode, sends
     * it asynchronously and ignores both progress and result, so a failed report is not noticed.
     */
    private void delOfferRemote(String offerId, String type) {
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.ali.wirelessrecommendservice.dislike.report";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("offerId", offerId);
        api.put("type", type);
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String taskId, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult data) {
            }
        });
    }

}
