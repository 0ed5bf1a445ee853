/*
 * Callbacks for a download's stages, delivered on the UI thread by ApkDownloadTask.
 */
package com.dorrafen.base.app.upgrade;

import java.io.File;

/**
 * 下载监听接口
 */
public interface DownloadListener {
	
	/** 启动下载时回调该方法. **/
	void onStart(boolean hasProgress);
	
	/** 下载过程中回调方法. **/
	void onProgress(int progress);
	
	/** 下载完成回调方法. **/
	void onFinish();
	
	/** 文件下载完成时回调方法. **/
	void onSuccess(File apkFile);
	
	void onError(Throwable e);
}
