/*
 * Shows the buyer tool entries as a four-column grid that starts collapsed and expands or
 * collapses with an animation when the arrow is tapped. createView builds the grid with a fixed
 * height; onDataChange parses the tool list from the component's JSON string, hands it to the
 * adapter and records how many rows it fills. onClick uses that row count to animate the grid's
 * height between two rows and all rows, flipping isExpand and the arrow image when the animation
 * ends.
 */
package com.alibaba.wireless.workbench.component2019.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class BuyerToolsComponent extends RocUIComponent<StringComponentData> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ToolsAdapter adapter;
    /**
     * Number of grid rows the current list fills; each row is taken as 96dp tall when animating.
     */
    private int lines;
    /**
     * False while collapsed; it changes only when an animation finishes.
     */
    private boolean isExpand;
    private ImageView imageView;

    public BuyerToolsComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.workbench_buyer_tools_2019,null);
        recyclerView = root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DisplayUtil.dipToPixel(28);
            }
        });

        adapter = new ToolsAdapter(root.getContext());
        recyclerView.setAdapter(adapter);
        // Initial collapsed height, set before any data arrives.
        recyclerView.getLayoutParams().height = DisplayUtil.dipToPixel(190);
        imageView = root.findViewById(R.id.img_expand_arrow);
        imageView.setOnClickListener(this);
        return root;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        JSONObject jsonObject = JSON.parseObject(mData.toString());
        String string = jsonObject.getString("list");
        List<BuyerToolsModel> buyerToolsModels = JSONArray.parseArray(string, BuyerToolsModel.class);
        // If parsing yields no list, the adapter and row count are left as they were.
        if (buyerToolsModels == null) {
            return;
        }
        // Rounds up to whole rows: 10 tools give 10 / 4 = 2 plus 1 for the remainder of 2, so 3
        // rows.
        lines = (buyerToolsModels.size() / 4) + (buyerToolsModels.size() % 4 == 0 ? 0 : 1);

        adapter.setData(buyerToolsModels);

    }

    @Override
    public void onClick(View view) {
        if (view == imageView) {
            // 收起展开动画
            ValueAnimator animator = ValueAnimator.ofInt(isExpand ? lines * DisplayUtil.dipToPixel(96) : 2*DisplayUtil.dipToPixel(96), isExpand ? 2*DisplayUtil.dipToPixel(96) : lines * DisplayUtil.dipToPixel(96));
            // Collapsed height is two rows of 96dp and expanded height is lines rows; start and
            // end swap according to isExpand, so a tap while collapsed grows from 2 rows to lines
            // rows.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated height and requests layout so the grid
                    // resizes in step with the animation.
                    recyclerView.getLayoutParams().height = Integer.parseInt(animation.getAnimatedValue().toString());
                    recyclerView.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The flag flips only at the end, so a second tap during the 300ms run starts
                    // an animation from the same state again.
                    isExpand = !isExpand;
                    if (isExpand) {
                        imageView.setImageResource(R.drawable.arrow_no_expand);
                    } else {
                        imageView.setImageResource(R.drawable.arrow_expand);
                    }
                }
            });
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
