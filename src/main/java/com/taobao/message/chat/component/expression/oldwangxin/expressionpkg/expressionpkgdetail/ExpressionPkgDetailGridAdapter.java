package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a package's expressions, each shown by its static picture.
 */
public class ExpressionPkgDetailGridAdapter extends BaseAdapter {
    private List<Expression> mList = new ArrayList<>();

    public void setList(List<Expression> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Expression getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TUrlImageView image = convertView instanceof TUrlImageView ? (TUrlImageView) convertView : new TUrlImageView(parent.getContext());
        int size = DisplayUtil.dip2px(64f);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Expression expression = getItem(position);
        image.setImageUrl(expression.getStaticPath() != null ? expression.getStaticPath() : expression.getDynamicPath());
        return image;
    }
}
