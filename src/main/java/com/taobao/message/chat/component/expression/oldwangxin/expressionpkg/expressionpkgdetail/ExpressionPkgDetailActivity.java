/*
 * Hosts the expression package detail screen. It reads the account passed in the intent and places
 * the detail fragment in the content container, reusing one restored after recreation. It then
 * wires the fragment to a presenter built from the injected use case handler and the detail use
 * case. Page entry and exit are reported to the configured UserTrackProvider, or to a no-op one
 * when none is configured.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

/**
 * 表情包详情界面
 */
public class ExpressionPkgDetailActivity extends FragmentActivity {

    /**
     * Stays null when the intent is missing or has no account extra, and is passed to the
     * presenter in either case.
     */
    private Account account;
    private ExpressionPkgDetailPresenter mExpressionPkgDetailPresenter;
    private UserTrackProvider userTrackProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_expression_common_container);

        // 获取UserTrackProvider对象
        initUserTrackProvider();

        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one the launching code uses when it puts the serializable
            // Account into the intent.
            account = (Account) intent.getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }

        // This static marker is overwritten on every create, so it names the page most recently
        // created.
        ActivityUtils.currentPage = "Expression_Detail";

        // Set up the Fragment.
        ExpressionPkgDetailFragment expressionPkgDetailFragment = (ExpressionPkgDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // After recreation the fragment manager restores the fragment, so a new one is only
        // created and added when none is found in the container.
        if (expressionPkgDetailFragment == null) {
            // Create the Fragment
            expressionPkgDetailFragment = ExpressionPkgDetailFragment.newInstance();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    expressionPkgDetailFragment, R.id.contentContainer);
        }
        // Create the mPresenter
        mExpressionPkgDetailPresenter = new ExpressionPkgDetailPresenter(
                Injection.provideUseCaseHandler(), expressionPkgDetailFragment,
                Injection.provideGetExpressionPkgDetail(getApplicationContext()), account);
    }

    /**
     * 获取UserTrackProvider，主要用于打点等操作
     */
    private void initUserTrackProvider() {
        // This runs from onCreate, before onResume and onPause call the provider without a null
        // check. The fallback below keeps the field non-null.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        // 未注入时给一个默认实现
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String pageName, String pageArg) {

                }

                @Override
                public void ctrlClick(String pageName, String pageArg, Map<String, String> args) {

                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as currentPage, and is paired with leavePage in onPause so each
        // visible stretch is reported once.
        userTrackProvider.enterPage(this, "Expression_Detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        userTrackProvider.leavePage(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
