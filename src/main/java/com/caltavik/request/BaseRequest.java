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
import com.android.volley.toolbox.Volley;
import com.caltavik.application.ZdwApplication;
import com.caltavik.util.DialogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.cookie.DateUtils;

@SuppressWarnings("javadoc")
public abstract class BaseRequest<T> extends Request<T> {
	private static ExecutorDelivery sDelivery;
	private static RequestQueue sQueue;
	private Context context;
	private Dialog dialog;
	private Response.Listener<T> listener;
	private Response.ErrorListener errorListener;

	/**
	 * @param context
	 * @param method
	 */
	public BaseRequest(Context context, int method) {
		super(method, null, null);
		this.context = context;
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
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context);
			sDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
		}
		this.listener = listener;
		this.errorListener = errorListener;
		Cache.Entry entry = sQueue.getCache().get(getCacheKey());
		if (cacheTime() == 0) {
			sQueue.add(this);
		} else if (entry != null
				&& entry.serverDate + cacheTime() * 60 * 1000 > System
						.currentTimeMillis()) {
			Response<T> response = parseNetworkResponse(new NetworkResponse(
					entry.data, entry.responseHeaders));
			sDelivery.postResponse(this, response);
		} else {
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
		params.put("timeStamp", getTimeStamp());
		params.put("summary", getSummary());
		return params;
	}

	protected String getTimeStamp() {
		return DateUtils.formatDate(new Date(), "yyyyMMddhhmmss");
	}

	protected abstract String getSummary();

	private void showErrorMessage(VolleyError error) {
		String message = null;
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
