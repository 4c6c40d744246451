/*
 * Opens a URL from a DinamicX event and then sends a P4P click with the context data. When the
 * user context is a DinamicContext, the spmc of the bound component, or of the component it is
 * attached to, is written into the URL as the spm query parameter, with its last segment replaced
 * by the optional second argument; appendSpmD and appendUriQuery do that rewriting. Otherwise the
 * URL is opened unchanged. Navigation errors are swallowed, so the click report still runs.
 */
package com.alibaba.wireless.roc.dinamicx.eventhandler;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Set;

/**
 * 打开链接
 * 可拼接spmc和spmd到链接的spm参数
 */

public class DXOpen_urlEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_OPEN_URL = 5291123183607710316L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if(args == null)
            return;

        if(context != null){

            // instanceof is false for a null user context, so that case takes the plain branch
            // below.
            boolean isDinamicX2 = context.getDxUserContext() instanceof DinamicContext;
            if(isDinamicX2){

                DinamicContext dinamicContext = (DinamicContext)context.getDxUserContext();

                String url = "";
                String spmd = "";
                if(args.length > 0){
                    url = args[0].toString();
                    if(args.length > 1){
                        spmd = args[1].toString();
                    }
                }

                String spm = "";
                if(dinamicContext != null){
                    RocUIComponent component = dinamicContext.getUiComponent();
                    // An attached component, when present, supplies the spmc in place of the
                    // component itself.
                    if(component != null && component.getAttachedUIComponent() != null){
                        component = component.getAttachedUIComponent();
                    }
                    // The spmc is read only when the URL text has no spm anywhere, so an spm
                    // already in the link is left alone.
                    if(component != null && component.mRocComponent != null && !url.contains("spm")){
                        spm = component.mRocComponent.getSpmc();
                    }
                }
                // 直接拼接spmd
                if(!TextUtils.isEmpty(spm)){
                    // 有spmd,才拼接spmd
                    if(!TextUtils.isEmpty(spmd)){
                        spm = appendSpmD(spm, spmd);
                    }
                }

                // 将spm追加到url参数中
                if(!TextUtils.isEmpty(spm)){
                    url = appendUriQuery(url, spm);
                }
                try {
                    Uri uri = Uri.parse(url);
                    // 视频链接走播放页
                    if ("media.cdn.example".equals(uri.getHost())) {
                        // The full URL, spm included, is percent-encoded into the videoUrl
                        // parameter of the fixed player page, which is opened instead.
                        url = "http://player.shop.example/index.html?videoUrl=" + Uri.encode(url);
                        uri = Uri.parse(url);
                        Nav.from(null).to(uri);
                    }else{
                        Nav.from(null).to(uri);
                    }
                }catch (Exception e){

                }
            }else{
                // 非DinamicContext，不拼接spm

                String url = "";
                if(args.length > 0){
                    url = args[0].toString();
                }

                try {
                    Uri uri = Uri.parse(url);
                    Nav.from(null).to(uri);
                }catch (Exception e){

                }
            }

            // Runs after either branch and even after a failed navigation, as long as the context
            // has data.
            if(context.getData() != null){
                ClickHelper.p4pClick(context.getData());
            }
        }
    }

    /**
     * Returns spm unchanged when either part is empty; otherwise splits on literal dots and lets
     * the array overload swap in spmd.
     */
    private String appendSpmD(String spm, String spmd){
        if(TextUtils.isEmpty(spm) || TextUtils.isEmpty(spmd))
            return spm;

        String[] ar = spm.split("\\.");

        return appendSpmD(ar, "", spmd);
    }

    /**
     * Rebuilds the dotted string, putting spmd in the last slot and spmb in the second-to-last
     * when each is non-empty; a.b.c.d with empty spmb and spmd x gives a.b.c.x, and a single
     * segment c gives x. A null array returns the empty string.
     */
    private String appendSpmD(String[] ar, String spmb, String spmd){
        if(ar == null)
            return "";

        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0 ; i < ar.length; i++){
            if(i == ar.length - 1 && !TextUtils.isEmpty(spmd)){
                stringBuilder.append(spmd);
            }else if(i == ar.length - 2 && !TextUtils.isEmpty(spmb)){
                stringBuilder.append(spmb);
            } else{
                stringBuilder.append(ar[i]);
            }

            if(i != ar.length - 1){
                stringBuilder.append(".");
            }
        }

        return stringBuilder.toString();
    }

  /**
   * Sets spm to addition and returns the new URL string; an empty url or addition returns url
   * untouched. With no spm value, ?k=v becomes ?k=v&spm=addition.
   */
  public String appendUriQuery(String url, String addition){
      if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(addition)){
          Uri uri = Uri.parse(url);
          String spm = uri.getQueryParameter("spm");
          Uri targetUri;

          // spm空,直接添加spm
          // spm非空，替换原有spm
          if (TextUtils.isEmpty(spm)) {
              targetUri = uri.buildUpon().appendQueryParameter("spm", addition).build();
          }else {
              // 将所有参数拿出
              Set<String> queryKeys = uri.getQueryParameterNames();
              // With an existing spm, the query is cleared and rebuilt key by key; each other key
              // keeps only its first value, so repeated keys collapse to one.
              Uri.Builder builder = uri.buildUpon().clearQuery();
              for (String queryKey : queryKeys) {
                  if("spm".equals(queryKey)){
                      builder.appendQueryParameter(queryKey, addition);
                      continue;
                  }
                  builder.appendQueryParameter(queryKey, uri.getQueryParameter(queryKey));
              }
              targetUri = builder.build();
          }
          url = targetUri.toString();
      }

      return url;
  }
}
