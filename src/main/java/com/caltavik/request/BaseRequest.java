/*
 * Base for the app's Volley requests. It adds the shared params and the signed summary, builds GET
 * query strings, and owns one static queue plus a main-thread delivery. start creates the queue on
 * first use, then either parses and delivers a fresh cache entry directly or adds the request to
 * the queue. getParams clears the time stamp before calling getSummary, so each build signs the
 * same stamp it sends. The dialog opened by the three-argument start is closed when either outcome
 * is delivered. Subclasses supply the URL, the summary, any extra params and the parser.
 */
package com.caltavik.request;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.caltavik.application.ZdwApplication;
import com.caltavik.util.DialogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.cookie.DateUtils;

@SuppressWarnings("javadoc")
public abstract class BaseRequest<T> extends Request<T> {
	/**
	 * Posts cache hits to the main thread, so listeners run on the same thread as for network
	 * replies.
	 */
	private static ExecutorDelivery sDelivery;
	private static RequestQueue sQueue;
	/**
	 * Holds the query string of the request this thread is performing. performRequest sets it and
	 * rewriteUrl reads it within the same call.
	 */
	private static final ThreadLocal<String> sQuery = new ThreadLocal<String>();
	private Context context;
	private Dialog dialog;
	private Response.Listener<T> listener;
	private Response.ErrorListener errorListener;
	/** The time stamp of the params being built, so that the summary signs the one sent. */
	private String timeStamp;

	/**
	 * @param context
	 * @param method
	 */
	public BaseRequest(Context context, int method) {
		super(method, null, null);
		this.context = context;
		// The timeout is 6000 ms with one retry and a backoff multiplier of 1, so the retry waits
		// 6000 + 6000 × 1 = 12,000 ms.
		this.setRetryPolicy(new DefaultRetryPolicy(6 * 1000, 1, 1f));
	}

	public Context getContext() {
		return context;
	}

	protected int cacheTime() {
		return 0;// 默认不缓存
	}

	/**
	 * 开始请求
	 * 
	 * @param listener 监听请求成功
	 * @param errorListener 监听请求失败
	 */
	public void start(Response.Listener<T> listener, Response.ErrorListener errorListener) {
		if (ZdwApplication.debug) {
			System.out
					.println(this.getClass().getSimpleName() + " start --> "
							+ getUrl() + getGetBody());
		}
		// Built once, from the first caller's context, and reused by every later request.
		if (sQueue == null) {
			// A GET is sent to getUrl() + getGetBody(), on the host of the server setting.
			sQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String url) {
					return serverUrl(url) + sQuery.get();
				}
			}) {
				@Override
				public HttpResponse performRequest(Request<?> request, Map<String, String> headers)
						throws IOException, AuthFailureError {
					// The cast holds only while every request on this queue is a BaseRequest.
					sQuery.set(((BaseRequest<?>) request).getGetBody());
					return super.performRequest(request, headers);
				}
			});
			sDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
		}
		this.listener = listener;
		this.errorListener = errorListener;
		// The entry is looked up before the branch but is read only when cacheTime is nonzero.
		Cache.Entry entry = sQueue.getCache().get(getCacheKey());
		if (cacheTime() == 0) {
			sQueue.add(this);
		} else if (entry != null
				&& entry.serverDate + cacheTime() * 60 * 1000 > System
						.currentTimeMillis()) {
			// A cache hit skips the queue. The body is parsed on the calling thread, then posted
			// through sDelivery.
			Response<T> response = parseNetworkResponse(new NetworkResponse(
					entry.data, entry.responseHeaders));
			sDelivery.postResponse(this, response);
		} else {
			// This branch covers a missing or expired entry. Volley sets serverDate to 0 when the
			// reply had no Date header, so such an entry always counts as expired here.
			sQueue.add(this);
		}
	}

	/**
	 * 开始请求
	 * 
	 * @param message 请求时的loading描述
	 * @param listener 监听请求成功
	 * @param errorListener 监听请求失败
	 */
	public void start(String message, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The dialog is shown before the request starts, and deliverResponse or deliverError
		// closes it.
		dialog = DialogUtil.getProgressDialog(getContext(), message);
		dialog.show();
		start(listener, errorListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(T response) {
		DialogUtil.dismissDialog(dialog);
		if (listener != null)
			listener.onResponse(response);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deliverError(VolleyError error) {
		if (ZdwApplication.debug) {
			System.out.println(this.getClass().getSimpleName()
					+ " deliverError --> " + error);
		}
		DialogUtil.dismissDialog(dialog);
		// Without an error listener, the user gets the toast that showErrorMessage picks.
		if (errorListener != null)
			errorListener.onErrorResponse(error);
		else
			showErrorMessage(error);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.0.1");
		params.put("appType", "0");
		// Clearing first makes getTimeStamp build a new stamp, and the summary on the next lines
		// reuses that same stamp.
		timeStamp = null;
		params.put("timeStamp", getTimeStamp());
		params.put("summary", getSummary());
		return params;
	}

	/**
	 * The URL on the backend that the system property zdw.server names (for example
	 * http://127.0.0.1:8080); without it the URL stays as written.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("zdw.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/**
	 * The query string of a GET's params ("?a=1&b=2"); empty for other methods.
	 */
	public String getGetBody() {
		if (getMethod() != Method.GET) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Each call rebuilds the params, so each query carries a fresh time stamp. Parameter
			// order follows HashMap iteration and is not fixed.
			for (Map.Entry<String, String> e : getParams().entrySet()) {
				sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (AuthFailureError | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	protected String getTimeStamp() {
		if (timeStamp == null) {
			// Built once per params build and reused until getParams clears it again.
			timeStamp = DateUtils.formatDate(new Date(), "yyyyMMddhhmmss");
		}
		return timeStamp;
	}

	protected abstract String getSummary();

	private void showErrorMessage(VolleyError error) {
		String message = null;
		// Matching is by exact class, so a subclass of any of these errors falls through to the
		// generic server-error text.
		if (InterfaceError.class == error.getClass()) {
			message = error.getMessage();
		} else if (ParseError.class == error.getClass()) {
			message = "服务端返回格式不对";
		} else if (NoConnectionError.class == error.getClass()) {
			message = "当前网络不可用，请检查你的网络设置";
		} else if (TimeoutError.class == error.getClass()) {
			message = "连接超时";
		} else {
			message = "服务器错误";
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static class InterfaceError extends VolleyError {
		private static final long serialVersionUID = 1L;

		public InterfaceError(String exceptionMessage) {
			super(exceptionMessage);
		}
	}
}
