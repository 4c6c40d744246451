/*
 * Feeds a ViewPager with offer cards that loop without end, each showing image, title, price and
 * 30-day sales. The constructor wraps every offer in an ExposeModel that carries an exposed flag.
 * The pager then calls instantiateItem, which folds its unbounded index into the list and builds
 * the card through createPage. Clicks go to the listener registered with setOnPageClickListener.
 * Outside code calls onItemExpose with a pager position, which is folded the same way and sends
 * each offer's impression URL once. getPageWidth sizes each page so two cards fit side by side
 * with a gap.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class OfferSliderAdapter extends PagerAdapter {

    private OnPageClickListener mPageClickListener;
    private OfferPagerPOJO widgetModel;

    public void setWidgetData(OfferPagerPOJO model) {
        widgetModel = model;
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        mPageClickListener = pageClickListener;
    }

    public interface OnPageClickListener {
        void onPageClick(OfferPagerOfferPOJO dataModel, int posiiton);
    }

    /**
     * One entry per offer, in the order given. The expose flag lives as long as the adapter, so an
     * offer's impression is sent at most once per adapter.
     */
    private List<ExposeModel> exposeModels;

    /**
     * Each wrapper starts with expose false. Keeping the list order is what lets a folded pager
     * index pick the matching offer.
     */
    public OfferSliderAdapter(List<OfferPagerOfferPOJO> list) {
        if (list == null) {
            return;
        }

        exposeModels = new ArrayList<ExposeModel>(list.size());

        for (OfferPagerOfferPOJO pojo : list) {
            ExposeModel exposeModel = new ExposeModel();
            exposeModel.offerModel = pojo;
            exposeModels.add(exposeModel);
        }

    }

    public List<ExposeModel> getExposeModels() {
        return exposeModels;
    }

    @Override
    public int getCount() {
        // The pager reports an effectively endless count so it can scroll on without end; every
        // index is mapped back into the offer list. With no offers there are no pages.
        return exposeModels.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // Folds the unbounded pager index into the list, e.g. 7 with 3 offers gives page 1.
        index = exposeModels.size() != 0 ? index % exposeModels.size() : 0;
        View pageView = createPage(container, index);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Position is already folded into the list, so the click listener receives the list index, not
     * the pager index.
     */
    private View createPage(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_offer_pager_offer_item_layout,
                parent, false);

        TextView title = (TextView) view.findViewById(R.id.widget_offer_pager_offer_title);
        TextView price = (TextView) view.findViewById(R.id.widget_offer_pager_offer_price);
        TextView sales = (TextView) view.findViewById(R.id.widget_offer_pager_offer_sale);
        PhenixImageView imageView = (PhenixImageView) view.findViewById(R.id.widget_offer_pager_offer_img);

        final OfferPagerOfferPOJO model = exposeModels.get(position).offerModel;

        String imgUrl = model.imageUrl;
        // With no image URL nothing is bound, and the image view keeps its layout default.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageService service = ServiceManager.get(ImageService.class);
            service.bindImage(imageView, imgUrl);
        }

        title.setText(model.title);
        price.setText("￥" + model.price);

        // 处理销量
        if (!TextUtils.isEmpty(model.gmvPrice30d)) {
            String str = "成交" + model.gmvPrice30d + "元";
            sales.setText(str);
        }

        Log.d("OfferPager", position + "被初始化");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after pages are built still
                // receives clicks.
                if (mPageClickListener != null) {
                    mPageClickListener.onPageClick(model, position);
                }

            }
        });

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return getRealSpacePer();
    }

    /**
     * 获取真实单个item的宽度与父View宽度的比例
     * 因为有间距问题,需要先扣除间距再除以2
     */
    private float getRealSpacePer() {
        // Total is the screen width minus 14 dp of margin on each side; one 8 dp gap is then
        // removed and the rest is split in two. For example, a 1080 px screen at density 3 gives
        // total 1080 - 84 = 996, and (996 - 24) / 2 / 996 ≈ 0.488 of the pager width per page.
        float total = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(14) * 2;
        return ((total - DisplayUtil.dipToPixel(8)) / 2) / total;
    }

    public void onItemExpose(int position) {
        // Positions past the list size are folded back the same way as in instantiateItem. An
        // empty list has nothing to expose.
        if (exposeModels.size() == 0) {
            return;
        }
        // For example, position 5 with 3 offers becomes index 2.
        if (position >= exposeModels.size()) {
            position %= exposeModels.size();
        }

        ExposeModel model = exposeModels.get(position);
        if (model == null || model.offerModel == null) {
            return;
        }

        // The flag is set even when the URL is empty, so such offers are not checked again.
        if (!model.expose) {
            String url = model.offerModel.impressionEurl;
            if (!TextUtils.isEmpty(url)) {
                P4PHttpUtil.connectP4PUrl(url);
            }

            model.expose = true;

        }

    }

    public class ExposeModel {
        public boolean expose;
        public OfferPagerOfferPOJO offerModel;
    }
}
