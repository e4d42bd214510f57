/*
 * Holds a fixed request configuration: a base path, the header map as passed, and an application
 * context taken from the callback when it is a View, otherwise null.
 */
package app.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public final class BaseConfig {

    public static final Object lock = new Object();

	public final Context context;
	
	/**************************************************************************************
	 * 以"/"结尾的基础路径
	 **************************************************************************************/
	public final String baseUrl;
	
	public final HashMap headers;
	
	public BaseConfig(Drawable.Callback callback, String baseUrl, HashMap headers){
		// The emptiness check runs first, so null or empty paths are stored unchanged and charAt
		// is never reached; a non-empty path without a trailing slash gets one, so "api/v1"
		// becomes "api/v1/".
		if (TextUtils.isEmpty(baseUrl) || baseUrl.charAt(baseUrl.length() - 1) == '/') {
            this.baseUrl = baseUrl;
        } else {
            this.baseUrl = baseUrl + '/';
        }
        this.headers = headers;
        if (callback instanceof View) {
			context = ((View) callback).getContext().getApplicationContext();
        } else {
			context = null;
        }

	}
	
}
