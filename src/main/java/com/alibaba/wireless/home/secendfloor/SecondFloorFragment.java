package com.alibaba.wireless.home.secendfloor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;

/**
 * The home page's second floor: the picture of the second floor data the home layout delivered
 * (SecondFloorDataManager); once it is prepared and open, a tap opens its page.
 */
public class SecondFloorFragment extends Fragment {

    private ImageView image;
    private SecondFloorPOJO pojo;
    private boolean enabled;

    public static SecondFloorFragment newInstance() {
        return new SecondFloorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled && pojo != null && !TextUtils.isEmpty(pojo.linkUrl)) {
                    Nav.from(v.getContext()).to(android.net.Uri.parse(pojo.linkUrl));
                }
            }
        });
        bind();
        return image;
    }

    /**
     * Takes the second floor data delivered so far and shows its picture; the floor opens its page
     * only once the data is there.
     */
    public void prepare() {
        pojo = SecondFloorDataManager.getInstance().getPojo();
        enabled = pojo != null;
        bind();
    }

    /**
     * Closes the floor: a tap opens nothing until it is prepared again.
     */
    public void disableSecondFloor() {
        enabled = false;
    }

    private void bind() {
        if (image != null && pojo != null && !TextUtils.isEmpty(pojo.imageUrl)) {
            ServiceManager.get(ImageService.class).bindImage(image, pojo.imageUrl);
        }
    }
}
