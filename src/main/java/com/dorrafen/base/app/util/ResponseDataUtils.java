/*
 * Interprets server replies and reports request failures. checkResponse turns a reply into an
 * exception: code 100 becomes AppException when a session handler is set, and any other non-zero
 * or missing code becomes AppStateException. handleError dismisses the loading dialog and then
 * reacts to the failure. It calls the session handler for AppException and toasts the message of
 * an AppStateException. Otherwise it shows a generic network error toast. The session handler is a
 * static field shared by all callers.
 */
package com.dorrafen.base.app.util;

import android.content.Context;

import com.dorrafen.base.app.AppContextHolder;
import com.dorrafen.base.app.R;
import com.dorrafen.base.app.exception.AppException;
import com.dorrafen.base.app.exception.AppStateException;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.network.ContextInitializer;

import rx.exceptions.CompositeException;

public final class ResponseDataUtils {
	
	public static ContextInitializer sessionHandler;
	
	private ResponseDataUtils() {
		
	}

	public static ContextInitializer getSessionHandler() {
		return sessionHandler;
	}
	
	public static void setSessionHandler(ContextInitializer sessionHandler) {
		ResponseDataUtils.sessionHandler = sessionHandler;
	}

	/**
	 * Falls back to the default for a null reply or a null or empty message; for example, msg ""
	 * with default "x" yields "x".
	 */
	public static String getMessage(ResponseData<?> responseData, String defaultMessage) {
		if (responseData == null 
				|| responseData.getMsg() == null
					|| "".equals(responseData.getMsg())) {
			return defaultMessage;
		}
		return responseData.getMsg();
	}

	public static String getMessage(ResponseData<?> responseData, int defaultRes) {
		Context appContext = AppContextHolder.getContext();
		return getMessage(responseData, appContext.getString(defaultRes));
	}

	public static void dismissLoading(Context context) {
		if (context != null) {
			LoadingDialogs.dismissDialog(context);
		}
	}

	public static void handleError(Context context, Throwable t) {
		Logger.warn("ResponseDataUtil",  t.getMessage(),  t);

		if (context != null) {
				LoadingDialogs.dismissDialog(context);
		}

		// A composite error is reported through its last cause
		Throwable cause = t;
		if ((t instanceof CompositeException)) {
			CompositeException composite = (CompositeException)t;
			if ((composite.getExceptions() != null) && (!composite.getExceptions().isEmpty())) {
				cause = composite.getExceptions().get(composite.getExceptions().size() - 1);
			}
		}
		// An AppException returns here only when a session handler is set; without one it falls
		// through to the checks below.
		if ((cause instanceof AppException) && (ResponseDataUtils.getSessionHandler() != null)) {
			ResponseDataUtils.getSessionHandler().initialize(context);
			return;
		} 
		if ((cause instanceof AppStateException)) {
			String msg = cause.getMessage();
			// An AppStateException with a null or empty message also ends in the generic toast.
			if ((msg != null) && (!"".equals(msg))) {
				ToastUtils.showToast(msg);
				return;
			} 
		}
		ToastUtils.showToast(R.string.error_network_unknown);
	}

	public static boolean isSuccess(ResponseData<?> responseData) {
		return (responseData != null) && (responseData.getCode() != null) && (responseData.getCode().intValue() == 0);
	}

	public static boolean isSessionExpired(ResponseData<?> responseData) {
		return (responseData != null) && (responseData.getCode() != null) && (100 == responseData.getCode().intValue());
	}

	public static void checkResponse(ResponseData<?> responseData) {
		// Expiry is checked first because code 100 is also non-zero; without a session handler, an
		// expired session is reported as an ordinary AppStateException.
		if ((ResponseDataUtils.getSessionHandler() != null) && (ResponseDataUtils.isSessionExpired(responseData))) {
			String msg = ResponseDataUtils.getMessage(responseData, R.string.error_network_session);

			throw new AppException(msg);
		} 
		if (!ResponseDataUtils.isSuccess(responseData)) {
			String msg = ResponseDataUtils.getMessage(responseData, R.string.error_network_unknown);
			throw new AppStateException(msg);
		} 
	}
	
}
