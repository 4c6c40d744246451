package com.taobao.message.groupchat.interactive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The goods panel of the interactive viewer: the goods card (picture, price, text) of the goods its
 * arguments name ("goodsImage", "goodsPrice", "goodsContent", as GoodsDetailContract.Props).
 */
public class InteractivGoodsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_detail_layout, container, false);
        Bundle args = getArguments();
        if (args != null) {
            if (!TextUtils.isEmpty(args.getString("goodsImage"))) {
                ((TUrlImageView) view.findViewById(R.id.iv_goods_image)).setImageUrl(args.getString("goodsImage"));
            }
            if (!TextUtils.isEmpty(args.getString("goodsPrice"))) {
                ((TextView) view.findViewById(R.id.tv_goods_price)).setText(args.getString("goodsPrice"));
            }
            if (!TextUtils.isEmpty(args.getString("goodsContent"))) {
                ((TextView) view.findViewById(R.id.tv_goods_content)).setText(args.getString("goodsContent"));
            }
        }
        return view;
    }
}
