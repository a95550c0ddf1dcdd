/*
 * Does all its setup in the constructor on the calling thread: it builds the JSON, logs it under
 * the RemotePinger tag and starts the task, so creating one sends the ping. The background step
 * makes a single attempt with the encoded JSON as the str parameter and only logs a failure.
 */
package ohho.android.paint.kids.kids;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import extra.com.HttpFetcher;
import extra.com.RequestJson;

import java.net.URLEncoder;

/**
 * Tells the app server about an event in the background: type 1 is a launch of the package
 * named by value, type 2 an install offered for the app link value. The answer is not read.
 */
public final class RemotePinger extends AsyncTask<Void, Void, Void> {
	private final String requestUrl;
	private final String request;

	public RemotePinger(Context context, int type, String value) {
		request = RequestJson.buildRequest(String.valueOf(type), value);
		requestUrl = splash.requestUrl(context);
		Log.d("RemotePinger", request);
		execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpFetcher.fetch(requestUrl + "str=" + URLEncoder.encode(request, "utf-8"), 0);
		} catch (Exception e) {
			Log.e("RemotePinger", "ping failed", e);
		}
		return null;
	}
}
