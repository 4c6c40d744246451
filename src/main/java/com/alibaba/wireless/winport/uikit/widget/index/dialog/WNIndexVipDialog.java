/*
 * Shows a member's grade, their trade progress toward the next grade, and a line of upgrade or
 * discount text. getContentView inflates the layout lazily and findViewAndRegisterListener binds
 * the views. setUpgradeCustomerPrivate writes straight into those bound fields, so it needs the
 * views found first. Data flows from the current grade's name into two title lines, then into the
 * progress bar when the upgrade condition holds. Finally one of three messages is picked: the
 * top-grade discount, the gap to the next grade, or a generic upgrade prompt. Close and OK both
 * dismiss, and onDestroy detaches their listeners and drops the inflated view.
 */
package com.alibaba.wireless.winport.uikit.widget.index.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateUpgrade;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivilegeModel;
import com.alibaba.wireless.winport.uikit.dialog.WNDialog;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexGradeProgressBar;

/**
 * vip会员对话框
 */
public class WNIndexVipDialog extends WNDialog implements View.OnClickListener {

    private View mContentView;

    private ImageButton mClose;
    private Button mOk;

    private TextView mGradeName;
    private TextView mPrivateInfo;
    private TextView mUpgradeGradeName;
    private WNIndexGradeProgressBar mProgressBar;

    public WNIndexVipDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Only the close and OK buttons are registered with this listener.
        if (v == mClose || v == mOk) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (mClose != null) {
            mClose.setOnClickListener(null);
        }

        if (mOk != null) {
            mOk.setOnClickListener(null);
        }

