package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/**
 * Shows one store package (the activity's "EXTRA_EXPRESSION_PKG_SHOP_ID" extra): its banner, name,
 * size, description, download button and expressions, or the load error.
 */
public class ExpressionPkgDetailFragment extends Fragment implements ExpressionPkgDetailContract.View {
    public static final String EXTRA_SHOP_ID = "EXTRA_EXPRESSION_PKG_SHOP_ID";

    private ExpressionPkgDetailContract.Presenter mPresenter;
    private ExpressionPkgDetailAdapter mAdapter;
    private TextView mError;

    public static ExpressionPkgDetailFragment newInstance() {
        return new ExpressionPkgDetailFragment();
    }

    @Override
    public void setPresenter(ExpressionPkgDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.alimp_expression_detail_fragment, container, false);
        mError = root.findViewById(R.id.expression_detail_error);
        RecyclerView list = root.findViewById(R.id.expression_detail_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ExpressionPkgDetailAdapter(mPresenter.getAccount(), this, mPresenter);
        list.setAdapter(mAdapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.loadExpressionPkgDetail(requireActivity().getIntent().getStringExtra(EXTRA_SHOP_ID));
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.updateActionBtn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter.unRegisterBroadcastReceiver(requireActivity());
    }

    @Override
    public void showExpressionPkgDetail(ExpressionPkg expressionPkg, List<Expression> list) {
        if (!isAdded()) {
            return;
        }
        mError.setVisibility(android.view.View.GONE);
        mAdapter.setData(expressionPkg, list);
    }

    @Override
    public void showLoadError(String errorTip) {
        if (!isAdded()) {
            return;
        }
        mError.setText(errorTip == null ? getString(R.string.expression_list_failed) : errorTip);
        mError.setVisibility(android.view.View.VISIBLE);
    }
}
