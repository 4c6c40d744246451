/*
 * Wraps three asynchronous network calls made through AliApiProxy and reports each outcome to a
 * DataFetchCallBack through onSucess or onFail. fetchData validates a numeric offer id, requests
 * offer details and attaches the raw response bytes to the parsed result. checkWangwangOnline
 * queries a status by foreign id. reqChtRecommemd first checks a static MemCache keyed by its
 * arguments; otherwise it queries recommendations and caches a successful answer for 60 seconds.
 * The last two hand their callbacks to Handler_.post, while fetchData calls its callback directly
 * inside onDataArrive.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.cache.MemCache;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.windvane.net.WWMtopRequest;
import com.alibaba.wireless.windvane.net.WWMtopResponse;
import com.alibaba.wireless.windvane.net.WWStatusCheckResult;

public class OfferDataFetch {	
	public static void fetchData(String offerId, final String sk, final DataFetchCallBack<OfferDetailData> callBack){
		// An empty or null offer id fails at once, with no network call.
		if (TextUtils.isEmpty(offerId)) {
			callBack.onFail();
			return;
		}		
		try {
			// Parsing only checks that the id is a decimal long: "123" continues, while "12a" or a
			// value above Long.MAX_VALUE throws NumberFormatException and fails. The parsed value
			// is discarded.
			Long.valueOf(offerId);
		} catch(Exception ex) {
			if (callBack != null) {
				callBack.onFail();
			}
			return;
		}
		OfferDetailRequest request = new OfferDetailRequest();		
		request.setOfferId(offerId);
		if (!TextUtils.isEmpty(sk)) {
			// A non-empty sk is sent as the URL parameter string "sk=<value>"; when sk is empty,
			// no URL parameter is set.
			request.setUrlParam("sk=" + sk);
		}
		// fetchData uses the shared proxy from getApiProxy, while the other two methods create a
		// new AliApiProxy on each call.
		AliApiProxy proxy = AliApiProxy.getApiProxy();
		proxy.asyncApiCall(request, OfferDetailDataResponse.class, new NetDataListener() {
			@Override
			public void onDataArrive(NetResult dataNull) {
				if(Global.isDebug()){
					Log.i("OfferDataFetch", "onDataArrive");
				}
				// Any errCode other than "SUCCESS", including null, leads to onFail; putting the
				// constant first keeps a null errCode from throwing.
				if (!"SUCCESS".equals(dataNull.errCode)) {
					if (callBack != null) {
						callBack.onFail();
					}
					return;
				} else if (dataNull != null && dataNull.getData() != null) {
					// The cast relies on OfferDetailDataResponse.class having been passed as the
					// response type to asyncApiCall.
					OfferDetailDataResponse data = (OfferDetailDataResponse) dataNull.getData();
					OfferDetailData result = data.getData();
					if (result != null) {
						if (callBack != null) {
							// The raw response bytes are stored on the result before it is handed
							// on, so the callback receives both the parsed and the original data.
							result.setOriginalData(dataNull.bytedata);
							callBack.onSucess(result);
						}
					} else {
						if (callBack != null) {
							callBack.onFail();
						}
					}
				} else {
					if (callBack != null) {
						callBack.onFail();
					}
				}
			}
			
			@Override
			public void onProgress(String url, int total, int totalCount) {
				
			}
			
		}, null);
	}
	
	public static void checkWangwangOnline(String foreignId, final DataFetchCallBack<WWStatusCheckResult> callBack){
		WWMtopRequest request = new WWMtopRequest();
		request.setUid(foreignId);
		request.setSite("cnalichn");
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(request, WWMtopResponse.class, new NetDataListener() {
			@Override
			public void onProgress(String url, int total, int totalBytes) {
				
			}
			
			@Override
			public void onDataArrive(NetResult result) {
				// With no callback the response is dropped before anything is posted.
				if(callBack==null){
					return;
				}
				// Every outcome is wrapped in a Runnable and posted through Handler_, so onSucess
				// and onFail run from the posted task rather than inline in onDataArrive.
				Handler_ handler = Handler_.getInstance();
				if (!"SUCCESS".equals(result.errCode)) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFail();
						}
					});
				} else if (result.getData() != null) {
					WWMtopResponse wwMtopResponse = (WWMtopResponse) result.getData();
					final WWStatusCheckResult resultModel = wwMtopResponse.getData();
					if (resultModel != null) {
						handler.post(new Runnable() {
							public void run() {
								callBack.onSucess(resultModel);
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								callBack.onFail();
							}
						});
					}
				} else {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFail();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Static and shared by all calls, and created only after the first successful recommendation
	 * response, so the cache lookup is skipped until then.
	 */
	private static MemCache<SameStoreRecommendResponseData.SlaveOffer> sMemCache;//内存缓存，1分钟刷新一遍
	public static void reqChtRecommemd(final String offerId, final String sellerId, final String categoryId, final String version, final String bizScene,
			final DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer> callBack) {
		if(sMemCache!=null){
			// For example, offerId "1", sellerId "s", categoryId "c", version null and bizScene
			// "b" give the key "1|s|c|null|b|", because StringBuilder appends null as "null".
			SameStoreRecommendResponseData.SlaveOffer cache = sMemCache.getCache(getCacheKey(offerId,sellerId,categoryId,version,bizScene));
			if(cache!=null){
				// A cache hit calls onSucess synchronously on the caller's thread and never
				// reaches the network or Handler_.
				callBack.onSucess(cache);
				return;
			}
		}
		ChtRecommendRequest request = new ChtRecommendRequest();
		request.setOfferId(offerId);
		request.setSellerMemberId(sellerId);
		request.setPostCategoryId(categoryId);
		request.setBizScene(bizScene);
		// An empty or null version keeps the default VERSION "1.0".
		if (!TextUtils.isEmpty(version)) {
			request.setVERSION(version);
		}
		// 标示是聊天请求
		ChtRecommendRequest.ExtraParams param = new ChtRecommendRequest.ExtraParams();
		param.isCht = true;
		request.extraParams = param;
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, SameStoreRecommendResponse.class, new NetDataListener() {
			@Override
			public void onProgress(String url, int total, int totalBytes) {
			}

			@Override
			public void onDataArrive(NetResult result) {
				if (callBack == null) {
					return;
				}
				final Handler_ handler = Handler_.getInstance();
				if ("SUCCESS".equals(result.errCode) && result.getData() != null) {
					final SameStoreRecommendResponseData resultModel = ((SameStoreRecommendResponse) result.getData()).getData();
					// Success needs parsed data, a resultModel whose success is true, and a
					// non-null slaveOfferModel; any other combination posts onFail.
					if (resultModel != null && resultModel.resultModel != null && resultModel.resultModel.success == true && resultModel.slaveOfferModel != null) {
						if(sMemCache==null){
							sMemCache = MemCache.getInstance();
						}
						// Stores the answer for 60*1000L = 60000 ms under a key built from the
						// same arguments, so an identical call within that window is served from
						// the cache.
						sMemCache.cacheData(getCacheKey(offerId,sellerId,categoryId,version,bizScene),resultModel.slaveOfferModel,60*1000L);
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSucess(resultModel.slaveOfferModel);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFail();
							}
						});
					}
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFail();
						}
					});
				}
			}
		});
	}
	
	
	
	
	private static String getCacheKey(String... args){
		// Only null or empty args return null; reqChtRecommemd always passes five values, so it
		// always gets a string, even when every value is null.
		if(args==null||args.length==0){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(String s:args){
			sb.append(s);
			// A separator follows every element, including the last, so five arguments produce
			// five "|" characters and the key ends with one.
			sb.append("|");
		}
		return sb.toString();
	}

}
