/*
 * Shows a package's details as a RecyclerView with exactly one row: the banner, title,
 * description, size text, an action button and a grid of the package's expressions. setData stores
 * the package and its list and rebinds that row. Each bind creates a new grid adapter and a new
 * button handler for the current package. Download state changes arrive as local broadcasts with
 * the USER_EXPRESSION_PKGS action, registered when the adapter is constructed. They update the
 * button only when the shop id and user id match the bound package and the account. The receiver
 * stays registered until unRegisterBroadcastReceiver is called.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class ExpressionPkgDetailAdapter extends RecyclerView.Adapter {

    private ExpressionPkg expressionPkg;
    private List<Expression> list;
    private Account account;
    /**
     * Null until the row is first bound with a package, so broadcasts that arrive before then are
     * ignored.
     */
    private ExpressionPkgBtnHandler expressionPkgBtnHandler;
    private ExpressionPkgDetailContract.View mView;
    private ExpressionPkgDetailContract.Presenter mPresenter;
    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("USER_EXPRESSION_PKGS".equals(action)) {
                // Extras that are missing read as -1.
                Long shopId = intent.getLongExtra("pkgId", -1);
                int progress = intent.getIntExtra("progress", -1);
                int shopStatus = intent.getIntExtra("expressionPkgStatus", -1);

                // 更新详情界面的下载状态
                if (expressionPkgBtnHandler == null) {
                    return;
                }
                ExpressionPkg expressionPkg = expressionPkgBtnHandler.getExpressionPkg();
                // A package whose shop id equals the int maximum is ignored.
                if (expressionPkg.getShopId() == 2147483647L) {
                    return;
                }
                if (expressionPkg.getShopId().longValue() == shopId) {
                    // A package with the same shop id but belonging to another account is ignored.
                    // The account must be non-null when an id matches.
                    if (!account.getLid().equals(expressionPkg.getUserId())) {
                        return;
                    }
                    expressionPkgBtnHandler.updateActionBtn(shopStatus, progress);
                }
            }
        }
    };

    public ExpressionPkgDetailAdapter(Account account, ExpressionPkgDetailContract.View view, ExpressionPkgDetailContract.Presenter presenter) {
        this.account = account;
        mView = view;
        mPresenter = presenter;
        // Registering needs the view's fragment to be attached to an activity at construction
        // time.
        registerBroadcastReceiver(mView.getFragment().getActivity());
    }

    public void updateActionBtn(){
        if(expressionPkgBtnHandler != null){
            // Redraws the button with the handler's own current status and -1 for progress, the
            // same value the receiver uses when no progress extra is sent.
            expressionPkgBtnHandler.updateActionBtn(expressionPkgBtnHandler.getExpressionPkgStatus(), -1);
        }
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public void setData(final ExpressionPkg expressionPkg, List<Expression> list) {
        this.expressionPkg = expressionPkg;
        this.list = list;
        // The adapter has only one row, so rebinding it redraws both the header and the grid with
        // the new data.
        notifyItemChanged(0);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(Env.getApplication()).inflate(
                R.layout.alimp_content_expression_detail_bottom_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The grid adapter must be set before refreshBaseInfo casts and fills it. Without a
        // package the grid keeps a new, empty adapter.
        initGridView(viewHolder);
        if (expressionPkg != null) {
            refreshBaseInfo(viewHolder, expressionPkg, list);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row. All detail content sits inside this single view.
        return 1;
    }

    private void initGridView(ViewHolder holder) {
        final ExpressionPkgDetailGridAdapter gridAdapter = new ExpressionPkgDetailGridAdapter();
        holder.gridView.setAdapter(gridAdapter);
    }

    private void refreshBaseInfo(final ViewHolder viewHolder, ExpressionPkg expressionPkg, List<Expression> list) {
        // Converts 36dp to pixels. For example, at density 3 this gives 108 px.
        viewHolder.btnAction.getLayoutParams().height = DisplayUtil.dip2px(viewHolder.btnAction.getContext(), 36);
        // The handler is replaced on every bind, so the receiver always updates the button of the
        // most recently bound row.
        expressionPkgBtnHandler = new InnerExpressionPkgBtnHandler(viewHolder.btnAction, account, ExpressionPkgBtnHandler.DETAIL_STYLE);
        viewHolder.txtName.setText(expressionPkg.getTitle());
        viewHolder.imgAdv.setImageUrl(expressionPkg.getBannerUrl());
        viewHolder.txtDesc.setText(expressionPkg.getDescription());
        viewHolder.txtSize.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        viewHolder.txtSize.setVisibility(View.GONE);
        viewHolder.txtPrice.setText(Utils.formatFileSizeM(expressionPkg.getSize(), false));
        expressionPkgBtnHandler.setExpressionPkg(expressionPkg);

        ExpressionPkgDetailGridAdapter gridAdapter = (ExpressionPkgDetailGridAdapter) viewHolder.gridView.getAdapter();
        gridAdapter.setList(list);
    }

    private void registerBroadcastReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_EXPRESSION_PKGS");
        LocalBroadcastManager.getInstance(activity).registerReceiver(UIReceiver, intentFilter);
    }

    /**
     * LocalBroadcastManager keeps one instance per application, so any activity of the app reaches
     * the same registration.
     */
    public void unRegisterBroadcastReceiver(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(UIReceiver);
    }

    private static class InnerExpressionPkgBtnHandler extends ExpressionPkgBtnHandler {

        public InnerExpressionPkgBtnHandler(Button btn, Account account, int showStyle) {
            super(btn, account, showStyle);
        }

        @Override
        protected String getTextContent(int status) {
            String str = null;
            // Statuses 2 to 5 each get a label. Any other status returns null.
            switch (status) {
                case 2:
                    str = Env.getApplication().getString(R.string.expression_download_blank);
                    break;
                case 3:
                    str = Env.getApplication().getString(R.string.device_file_downloaded);
                    break;
                case 4:
                    str = "下载中";
                    break;
                case 5:
                    str = Env.getApplication().getString(R.string.device_file_paused);
                    break;
                default:
                    break;
            }
            return str;
        }

        @Override
        protected boolean clickable(int status) {
            // Only status 3, the downloaded state, disables the button.
            if (3 == status) {
                return false;
            }
            return true;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView imgAdv;
        TextView txtName;
        TextView txtPrice;
        TextView txtSize;
        TextView txtDesc;
        Button btnAction;
        GridView gridView;
        View line1;
        View line2;

        /**
         * Looks up the views by id in the inflated detail bottom layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgAdv = itemView.findViewById(R.id.img_adv);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtSize = itemView.findViewById(R.id.txt_size);
            txtDesc = itemView.findViewById(R.id.txt_des);
            btnAction = itemView.findViewById(R.id.btn_action);
            gridView = itemView.findViewById(R.id.grid_content);
            line1 = itemView.findViewById(R.id.line_1);
            line2 = itemView.findViewById(R.id.line_2);
        }

    }

}
