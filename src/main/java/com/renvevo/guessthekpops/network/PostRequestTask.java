/*
 * Posts form data to a URL off the main thread and reports the outcome through a callback. The
 * caller passes the URL first and the payload second. The background step builds a form from the
 * payload and a time-based token, sends it with OkHttp, and returns the response body, or null on
 * an I/O error. Back on the main thread, a non-empty body goes to onSuccess and a null or empty
 * one goes to onEmpty, after onStart has already run before the request.
 */
package com.renvevo.guessthekpops.network;

import android.content.Context;
import android.os.AsyncTask;

import com.renvevo.guessthekpops.utils.StoreLauncher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Date;

@SuppressWarnings("deprecation")
public class PostRequestTask extends AsyncTask<String, String, String>{
	private Context context;

	private Callback callback;
	
	public PostRequestTask(Context context,Callback callback){
		this.context = context;
		this.callback = callback;
	}
	
	protected void onPreExecute(){
		super.onPreExecute();
		
		if(callback!=null)
			callback.onStart();
	}
	
	protected String doInBackground(String... params) {
        return  sendRequest(params);
	}
	
	protected void onPostExecute(String res) {
    	deliverResult(res);
    }

	protected String sendRequest(String... params) {
	
		String result = null;
		
		// Two params are required: params[0] is the URL and params[1] is the form value. Passing
		// fewer than two throws ArrayIndexOutOfBoundsException here, before any network work
		// starts.
		String datas = params[1];
		String url = params[0];
		
		try {
			OkHttpClient okClient = new OkHttpClient();
			
			// token is derived from the current time in seconds
			String token = StoreLauncher.makeToken(new Date().getTime()/1000+"");
			RequestBody formBody = new FormEncodingBuilder().add("datas", datas).add("token", token).build();
			
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = okClient.newCall(request).execute();
			
			try {
				result = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
	
	protected void deliverResult(String result) {
		super.onPostExecute(result);

		if(result!=null&&!result.isEmpty()) {
			if(callback!=null)
				callback.onSuccess(result);
		} else {
			if(callback!=null)
				callback.onEmpty();
		}
	}
	
	/**
	 * Every callback method is invoked from onPreExecute or onPostExecute, which AsyncTask runs on
	 * the main thread, so implementations may touch views directly.
	 */
	public interface Callback{
		void onStart();
		void onSuccess(String result);
		void onEmpty();
	}
}
