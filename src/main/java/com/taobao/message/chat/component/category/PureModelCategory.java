/*
 * Loads the child nodes of a tree parent as CategoryModel lists and publishes each complete list
 * as a section event on one shared pipe. refresh subscribes once per parent id to that parent's
 * tree event bus, passed through a DynamicTimeSampleTransformer, and reloads the whole list on
 * every event it lets through; it also loads once right away. A load wraps each child in a
 * CategoryModel, and for section components it also lists that section's own children into the
 * model's nested list. Only when all of these loads finish is the top-level list emitted.
 * Subscribers read the results through modelPipe, and release disposes the pipe.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PureModelCategory implements IModelCategory {

    private static final String TAG = "PureModelCategory";

    public static long sRebaseTimeSpan = 1500;

    public static final String TREE_ID = "1";

    /**
     * Sampling span in milliseconds for tree events. The transformer gets it both as a starting
     * value and through a function that reads the field again on each call, so a new value set
     * here can reach subscriptions that already exist.
     */
    public static long sTimeSpan = 300;

    private Pipe<ModelCategory.SectionEvent> mPipe = new Pipe<>();

    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Holds the parent ids that already have an event subscription, so refresh does not register a
     * second listener for the same parent.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    public Observable<ModelCategory.SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    @SuppressLint("CheckResult")
    public void refresh(final String identifier, final String parentId) {
        // The identifier picks which facade instance serves every list and event call for this
        // refresh.
        final TreeOpFacadeInterface treeOpFacade = TreeOpFacade.identifier(identifier);
        // subscribe to tree events only once per parent node
        if (mListen2Event.get(parentId) == null) {
            mListen2Event.put(parentId, true);
            Observable<TreeEvent> eventObservable =
                    treeOpFacade.eventBus(TREE_ID, parentId, 2)
                            .compose(new DynamicTimeSampleTransformer<>(new Function<Void, Long>() {
                                @Override
                                public Long apply(Void aVoid) throws Exception {
                                    return sTimeSpan;
                                }
                            }, sTimeSpan));
            // flatMap starts a full reload for each sampled event. Reloads can overlap, and their
            // results reach the pipe in the order they finish.
            eventObservable.flatMap(new Function<TreeEvent,
                    Observable<ModelCategory.SectionEvent>>() {
                @Override
                public Observable<ModelCategory.SectionEvent> apply(
                        TreeEvent event) throws Exception {
                    return fetchFullModels(identifier, treeOpFacade, parentId);
                }
            }).subscribeWith(mPipe);
        }
        // The immediate load runs on every call, even when the event subscription already exists,
        // so calling refresh again always pushes a fresh list.
        fetchFullModels(identifier, treeOpFacade, parentId).subscribeWith(mPipe);
    }

    private Observable<ModelCategory.SectionEvent> fetchFullModels(final String identifier,
                                                                   final TreeOpFacadeInterface treeOpFacade,
                                                                   final String parentId) {
        return treeOpFacade.list(TREE_ID, parentId).flatMap(new Function<List<ContentNode>, Observable<List<CategoryModel>>>() {
            @Override
            public Observable<List<CategoryModel>> apply(List<ContentNode> nodes) throws Exception {
                return convert(nodes, identifier, treeOpFacade, parentId);
            }
        }).map(new Function<List<CategoryModel>, ModelCategory.SectionEvent>() {
            @Override
            public ModelCategory.SectionEvent apply(List<CategoryModel> categoryModels) throws Exception {
                // Each event carries the whole list, starting at position 0 and counting every
                // model in it.
                return new ModelCategory.SectionEvent(categoryModels, 2, 0, categoryModels.size());
            }
        });
    }

    private Observable<List<CategoryModel>> convert(List<ContentNode> nodes, final String identifier, final TreeOpFacadeInterface treeOpFacade, final String parentId) {

        final List<CategoryModel> categoryModels = new ArrayList<>();
        List<Observable<List<CategoryModel>>> processed = new ArrayList<>();

        for (ContentNode contentNode : nodes) {
            CategoryModel cm = tran2Model(contentNode);
            if (cm != null) {
                cm.context = contentNode;
                categoryModels.add(cm);
                // Only section components get a second level loaded. Other models keep whatever
                // nested list the constructor gave them.
                if ("component.message.category.section".equals(cm.component)) {
                    Observable<List<CategoryModel>> s = processSectionContent(identifier, cm, contentNode, treeOpFacade,
                            parentId);
                    processed.add(s);
                }
            }
        }

        // This source keeps zip from having an empty input list. With no sections, zip over an
        // empty list would complete without emitting anything, and the pipe would get no event.
        // With it, one section gives two sources and no sections gives one.
        processed.add(Observable.just(categoryModels));

        // wait for all section contents to load, then emit the top-level models
        return Observable.zip(processed, new Function<Object[], List<CategoryModel>>() {
            @Override
            public List<CategoryModel> apply(Object[] objects) throws Exception {
                // The zipped values are ignored because each section load has already stored its
                // children in its model's categoryModels. The shared top-level list is therefore
                // complete by the time it is returned here.
                return categoryModels;
            }
        });
    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(String identifier, CategoryModel cm, ContentNode node, TreeOpFacadeInterface treeOpFacade, String parentId) {
        Observable<List<CategoryModel>> contentCategoryModels =
                fetchFullContentModels(identifier, cm, node, treeOpFacade);
        return contentCategoryModels;
    }

    private Observable<List<CategoryModel>> fetchFullContentModels(final String identifier,
                                                                   final CategoryModel cm,
                                                                   final ContentNode node,
                                                                   final TreeOpFacadeInterface treeOpFacade) {
        Observable<List<CategoryModel>> contentCategoryModels =
                Observable.just(cm).flatMap(new Function<CategoryModel, Observable<List<CategoryModel>>>() {
                    @Override
                    public Observable<List<CategoryModel>> apply(CategoryModel categoryModel) throws Exception {
                        // Lists the children of the section node itself, not of the refreshed
                        // parent.
                        return treeOpFacade.list(TREE_ID, node.getNodeId()).map(new Function<List<ContentNode>, List<CategoryModel>>() {
                            @Override
                            public List<CategoryModel> apply(List<ContentNode> contentNodes) throws Exception {
                                // Assigning the nested list to the model, and not only returning
                                // it, is what makes it visible through the top-level list that
                                // convert emits.
                                cm.categoryModels = tran2Model(contentNodes);
                                return cm.categoryModels;
                            }
                        });
                    }
                });
        return contentCategoryModels;
    }

    /**
     * Builds the model from the node's view map and always returns a model, never null.
     */
    public static CategoryModel tran2Model(ContentNode contentNode) {
        CategoryModel cm = new CategoryModel(contentNode.getViewMap());
        cm.context = contentNode;
        return cm;
    }

    public static List<CategoryModel> tran2Model(List<ContentNode> contentNodes) {
        List<CategoryModel> categoryModels = new ArrayList<>();
        for (ContentNode contentNode : contentNodes) {
            categoryModels.add(tran2Model(contentNode));
        }
        return categoryModels;
    }

    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }
}
