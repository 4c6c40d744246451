/*
 * Builds and shows a full-width popup menu over an Activity: a four-column grid of main items and,
 * when a title is set, a horizontal row of extension items. The Activity is held weakly. The popup
 * view, both RecyclerViews and the extension adapter are created on the first showPopMenu and
 * reused afterwards. Item lists live here and are shared by reference with the adapters, so
 * setMenuItems and setExtensionMenu take effect on the next showPopMenu or notifyMenuData, each of
 * which calls notifyDataSetChanged. showRecentLiteProgram shows or hides the extension area by
 * item count, and notifyMenuData uses its result to resize a popup already on screen.
 */
package com.alibaba.wireless.widget.pop;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class PopManager {

    /**
     * Weak so the manager does not keep the Activity alive; get() can return null once it has been
     * collected.
     */
    WeakReference<Activity> mActivity;
    /**
     * Refilled in place rather than replaced, because popMenuAdapter holds this exact list.
     */
    private ArrayList<PopItem> popItems = new ArrayList<>();
    private ArrayList<PopItem> extensionItems = new ArrayList<>();
    private PopMenuAdapter popMenuAdapter;
    private PopExtensionMenuAdapter extensionMenuAdapter;
    private PopupWindow mPopupMenu;
    /**
     * Must be non-empty when the popup is first built, or the extension row is never set up for
     * this manager.
     */
    private String mExtensionTitle;

    public PopManager(Activity activity, ArrayList<PopItem> menuItems) {

        mActivity = new WeakReference<Activity>(activity);
        popItems.clear();
        popItems.addAll(menuItems);
        // The adapter shares popItems, so setMenuItems changes what the grid shows after the
        // next refresh.
        popMenuAdapter = new PopMenuAdapter(popItems);
        init();
    }

    /**
     * Changes the contents in place so the adapter sees them; the grid updates only on the next
     * showPopMenu or notifyMenuData.
     */
    public void setMenuItems(ArrayList<PopItem> menuItems) {

        popItems.clear();
        popItems.addAll(menuItems);
    }

    /**
     * Call before the first showPopMenu so the extension row gets created; later calls change only
     * the list contents, because the title text is set once when the popup is built.
     */
    public void setExtensionMenu(String title, ArrayList<PopItem> menuItems) {
        mExtensionTitle = title;
        extensionItems.clear();
        extensionItems.addAll(menuItems);
    }

    public void showPopMenu(final PopWindowDismissListener listener) {
        try {
            // Runs only on the first call; later calls reuse this popup, so its layout,
            // decorations and adapters are fixed from then on.
            if (mPopupMenu == null) {
                View view = mActivity.get().getLayoutInflater().inflate(R.layout.popwindow_layout, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size.
                view.measure(0, 0);

                // The true argument makes the popup focusable, so it receives key and touch input.
                mPopupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    try {
                        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the
                        // window is laid out in screen coordinates; if that fails, the stack trace
                        // is printed and the popup is still built.
                        Field e = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                        e.setAccessible(true);
                        e.set(mPopupMenu, true);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }


                }

                RecyclerView contentGridView = (RecyclerView) view.findViewById(R.id.pop_menu_content_list);
                GridLayoutManager manager = new GridLayoutManager(mActivity.get(), 4);
                contentGridView.setLayoutManager(manager);
                // With includeEdge false, the spacing goes only between columns and between rows,
                // not around the grid's outer edges.
                contentGridView.addItemDecoration(new PopMenuAdapter.GridSpacingItemDecoration(4, (int) mActivity.get().getResources().getDimension(R.dimen.pop_menu_item_new_space), false));
                contentGridView.setHasFixedSize(true);
                contentGridView.setAdapter(popMenuAdapter);

                // Checked only here, when the popup is first built.
                if (!TextUtils.isEmpty(mExtensionTitle) && extensionItems != null) {
                    TextView textView = view.findViewById(R.id.pop_menu_extension_title);
                    textView.setText(mExtensionTitle);
                    RecyclerView liteGridView = view.findViewById(R.id.pop_menu_extension_list);
                    liteGridView.setLayoutManager(new LinearLayoutManager(mActivity.get(), RecyclerView.HORIZONTAL, false));
                    liteGridView.addItemDecoration(new PopExtensionMenuAdapter.LiteItemDecoration((int) mActivity.get().getResources().getDimension(R.dimen.pop_menu_lite_right)));
                    liteGridView.setHasFixedSize(true);
                    extensionMenuAdapter = new PopExtensionMenuAdapter(extensionItems);

                    liteGridView.setAdapter(extensionMenuAdapter);
                }
                // Dismissing here also fires the OnDismissListener set further down.
                view.findViewById(R.id.pop_menu_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupMenu.dismiss();
                    }
                });
            }

            // Showing is skipped when the Activity is gone or finishing, or when the popup is
            // already up; the dismiss listener below is replaced either way.
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing() && mPopupMenu != null && !mPopupMenu.isShowing()) {
                mPopupMenu.setAnimationStyle(R.style.PopupMenuAnim);//这样设置动画
                if (popMenuAdapter != null) {
                    popMenuAdapter.notifyDataSetChanged();
                }

                if (extensionMenuAdapter != null) {
                    extensionMenuAdapter.notifyDataSetChanged();
                }

                // Runs after the notify calls so the extension area's visibility matches the
                // current item count before the content is measured.
                showRecentLiteProgram();

                mPopupMenu.getContentView().measure(0, 0);
                final DisplayMetrics dm = new DisplayMetrics();
                mActivity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                final int screenWidth = dm.widthPixels;
                final int popHeight;
                // The popup was built with WRAP_CONTENT (-2) as its height, so the measured
                // content height is normally the one used.
                if (mPopupMenu.getHeight() > 0) {
                    popHeight = mPopupMenu.getHeight();
                } else {
                    popHeight = mPopupMenu.getContentView().getMeasuredHeight();
                }

                // Every branch ends with the pop_menu_bg background, its bounds set to the screen
                // width by the popup height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mPopupMenu.setBackgroundDrawable(mActivity.get().getResources().getDrawable(R.drawable.pop_menu_bg));
                    if (mPopupMenu.getBackground() != null) {
                        mPopupMenu.getBackground().setBounds(0, 0, screenWidth, popHeight);
                    } else {
                        mPopupMenu.setBackgroundDrawable(mActivity.get().getResources().getDrawable(R.drawable.pop_menu_bg));
                        mPopupMenu.getBackground().setBounds(0, 0, screenWidth, popHeight);
                    }
                } else {
                    mPopupMenu.setBackgroundDrawable(mActivity.get().getResources().getDrawable(R.drawable.pop_menu_bg));
                    mPopupMenu.getBackground().setBounds(0, 0, screenWidth, popHeight);
                }
                // Anchored to the decor view with no gravity and offset 0,0.
                mPopupMenu.showAtLocation(mActivity.get().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            }
            // Set on every call, so only the listener from the latest showPopMenu is told about a
            // dismiss.
            mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        } catch (WindowManager.BadTokenException e) {
            // showAtLocation throws this when the Activity's window token is no longer valid; the
            // error is logged and the popup is not shown.
            Log.e("TBPublicMenu", "Error displaying menu! Activity maybe not running!");
        }
    }

    public boolean isPopMenuShow() {
        if (mPopupMenu != null) {
            return mPopupMenu.isShowing();
        }
        return false;
    }

    /**
     * Does nothing until showPopMenu has built the popup.
     */
    public void notifyMenuData() {

        if (popMenuAdapter != null && mPopupMenu != null) {

            popMenuAdapter.notifyDataSetChanged();
            if (extensionMenuAdapter != null) {
                extensionMenuAdapter.notifyDataSetChanged();
            }
            //如果目前面板是显示的，要调用update
            if (mPopupMenu.isShowing()) {
                // These sizes and positions come from the last layout, read before
                // showRecentLiteProgram changes visibility, so they describe the popup as it is
                // currently shown.
                View extensionView = mPopupMenu.getContentView().findViewById(R.id.pop_menu_extension_rl);
                int extensionViewHeight = extensionView.getMeasuredHeight();
                int contentViewBottom = mPopupMenu.getContentView().getBottom();
                int extensionViewBottom = extensionView.getBottom();
                if (showRecentLiteProgram()) {
                    // The extension area is now visible and its last-laid-out bottom lies past the
                    // content view's bottom, so the window grows by the area's measured height.
                    if (contentViewBottom < extensionViewBottom) {
                        //增量更新的检测 -> 扩展面板行数从0变成1
                        mPopupMenu.update(mPopupMenu.getContentView().getMeasuredWidth(), mPopupMenu.getContentView().getMeasuredHeight() + extensionViewHeight);
                    }
                } else {
                    // The extension area is now hidden while its bottom still matched the content
                    // view's bottom, so the window shrinks by the area's measured height.
                    if (contentViewBottom == extensionViewBottom) {
                        //增量更新的检测 -> 扩展面板行数从1变成0
                        mPopupMenu.update(mPopupMenu.getContentView().getMeasuredWidth(), mPopupMenu.getContentView().getMeasuredHeight() - extensionViewHeight);
                    }
                }
                // Called again on the window that is already showing, at the same anchor and
                // offset as in showPopMenu.
                mPopupMenu.showAtLocation(mActivity.get().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    private void init() {

    }

    public void hidePopMenu() {

        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        }
    }

    /**
     * Linear search in list order; with duplicate ids the first match is returned, and null is
     * returned when none match.
     */
    public PopItem getPopItemById(int id) {
        for (PopItem item : popItems) {
            if (id == item.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same search as getPopItemById, over the extension list.
     */
    public PopItem getExtensionItemById(int id) {
        for (PopItem item : extensionItems) {
            if (id == item.getId()) {
                return item;
            }
        }
        return null;
    }


    /**
     * @return true：有扩展面板展示， false：没有扩展面板展示
     */
    protected boolean showRecentLiteProgram() {
        // Returns false without touching any views before the popup is built or when no extension
        // adapter was created.
        if (mPopupMenu != null && extensionMenuAdapter != null) {
            View recentLiteView = mPopupMenu.getContentView().findViewById(R.id.pop_menu_extension_rl);
            View liteTitle = mPopupMenu.getContentView().findViewById(R.id.pop_menu_extension_title);
            View liteGridView = mPopupMenu.getContentView().findViewById(R.id.pop_menu_extension_list);

            // The area, its title and its list are toggled together; GONE removes them from layout
            // so the popup's measured height drops.
            if (extensionMenuAdapter.getItemCount() > 0) {
                recentLiteView.setVisibility(View.VISIBLE);
                liteGridView.setVisibility(View.VISIBLE);
                liteTitle.setVisibility(View.VISIBLE);
                return true;
            } else {
                recentLiteView.setVisibility(View.GONE);
                liteGridView.setVisibility(View.GONE);
                liteTitle.setVisibility(View.GONE);
                return false;
            }

        } else {
            return false;
        }
    }

    public interface PopWindowDismissListener {
        void onDismiss();
    }


    public ArrayList<PopItem> getPopItems() {
        return popItems;
    }

    /**
     * Replaces only the field; popMenuAdapter keeps the list it was given in the constructor, and
     * setMenuItems writes into this new list from then on.
     */
    public void setPopItems(ArrayList<PopItem> popItems) {
        this.popItems = popItems;
    }

    public ArrayList<PopItem> getExtensionItems() {
        return extensionItems;
    }

    /**
     * An extension adapter created after this call uses the new list; one created earlier keeps
     * the old one.
     */
    public void setExtensionItems(ArrayList<PopItem> extensionItems) {
        this.extensionItems = extensionItems;
    }

    public String getmExtensionTitle() {
        return mExtensionTitle;
    }

    /**
     * Read only when the popup is first built in showPopMenu.
     */
    public void setmExtensionTitle(String mExtensionTitle) {
        this.mExtensionTitle = mExtensionTitle;
    }

}