        // Dropping the view makes the next getContentView call inflate a fresh layout.
        mContentView = null;
    }

    @Override
    public View getContentView() {
        if (mContentView == null) {
            // Inflated once, without a parent, and cached until onDestroy.
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wn_index_vip_layout, null);
        }
        return mContentView;
    }

    @Override
    public void findViewAndRegisterListener() {
        // Each lookup is guarded by a null check, so repeated calls neither search again nor
        // register a listener twice.
        if (mClose == null) {
            mClose = (ImageButton) findViewById(R.id.dialog_wn_home_vip_close);
            mClose.setOnClickListener(this);
        }

        if (mOk == null) {
            mOk = (Button) findViewById(R.id.dialog_wn_home_vip_ok);
            mOk.setOnClickListener(this);
        }

        if (mGradeName == null) {
            mGradeName = (TextView) findViewById(R.id.dialog_wn_home_vip_grade_name);
        }

        if (mPrivateInfo == null) {
            mPrivateInfo = (TextView) findViewById(R.id.dialog_wn_home_vip_upgrade_private_info);
        }

        if (mUpgradeGradeName == null) {
            mUpgradeGradeName = (TextView) findViewById(R.id.dialog_wn_home_vip_upgrade_grade_name);
        }

        if (mProgressBar == null) {
            mProgressBar = (WNIndexGradeProgressBar) findViewById(R.id.dialog_wn_home_vip_grade_progress);
        }
    }

    public void setUpgradeCustomerPrivate(WNPrivateUpgrade data) {
        // Null data leaves every view as it was.
        if (data == null) return;

        WNPrivilegeModel nextGrade = data.getNextPrivilegeModel();
        WNPrivilegeModel currentGrade = data.getCurrentPrivilegeModel();

        // A value of 1 means the upgrade condition is met; it gates both the progress bar and the
        // next-grade text.
        int gradeCondiction = data.getGradeCondiction();
        String showTradeType = data.getShowTradeType();

        setGradeNameWithName(currentGrade);

        /** 与升级条件同为 1 时显示距下一等级的差额，否则显示会员等级相关文案 */
        int autoGradeStatus = data.getAutoGradeStatus();

        // The progress bar is filled before the info line is chosen.
        setTradeProgress(currentGrade, gradeCondiction, showTradeType);

        setDiscountWithNextGrade(nextGrade, currentGrade, showTradeType, gradeCondiction, autoGradeStatus);

    }

    /**
     * 设置会员名称
     */
    private void setGradeNameWithName(WNPrivilegeModel currentGrade) {
        // An empty grade name falls back to a default string, which feeds both the name view and
        // the formatted upgrade tip.
        String current = currentGrade.getGradeName();

        if (TextUtils.isEmpty(current)) {
            current = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }

        mGradeName.setText(current);

        String format = getContext().getResources().getString(R.string.wn_home_upgrade_private_tip);
        mUpgradeGradeName.setText(String.format(format, current));
    }

    /**
     * 设置交易额度
     *
     * @param currentGrade 当前等级
     * @param gradeCondiction 升级条件， 1 满足条件
     * @param showTradeType  显示交易的类型， num 表示笔数，其他 表示金额
     */
    private void setTradeProgress(WNPrivilegeModel currentGrade, int gradeCondiction, String showTradeType) {
        // Hidden by default; it stays hidden unless the condition is 1 and a trade type is given.
        mProgressBar.setVisibility(View.GONE);
        if (gradeCondiction != 1 || TextUtils.isEmpty(showTradeType)) {
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        // 最大额度
        int max;
        // 下个等级所需的成长值
        int next;

        // Grade 4 is treated as the top grade in both branches.
        int currentGradeInt = currentGrade.getGrade();

        /** 根据交易额度显示交易的类型*/
        if (TextUtils.equals("num", showTradeType)) {
            // Values are cast to int, so fractions are dropped. Example: 3 trades toward a next
            // target of 10 shows 3 of 10. At grade 4, the maximum is tradeNumCount instead of the
            // next target.
            int currentTradeTotalNum = (int) currentGrade.getTradeTotalNum();
            /** 当前所在等级 不是 最大等级 则 显示 下个等级的 笔数;计算开始*/
            next= (int) currentGrade.getNextTradeTotalNum();
            /** 目前为 最高等级 做特殊处理 */
            max = (currentGradeInt == 4) ? (int) currentGrade.getTradeNumCount() : next;

            mProgressBar.setProgress(currentTradeTotalNum, max);
        } else {
            // Any trade type other than "num", including unexpected values, takes the money
            // branch.
            int currentTradeTotalMoney = (int) currentGrade.getTradeTotalMoney();
            /** 当前所在等级 不是 最大等级 则 显示 下个等级的 金额 */
            next = (int) currentGrade.getNextTradeTotalMoney();
            /** 目前为 最高等级 做特殊处理 */
            max = (currentGradeInt == 4) ? (int) currentGrade.getTradeMoneyCount() : next;

            mProgressBar.setProgress(currentTradeTotalMoney, max);
        }
    }

    /**
     * 文案格式化
     */
    private String getStringWithFormat(WNPrivilegeModel currentGrade, String nextGradeName, String addNum) {
        String format1 = getContext().getResources().getString(R.string.wn_home_again_add_tip);
        String format2 = getContext().getResources().getString(R.string.wn_home_next_grade_tip);
        String format3 = getContext().getResources().getString(R.string.wn_home_grade_upgrade_discount_tip);
        // Three formatted pieces are joined: the amount still needed, the next grade's name, and
        // the discount tip of the model passed first. The only caller passes the next grade there.
        String info = String.format(format1, addNum)
                + String.format(format2, nextGradeName)
                + String.format(format3, currentGrade.getMinDiscountTip());

        return info;
    }

    /**
     * 显示下一个等级的折扣，
     *
     * @param data 下一等级的数据
     * @param currentGrade 当前等级的数据
     * @param showTradeType 显示交易的类型
     */
    private void displayNextGradeDiscount(WNPrivilegeModel data, WNPrivilegeModel currentGrade, String showTradeType) {
        // The next grade's name is read from the current grade model, not from the next-grade
        // data.
        String nextName = currentGrade.getNextGradeName();
        if (TextUtils.isEmpty(nextName)) {
            nextName = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }


        // Stays false when the gap is zero or negative, and the generic prompt is shown instead.
        boolean isUpgrade = false;

        /** 再购买n笔　 相差的数额；*/
        String addCount;

        if (TextUtils.equals("num", showTradeType)) {
            if (currentGrade.getNextTradeTotalNum() > currentGrade.getTradeTotalNum()) {
                isUpgrade = true;
            }
            // Example: a next target of 10 trades with 7 done gives a gap of 3, followed by the
            // count suffix.
            addCount = (currentGrade.getNextTradeTotalNum() - currentGrade.getTradeTotalNum())  + "笔";
        } else {
            if (currentGrade.getNextTradeTotalMoney() > currentGrade.getTradeTotalMoney()) {
                isUpgrade = true;
            }
            // The money gap gets its own suffix in the same way.
            addCount = (currentGrade.getNextTradeTotalMoney() - currentGrade.getTradeTotalMoney()) + "元" ;
        }

        // Only a positive gap produces the detailed text built from the next grade's data.
        String info = isUpgrade ? getStringWithFormat(data, nextName, addCount) :
                getContext().getResources().getString(R.string.wn_home_upgrade_please_tip);

        mPrivateInfo.setText(info);
    }

    /**
     * 显示下一个等级的的折扣
     *
     * @param nextGrade 下一等级
     * @param currentGrade 当前等级
     * @param showTradeType 显示的交易类型
     * @param gradeCondiction 升级的条件
     * @param autoGradeStatus 自动升级状态
     */
    private void setDiscountWithNextGrade(WNPrivilegeModel nextGrade, WNPrivilegeModel currentGrade, String showTradeType,
            int gradeCondiction, int autoGradeStatus) {

        /** 当前所在等级 不是 最大等级 则 显示 下个等级的 折扣, 否则显示 当前等级的 最大折扣 */
        if (currentGrade.getGrade() == 4) {
            /** 等级 4 显示 当前等级的最大折扣 */
            String format = getContext().getResources().getString(R.string.wn_home_top_grade_tip);
            // The top grade always shows its own lowest discount, whatever the condition or
            // auto-upgrade status.
            String str = String.format(format, currentGrade.getMinDiscountTip());
            mPrivateInfo.setText(str);
        } else if (gradeCondiction == 1 && autoGradeStatus == 1) {
            // The next-grade details appear only when both the condition and the auto-upgrade
            // status are 1.
            displayNextGradeDiscount(nextGrade, currentGrade, showTradeType);
        } else {
            // Every other case falls back to the same generic prompt used when no gap remains.
            mPrivateInfo.setText(R.string.wn_home_upgrade_please_tip);
        }

    }
}
