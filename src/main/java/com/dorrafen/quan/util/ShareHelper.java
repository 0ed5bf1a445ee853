/*
 * Shares content from an Activity to QQ, QZone, WeChat and WeChat Moments through ShareSDK, or by
 * SMS and clipboard copy. Callers first set text, url and optionally imageUrl with the setters.
 * They then either call a share method directly or show one of two bottom popups, whose clicks are
 * routed by view id to those methods. Each platform method fills that platform's ShareParams from
 * the shared fields and calls share with a listener that ignores every outcome. Without an
 * imageUrl, the launcher icon bitmap is sent instead.
 */
package com.dorrafen.quan.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.ui.popup.SharePopupWindow;

import java.util.HashMap;

public class ShareHelper {
	private Activity activity;
	private String imageUrl;
	/**
	 * Its three callbacks are empty, so success, error and cancel give the user no feedback.
	 */
	private PlatformActionListener listener;
	/**
	 * False by default for a boolean field, which makes each share a web page share rather than a
	 * video share.
	 */
	private boolean videoShare;
	private String text;
	private String url;

	public static String getWechatAuthUrl(String topicId) {
		// Each %% becomes a single % after formatting, so the already percent-encoded redirect_uri
		// survives; only %s is replaced, by the topic id exactly as given.
		return String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=https%%3a%%2f%%2fcloud.share.example%%2fprivate%%2fapp%%2fwxshare%%2ftopic%%2f%%3fid%%3d%s&response_type=code&scope=snsapi_base&state=123#wechat_redirect", topicId);
	}

	public ShareHelper(Activity activity) {
		this.activity = activity;

		listener = new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
			}

			@Override
			public void onError(Platform platform, int action, Throwable error) {

			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		};
	}
	
	public void showShareMenu(){
		LinearLayout share = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.bottom_share_popupwindow,	null);
		SharePopupWindow menuWindow = new SharePopupWindow(activity, share);
		menuWindow.setAnimationStyle(R.style.BottomPopupAnimation);
		// Anchored to the decor view with Gravity.BOTTOM and zero offsets, so the menu appears at
		// the bottom edge of the activity's window.
		menuWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		
		menuWindow.setListener(new SharePopupWindow.ShareListener() {
			@Override
			public void onShare(View v) {
				// Each case id belongs to an item in bottom_share_popupwindow; clicks on any other
				// view do nothing.
				switch (v.getId()) {
				case R.id.share_qzone_ll:
					shareToQzone();
					break;
				case R.id.share_QQfriends_ll:
					shareToQQ();
					break;
				case R.id.share_weixin_moments_ll:
					shareToWechatMoments();
					break;
				case R.id.share_weixin_friends_ll:
					shareToWechat();
					break;
				default:
					break;
				}
				
			}
		});
	}

	public void showShortShareMenu() {
		// Same popup setup as showShareMenu, but with the layout that offers SMS and text copy.
		LinearLayout share = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.bottom_share1_popupwindow, null);
		SharePopupWindow menuWindow = new SharePopupWindow(activity, share);
		menuWindow.setAnimationStyle(R.style.BottomPopupAnimation);
		menuWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		menuWindow.setListener(new SharePopupWindow.ShareListener() {
			@Override
			public void onShare(View v) {
				switch (v.getId()) {
					case R.id.share_shortmessage_ll:
						shareBySms();
						break;
					case R.id.share_text_ll:
						copyText();
						break;
					default:
						break;
				}
			}
		});
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void shareBySms() {
		// ACTION_VIEW with the SMS MIME type and an "sms_body" extra opens a messaging app with
		// the text prefilled; no recipient is set.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", text);
		intent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(intent);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void copyText() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "分享" only describes the clip; the copied content is text.
		ClipData clip = ClipData.newPlainText("分享", text);
		clipboard.setPrimaryClip(clip);
		ToastUtils.showToast("已拷贝到粘贴板");
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void shareToQzone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(videoShare ? Platform.SHARE_VIDEO : Platform.SHARE_WEBPAGE);
		sp.setTitle(activity.getResources().getString(R.string.app_name));
		// The title links to url, while text serves as both the body and the site name, with url
		// again as the site link.
		sp.setTitleUrl(url);
		sp.setText(text);
		if (imageUrl != null) {
			sp.setImageUrl(imageUrl);
		} else {
			// The launcher drawable is cast to BitmapDrawable to get raw bitmap data when no image
			// URL is set.
			sp.setImageData(((BitmapDrawable)activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		}

		sp.setSite(text);
		sp.setSiteUrl(url);

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);

		qzone.setPlatformActionListener(listener);
		qzone.share(sp);
	}

	public void shareToQQ() {
		QQ.ShareParams sp = new QQ.ShareParams();
		// QQ is filled from the same fields, in the same way, as QZone.
		sp.setShareType(videoShare ? Platform.SHARE_VIDEO : Platform.SHARE_WEBPAGE);
		sp.setTitle(activity.getResources().getString(R.string.app_name));
		sp.setTitleUrl(url);
		sp.setText(text);
		if (imageUrl != null) {
			sp.setImageUrl(imageUrl);
		} else {
			sp.setImageData(((BitmapDrawable)activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		}

		sp.setSite(text);
		sp.setSiteUrl(url);

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.share(sp);
	}

	public void shareToWechatMoments() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(videoShare ? Platform.SHARE_VIDEO : Platform.SHARE_WEBPAGE);
		// Moments is the only target whose title is the share text rather than the app name.
		sp.setTitle(text);
		sp.setText(text);
		sp.setUrl(url);
		if (imageUrl != null) {
			sp.setImageUrl(imageUrl);
		} else {
			sp.setImageData(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		}

		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

		wechatMoments.setPlatformActionListener(listener);
		wechatMoments.share(sp);
	}

	public void shareToWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(videoShare ? Platform.SHARE_VIDEO : Platform.SHARE_WEBPAGE);
		sp.setTitle(activity.getResources().getString(R.string.app_name));
		sp.setText(text);
		// WeChat takes the link through setUrl, where QQ and QZone use setTitleUrl.
		sp.setUrl(url);
		if (imageUrl != null) {
			sp.setImageUrl(imageUrl);
		} else {
			sp.setImageData(((BitmapDrawable)activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		}

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(listener);
		wechat.share(sp);
	}
	

}
