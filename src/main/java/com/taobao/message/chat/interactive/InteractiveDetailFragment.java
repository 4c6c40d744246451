/*
 * Hosts the image detail component inside a fragment. onCreateView creates the component with id
 * "imageDetail", routes its bubbled events to an optional external listener, injects it into a
 * dynamic container and returns the container's view. onActivityCreated then assembles the
 * component with props rebuilt from the fragment arguments, so it must run after onCreateView. The
 * hosting screen uses onBackPressed and the listener setter as its hooks into the component.
 */
package com.taobao.message.chat.interactive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;

public class InteractiveDetailFragment extends Fragment {

    private DynamicContainer mContainer;
    private InteractiveDetailComponent imageDetailComponent;
    private static final String C_ID = "imageDetail";
    private IImageDetailControlListener mImageDetailChangeListener;

    public final String TAG = "SwipePopActivity";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        imageDetailComponent = new InteractiveDetailComponent();
        imageDetailComponent.setId(C_ID);
        // Each bubble event from the component goes first to the listener, if one is set. It then
        // goes to the default EventProcessor handling, and that handling's return value is what
        // the component receives.
        imageDetailComponent.setDispatchParent(new EventProcessor() {
            @Override
            public boolean handleEvent(BubbleEvent<?> event) {
                if(InteractiveDetailFragment.this.mImageDetailChangeListener != null){
                    InteractiveDetailFragment.this.mImageDetailChangeListener.handleEvent(event);
                }
                return super.handleEvent(event);

            }
        });
        DynamicContainer container2 = new DynamicContainer(this, "default");
        // The component is registered under the same C_ID given to setId, so its own id matches
        // its key in the factory.
        container2.getComponentFactory().injectComponent(imageDetailComponent, C_ID);
        mContainer = container2;
        return mContainer.getView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContainer is set only in onCreateView, so assembly is skipped if the view was never
        // created.
        if (mContainer != null) {
            // initData returns null when the fragment has no arguments, and the component is then
            // assembled with null props.
            mContainer.assembleComponent(imageDetailComponent, initData());
        }
    }

    /**
     * Copies each argument key into a Props field. Missing keys take the Bundle defaults: 0 for
     * ints and longs, false for booleans, and null for strings and serializables. The exceptions
     * are cvsType and bizType, which default to -1, and expression and video choosing, which
     * default to true.
     */
    private InteractiveDetailContract.Props initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        InteractiveDetailContract.Props props = new InteractiveDetailContract.Props();
        props.type = bundle.getInt("EXTRA_SOURCE_TYPE");
        props.bucket = (ImageBucket) bundle.getSerializable("ALUBM_PARAM_BUCKET");
        props.curIndex = bundle.getInt("ALUBM_PARAM_CUR_INDEX");
        props.messageCode = (MsgCode) bundle.getSerializable("MESSAGE_PARAM_MESSAGE_CODE");
        props.message = (Message) bundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
        props.target = (Target) bundle.getSerializable("MESSAGE_PARAM_TARGET");
        props.identity = bundle.getString("MESSAGE_PARAM_IDENTIFY");
        props.dataSource = bundle.getString("MESSAGE_PARAM_DATASOURCE");
        props.pageName = bundle.getString("MESSAGE_PARAM_PAGENAME");
        props.enableOriginal = bundle.getBoolean("MEDIA_ENABLE_ORIGINAL");
        props.enableEditImage = bundle.getBoolean("MEDIA_ENABLE_EDITIMAGE");
        props.maxCount = bundle.getInt("MEDIA_MAXCOUNT");
        props.maxVideoSize = bundle.getLong("MEDIA_MAX_VIDEO_SIZE");
        props.maxImageSize = bundle.getLong("MEDIA_MAX_IMAGE_SIZE");
        props.defaultImageResId = bundle.getInt("MEDIA_DEFAULT_IMAGE_RESID");
        props.enableVideo = bundle.getBoolean("MEDIA_ENABLE_VIDEO");
        props.topCenterText = bundle.getString("MEDIA_TOP_CENTER_TEXT");
        props.rightBottomText = bundle.getString("MEDIA_RIGHT_BOTTOM_TEXT");
        // The checked list is read back as a raw ArrayList, so its element type is not checked
        // here.
        props.preCheckedList = (ArrayList) bundle.getSerializable("MEDIA_PRE_CHECKED_LIST");
        props.maxToast = bundle.getString("MEDIA_MAX_TOAST");
        props.cvsType = bundle.getInt("MESSAGE_PARAM_CVSTYPE", -1);
        props.bizType = bundle.getInt("MESSAGE_PARAM_BIZTYPE", -1);
        props.entityType = bundle.getString("MESSAGE_PARAM_ENTITYTYPE");

        props.chooseOriginal = bundle.getBoolean("MEDIA_CHOOSE_ORIGINAL", false);
        props.chooseExpressionMessage = bundle.getBoolean("MEDIA_CHOOSE_EXPRESSION_MESSAGE", true);
        props.chooseVideoMessage = bundle.getBoolean("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
        // ccode is assigned only when the key exists. A key with a null value sets null, while a
        // missing key leaves the field at its Props initial value.
        if (bundle.containsKey("MESSAGE_PARAM_CONVERSATION_CODE")) {
            props.ccode = bundle.getString("MESSAGE_PARAM_CONVERSATION_CODE");
        }
        // The outer message list is optional; without the key, messageList stays null.
        props.messageList = (ArrayList<Message>) bundle.getSerializable("MEDIA_OUTER_MESSAGE_LIST");

        return props;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing until onCreateView has created the component.
     */
    public void onBackPressed() {
        if (imageDetailComponent != null) {
            imageDetailComponent.onBackPressed();
        }
    }

    /**
     * The listener field is read each time an event arrives, so a listener set or replaced after
     * onCreateView still receives later events.
     */
    public void setImageDetailChangeListener(IImageDetailControlListener imageDetailChangeListener){
        this.mImageDetailChangeListener = imageDetailChangeListener;
    }

}
