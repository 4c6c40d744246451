/*
 * Lets the user set a target price and a quantity for one offer and save them as a low-price
 * reminder. onCreate reads the offer id and an optional edit id from the intent. It then starts a
 * query that fills the offer's image, title and price range, and, only when the edit id is
 * nonzero, a second query that prefills both inputs. Input filters limit what each field accepts,
 * and the two text watchers share the hasPriceEdit/hasNumberEdit flags so that save is enabled
 * only while both fields hold text. Saving first checks notification permission: when that is off
 * it shows a dialog instead of saving; otherwise it posts the values and, on success, broadcasts
 * refresh events and opens the reminder list.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.util.NotificationsUtils;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.RefreshLowerListEvent;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.QueryEditInfoResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryEditInfoResult;
import com.alibaba.wireless.favorite.offer.mtop.QueryOfferInfoResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryOfferInfoResult;
import com.alibaba.wireless.favorite.offer.mtop.SaveEditInfoResponseData;
import com.alibaba.wireless.search.util.UIUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavEditLowerPriceActivity extends AlibabaBaseLibActivity implements
    View.OnClickListener {

  private ImageService imageService;
  private ImageView cancelBtn;
  private TextView saveBtn;
  private AlibabaImageView goodImage;
  private TextView goodTitle;
  private TextView goodPrice;
  private EditText priceEdit;
  private EditText numberEdit;
  private static final String BOTTOM_TEXT =
      "设置成功后，系统会每天为您寻找符合条件的最新同款低价货源，"
          + "并通过<font color='#FF6000'>系统消息</font>向您传递商机";
  private TextView bottomText;
  private TextView priceUnit;
  private String offerId;
  /**
   * Zero means no earlier setting exists, which skips the prefill query in onCreate.
   */
  private long editId;

  /**
   * Written only by the two text watchers, each of which reads both flags to decide the save
   * button state.
   */
  private boolean hasPriceEdit;
  private boolean hasNumberEdit;

  public FavEditLowerPriceActivity() {
    imageService = ServiceManager.get(ImageService.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_fav_edit_lower_price);
    offerId = getIntent().getStringExtra("offerId");
    String idStr = getIntent().getStringExtra("id");
    // An absent or empty "id" extra leaves editId at 0, so the screen starts blank instead of
    // loading saved values.
    if (TextUtils.isEmpty(idStr)) {
      editId = 0;
    } else {
      editId = Long.valueOf(idStr);
    }
    initView();

    FavoriteBO.asyncQueryOfferInfo(offerId, new NetDataListener() {
      @Override
      public void onProgress(String apiKey, int progress, int total) {

      }

      @Override
      public void onDataArrive(final NetResult netResult) {
        // Each level of the response is checked before the cast; only the first result is shown,
        // so an empty result list is skipped.
        if (netResult.getData() != null && netResult.getData() instanceof QueryOfferInfoResponseData
            && ((QueryOfferInfoResponseData) netResult.getData()).data != null
            && ((QueryOfferInfoResponseData) netResult.getData()).data.rstModel != null
            && ((QueryOfferInfoResponseData) netResult.getData()).data.rstModel.result
            != null
            && !((QueryOfferInfoResponseData) netResult.getData()).data.rstModel.result
            .isEmpty()) {
          // Only the first result is shown; any further results are ignored.
          final QueryOfferInfoResult result = ((QueryOfferInfoResponseData) netResult
              .getData()).data.rstModel.result.get(0);
          // View updates are posted with runOnUiThread because they happen inside the network
          // callback.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              imageService.bindImage(goodImage, result.getOfferPicUrl220());
              goodTitle.setText(result.getSubject());
              // The low and high prices are joined by a hyphen into one range string, and the unit
              // label is revealed only once a price is available.
              String price =
                  String.valueOf(result.getLowPrice()) + "-"
                      + String.valueOf(result.getHighPrice());
              priceUnit.setVisibility(View.VISIBLE);
              goodPrice.setText(price);
            }
          });

        }
      }
    });

    // The two queries run independently, so either one may finish first.
    if (editId != 0) {
      FavoriteBO.asyncQueryOfferEditedInfo(editId, new NetDataListener() {
        @Override
        public void onProgress(String apiKey, int progress, int total) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
          if (netResult.getData() != null
              && netResult.getData() instanceof QueryEditInfoResponseData) {
            QueryEditInfoResponseData data = (QueryEditInfoResponseData) netResult.getData();
            // A missing level of the response leaves both fields empty without any message.
            if (data.data != null && data.data.rstModel != null
                && data.data.rstModel.result != null) {
              final QueryEditInfoResult result = data.data.rstModel.result;
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // setText passes through the input filters and fires the text watchers, so
                  // prefilling both fields can switch the save button on.
                  numberEdit.setText(String.valueOf(result.getUserPlanNum()));
                  priceEdit.setText(String.valueOf(result.getUserExpPrice()));
                }
              });
            }
          }
        }
      });
    }
  }

  private void initView() {
    cancelBtn = (ImageView) findViewById(R.id.bar_cancel);
    saveBtn = (TextView) findViewById(R.id.bar_save);
    goodImage = (AlibabaImageView) findViewById(R.id.compare_good_img);
    goodTitle = (TextView) findViewById(R.id.compare_good_title);
    goodPrice = (TextView) findViewById(R.id.compare_good_price);
    priceEdit = (EditText) findViewById(R.id.compare_below_price_input_edit);
    numberEdit = (EditText) findViewById(R.id.compare_good_number_input_edit);
    bottomText = (TextView) findViewById(R.id.compare_bottom_text1);
    priceUnit = (TextView) findViewById(R.id.compare_good_price_unit);

    // The constant holds inline HTML, so it is parsed to render its colored span.
    bottomText.setText(Html.fromHtml(BOTTOM_TEXT));

    cancelBtn.setOnClickListener(this);
    saveBtn.setOnClickListener(this);

    // This must run after setOnClickListener, because setting a listener makes the view clickable
    // again, which would undo the disabled state.
    changeSaveBtn(false);

    // setFilters replaces any filters the layout declared on the field.
    InputFilter priceInputFilter[] = {new PriceInputFilter()};
    priceEdit.setFilters(priceInputFilter);
    priceEdit.addTextChangedListener(new PriceTextWatcher());

    InputFilter numberInputFilter[] = {new NumberInputFilter()};
    numberEdit.setFilters(numberInputFilter);
    numberEdit.addTextChangedListener(new NumberTextWatcher());

    UIUtil.showInputKeyboard(this, priceEdit);
  }

  /**
   * Disabling clears clickability, so taps on save are ignored until both fields have text; the
   * color shows the state.
   */
  private void changeSaveBtn(boolean enable) {
    if (enable) {
      saveBtn.setClickable(true);
      saveBtn.setTextColor(getResources().getColor(R.color.fav_lower_price_orange_color));
    } else {
      saveBtn.setClickable(false);
      saveBtn
          .setTextColor(getResources().getColor(R.color.fav_lower_price_orange_unclickable));
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.bar_cancel) {
      finish();
    } else if (v.getId() == R.id.bar_save) {
      goToSave();
    }
  }

  /**
   * On API 24 and above the NotificationManager answers directly. On API 19–23 the app's uid and
   * package are checked against the OP_POST_NOTIFICATION app-op through reflection. Any reflection
   * failure, and any older API level, returns true, so saving is not blocked there.
   */
  public boolean areNotificationsEnabled(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NotificationManager manager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      return manager.areNotificationsEnabled();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      AppOpsManager mAppOps = (AppOpsManager) context
          .getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = context.getApplicationInfo();
      String pkg = context.getApplicationContext().getPackageName();
      int uid = appInfo.uid;

      try {
        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass
            .getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                String.class);
        Field opPostNotificationValue = appOpsClass
            .getDeclaredField("OP_POST_NOTIFICATION");

        // The field is static, so the argument passed to get is ignored.
        int value = (int) opPostNotificationValue.get(Integer.class);
        return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
            == AppOpsManager.MODE_ALLOWED);
      } catch (ClassNotFoundException | NoSuchMethodException
          | NoSuchFieldException | InvocationTargetException | IllegalAccessException
          | RuntimeException e) {
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * The click is logged before the permission check, so it counts even when the dialog stops the
   * save.
   */
  private void goToSave() {
    FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceSetUp_SaveBtn");
    if (!areNotificationsEnabled(FavEditLowerPriceActivity.this)) {
      UTLog.viewExpose("Popup_OpenPush");
      // Neither dialog button saves; the user must tap save again after returning from settings.
      NoticeDialog.ShowDialogWith2Btn(FavEditLowerPriceActivity.this, "您忘记开启了推送",
          "暂不打开", "立即开启", new NoticeDialog.CallbackFor2() {
            @Override
            public void onleftClick() {
              FavoriteUTConstants.utClickWithViewSpmCnt("Popup_OpenPush_NoBtn");
            }

            @Override
            public void onRightClick() {
              FavoriteUTConstants.utClickWithViewSpmCnt("Popup_OpenPush_OkBtn");
              NotificationsUtils.startAppSetting(FavEditLowerPriceActivity.this);
            }
          });
    } else {
      // Both values are sent as the raw text that the filters let through.
      String priceSave = priceEdit.getText().toString();
      String numberSave = numberEdit.getText().toString();
      FavoriteBO.asyncSaveEditInfo(offerId, priceSave, numberSave, new NetDataListener() {
        @Override
        public void onProgress(String apiKey, int progress, int total) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
          if (netResult.getData() != null
              && netResult.getData() instanceof SaveEditInfoResponseData) {
            SaveEditInfoResponseData data = (SaveEditInfoResponseData) netResult.getData();
            if (data.data != null && data.data.rstModel != null) {
              // On success, RefreshLowerListEvent makes FavLowerListFragment reload its list, and
              // the drag-to-refresh event is posted before navigating away. A false result shows a
              // toast, while a malformed response does nothing.
              if (data.data.rstModel.result) {
                EventBus.getDefault().post(new RefreshLowerListEvent());
                EventBus.getDefault()
                    .post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
                goToLowerList();
              } else {
                ToastUtil.show(getApplicationContext(), "保存失败");
              }

            }
          }
        }

      });
    }
  }

  private void goToLowerList() {
    Uri uri = Uri.parse("https://lowpricereminder.m.market.example/index.html");
    Nav.from(null).to(uri);
  }


  /**
   * Accepts digits only for the quantity field and rejects a leading "0".
   */
  public class NumberInputFilter implements InputFilter {

    /**
     * the pointer we need filter
     */
    private static final String POINTER = ".";

    /**
     * only can input two number, not care about this dot
     */
    public static final int POINTER_LENGTH = 2;

    Pattern p = Pattern.compile("([0-9])*");


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
        Spanned dest, int dstart, int dend) {
      String sourceText = source.toString();
      String destText = dest.toString();

      //if delete the char, source is null value
      if (TextUtils.isEmpty(sourceText)) {
        // Deletion arrives as empty source. When removing text that starts at position 0 and the
        // old text has "." at index 1, "0" replaces it: deleting "5" from "5.2" gives "0.2".
        if(dstart == 0&&destText.indexOf(POINTER)==1){
          return "0";
        }else {
          return "";
        }
      }

      Matcher m = p.matcher(source);
      if(!m.matches()){
        return "";
      }

      if (POINTER.equals(source) && dstart == 0) {
        return "0";
      }

      // A "0" inserted at the start is dropped, so typing 0 into an empty field leaves it empty.
      if("0".equals(source)&&dstart == 0){
        return "";
      }

      // Only the input is returned, so a replacement of a non-empty span drops the old
      // characters.
      return sourceText;

    }
  }

  /**
   * Accepts digits and at most one dot for the price field, with at most two digits after the dot.
   */
  public class PriceInputFilter implements InputFilter {

    /**
     * the pointer we need filter
     */
    private static final String POINTER = ".";

    /**
     * only can input two number
     */
    public static final int POINTER_LENGTH = 2;

    Pattern p = Pattern.compile("([0-9]|\\.)*");


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
        Spanned dest, int dstart, int dend) {
      String sourceText = source.toString();
      String destText = dest.toString();

      //if delete the char, source is null value
      if (TextUtils.isEmpty(sourceText)) {
        if (dstart == 0 && destText.indexOf(POINTER) == 1) {
          return "0";
        } else {
          return "";
        }
      }

      //can input,just Character number, the '.' , can't input space
      Matcher m = p.matcher(source);

      // Once the field holds a dot, a second dot is refused and the decimal length is capped.
      if (destText.contains(POINTER)) {
        if (!m.matches()) {
          return "";
        }
        if (POINTER.equals(source)) { //only one pointer,can't input pointer
          return "";
        } else {
          int index = destText.indexOf(POINTER);
          // The length counts the dot plus the digits after it. For "12.5", index 2 gives length
          // 2, so inserting after the dot is allowed and yields "12.55". For "12.55" the length is
          // 3, which exceeds 2, and dstart 3 is past the dot, so the input is refused. Inserting
          // before the dot is still allowed.
          int length = destText.trim().length() - index;
          if(length > POINTER_LENGTH&&dstart>index){ //to limit pointer length
            return "";
          }
        }
      } else {
        if (!m.matches()) {
          return "";
        }
        // A dot typed at the start becomes "0.", so "." in an empty field shows "0.".
        if (POINTER.equals(source) && dstart == 0) {
          return "0.";
        }
        // A leading "0" is refused, so a value below one is entered by starting with the dot.
        if("0".equals(source)&&dstart == 0){
          return "";
        }
      }
      return sourceText;

    }
  }

  /**
   * Sets hasPriceEdit from whether the price field is non-empty, then enables save only if the
   * number flag is also set.
   */
  private class PriceTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().length() > 0) {
        hasPriceEdit = true;
      } else {
        hasPriceEdit = false;
      }

      if (hasNumberEdit && hasPriceEdit) {
        changeSaveBtn(true);
      } else {
        changeSaveBtn(false);
      }

    }
  }

  /**
   * Mirrors PriceTextWatcher for the quantity field, updating hasNumberEdit and re-evaluating the
   * same two-flag condition.
   */
  private class NumberTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

      if (s.toString().length() > 0) {
        hasNumberEdit = true;
      } else {
        hasNumberEdit = false;
      }

      if (hasNumberEdit && hasPriceEdit) {
        changeSaveBtn(true);
      } else {
        changeSaveBtn(false);
      }

    }

  }
}
