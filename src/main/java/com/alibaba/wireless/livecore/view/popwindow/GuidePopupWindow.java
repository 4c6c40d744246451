/*
 * Centered dialog that shows a person's avatar, name and fan count with a single action button.
 * All of its content and the button's behavior come from a GuideAction passed to setGuideAction.
 * The close button dismisses it.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class GuidePopupWindow extends BasePopupWindow {

    private AlibabaImageView icon;
    private TextView name;
    private TextView count;
    private TextView submit;

    public GuidePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_guide, null);

        ImageView close = contentView.findViewById(R.id.live_guide_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        icon = (AlibabaImageView) contentView.findViewById(R.id.live_guide_head_avatar_view);
        name = (TextView) contentView.findViewById(R.id.live_guide_name);
        count = (TextView) contentView.findViewById(R.id.live_guide_count);
        submit = (TextView) contentView.findViewById(R.id.live_guide_submit);

        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams params, boolean isPopFromRight) {
        // Only centers the window; the base width rules are not applied.
        params.gravity = Gravity.CENTER;
    }

    public void setGuideAction(final GuideAction action) {
        // A null action leaves the views unchanged and sets no click handler.
        if (action == null) {
            return;
        }

        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(icon, action.getAvatarSrc());

        name.setText(action.getName());
        // The count string gets the "粉丝" suffix, so "3万" becomes "3万粉丝".
        count.setText(String.format("%s粉丝", action.getCount()));
        submit.setText(action.actionName());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only calls action(); the dialog stays open unless the action closes
                // it.
                action.action();
            }
        });
    }

    /**
     * Supplies the avatar URL, name, fan count text, button label and the click behavior for the
     * dialog.
     */
    public interface GuideAction {

        public String getAvatarSrc();

        public String getName();

        public String getCount();

        public String actionName();

        public void action();
    }
}
