/*
 * Uploads named file contents for one suggestion id as a POST request. The first map given to
 * execute has file names as keys and contents as values. doInBackground turns it into two matching
 * lists in an UploadFilesRequest and passes that to NetService.asynConnect with a listener. The
 * task itself always returns null; the reply comes through the listener, which only logs the
 * response model when data arrives.
 */
package com.alibaba.wireless.logcenter;

import android.os.AsyncTask;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.logcenter.mtop.UploadFilesRequest;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponse;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UploadFilesAsync extends AsyncTask<Map<String,String>, String, String>
{
	private static final String TAG = "UploadFilesAsync";
	/**
	 * Set once in the constructor and copied into the request this task sends.
	 */
	private long mSuggestionId;
    
	public UploadFilesAsync(long suggestionId) 
    {
		mSuggestionId = suggestionId;
    }
	
	@Override
	protected String doInBackground(Map<String,String>... params) 
	{
		// Only the first map passed to execute is used; any further maps are ignored.
		setRequest(params[0], new V5RequestListener2<UploadFilesResponseData>() 
		{
			@Override
			public void onUIDataArrive(Object source,UploadFilesResponseData data)
			{
				if(data != null)
				{
					Log.d(TAG, "onUIDataArrive, model: " + data.getModel());
				}
			}

			@Override
			public void onUINoData() 
			{
			}

			@Override
			public void onUINoNet() 
			{
			}

			@Override
			public void onUIProgress(final Object source, String task,int p, int max) 
			{
			}
		});
		// The task returns once the request has been passed on; it carries no result of its own.
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
	}
	
	private void setRequest(Map<String,String> filePaths, NetDataListener netDataListener)
	{
		UploadFilesRequest request = new UploadFilesRequest();
		List<String> fileNameList = new ArrayList<String>();
		List<String> fileContentList = new ArrayList<String>();

		request.setSuggestionId(mSuggestionId);
		 
		// Each name and its content are added in the same pass, so index i of both lists refers to
		// the same file. The map's iteration order sets the order of the lists.
		Iterator<Entry<String, String>> iterator = filePaths.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			fileNameList.add((String)entry.getKey());
			fileContentList.add((String)entry.getValue());
		}	
		
		request.setFileNameList(fileNameList);
		request.setFileContentList(fileContentList);
		
		NetRequest netRequest = new NetRequest(request, UploadFilesResponse.class);
		netRequest.setMethodPost(true);
		NetService service = ServiceManager.get(NetService.class);
		// The listener passed in receives the UploadFilesResponseData or the no-data, no-network
		// and progress callbacks.
		service.asynConnect(netRequest, netDataListener);
	}
}
