package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;

/**
 * The chat title bar of a member with a shop (winport): the shop's logo before the name, an
 * entrance into the shop, and for a sub-account the account it chats as.
 */
public class AliChattingWinportTitleView extends AliChatTitleView {
    private final ImageView logoView;
    private final TextView entranceView;
    private final TextView accountView;

    public AliChattingWinportTitleView(Context context) {
        super(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, 0, new LayoutParams(size, size));
        accountView = new TextView(context);
        accountView.setTextColor(0xFF999999);
        accountView.setTextSize(12);
        accountView.setVisibility(GONE);
        infoView.addView(accountView);
        entranceView = new TextView(context);
        entranceView.setText("进店");
        entranceView.setTextColor(0xFF333333);
        entranceView.setPadding(24, 0, 0, 0);
        entranceView.setVisibility(GONE);
        addView(entranceView, indexOfChild(detailView));
    }

    /** Shows the shop entrance; a tap opens the shop. */
    public void setEntranceUrl(final String shopUrl) {
        entranceView.setVisibility(VISIBLE);
        entranceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from(v.getContext()).to(Uri.parse(shopUrl));
            }
        });
    }

    public void setLogoView(String logoUrl) {
        logoView.setVisibility(VISIBLE);
        ServiceManager.get(ImageService.class).bindImage(logoView, logoUrl);
    }

    /** A sub-account chats: the account it chats as shows under the label. */
    public void setChangeAccountView(Context context, String loginId) {
        accountView.setText("当前账号：" + loginId);
        accountView.setVisibility(VISIBLE);
    }
}
