/*
 * Shows a one-time greeting overlay inside a host ViewGroup and uses a shared-preference flag to
 * remember that it has been shown. The Builder collects the context, a name and the host view,
 * then show() checks the flag, inflates the overlay into the host, fills in the greeting and makes
 * a tap on the overlay remove it. The flag is written as soon as the overlay is added, not when it
 * is dismissed, so an overlay that is never tapped still counts as shown.
 */
package com.alibaba.wireless.home.v10.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;

public class GuideView {

    public static final String SP_KEY_HAS_SHOW_MAJOR_GUIDE = "hasShowMajorGuide";

    public static class Builder{

        private Context context;

        private ViewGroup fatherView;
        private String name;

        private TextView tvName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setFatherView(ViewGroup fatherView) {
            this.fatherView = fatherView;
            return this;
        }

        public void show(){
            // The default false covers the first launch. Any stored value that is not a Boolean is
            // also treated as not yet shown by the check below.
            Object hasShowMajorGuideObj = HomeSharePreferenceUtil.getValueWithKey(context, SP_KEY_HAS_SHOW_MAJOR_GUIDE, false);

            //没有显示过的时候会返回false
            boolean hasShowMajorGuide = hasShowMajorGuideObj instanceof Boolean?(boolean)hasShowMajorGuideObj:false;
            // With no host view nothing is inflated and the flag stays false, so a later call with
            // a host can still show the guide.
            if(!hasShowMajorGuide && fatherView != null) {
                // With attachToRoot true, inflate returns fatherView itself, so the lookups below
                // search the whole host and not only the new layout.
                View view = LayoutInflater.from(context).inflate(R.layout.major_guide_layout, fatherView, true);
                final View parent = view.findViewById(R.id.parent_view);
                tvName = (TextView) view.findViewById(R.id.text);
                // setName must have been called with a non-null name, because
                // StringBuilder(String) throws NullPointerException on null.
                StringBuilder sb = new StringBuilder(name);
                sb.append(",您好！");
                tvName.setText(sb.toString());
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the overlay root is removed; the host and its other children stay.
                        fatherView.removeView(parent);
                    }
                });
                // 显示过保存一下
                HomeSharePreferenceUtil.putValueWithKey(context, SP_KEY_HAS_SHOW_MAJOR_GUIDE, true);
            }
        }

    }
}
