/*
 * Holds the quote header shown above the chat input, built from a view, presenter and model.
 * QuoteFeature drives it only through showQuoteInputComponent and hideQuoteInputComponent, and
 * both forward to the presenter.
 */
package com.taobao.message.chat.component.quoteinput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class QuoteInputComponent extends BaseComponent<Object, QuoteInputState, QuoteInputView, QuoteInputPresenter,QuoteInputModel> {
    public static final String TAG="QuoteInputComponent";
    public static final String NAME = "QuoteInputComponent";

    private QuoteInputView mMPQuoteInputView;
    private QuoteInputPresenter mMPQuoteInputPresenter;
    private QuoteInputModel mQuoteInputModel;


    @Override
    public void componentWillMount(Object props) {
        // The view, model and presenter are created before super.componentWillMount, so the
        // get...Impl methods return non-null objects when the base class mounts them.
        mMPQuoteInputView=new QuoteInputView();
        mQuoteInputModel=new QuoteInputModel();
        mMPQuoteInputPresenter=new QuoteInputPresenter();
        super.componentWillMount(props);
    }

    @Override
    @Nullable
    protected QuoteInputView getViewImpl() {
        return mMPQuoteInputView;
    }

    @Override
    @Nullable
    public QuoteInputPresenter getPresenterImpl() {
        return mMPQuoteInputPresenter;
    }

    @Override
    @Nullable
    protected QuoteInputModel getModelImpl() {
        return mQuoteInputModel;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public boolean hideQuoteInputComponent() {
        return getPresenterImpl().hideQuoteInputComponent();
    }

    public boolean showQuoteInputComponent(Quote quote, String senderName) {

        // The presenter receives the Android Context from this component's runtime context. This
        // call therefore needs the component to be mounted.
        return getPresenterImpl().showQuoteInputComponent(quote, senderName,getRuntimeContext().getContext());
    }
}
