/*
 * Downloads a URL into a directory on a background thread and reports each stage to a
 * DownloadListener on the UI thread. download checks for status 200, picks a file name from
 * Content-Disposition or a timestamp, and streams the body to disk. Each event crosses threads
 * through publishProgress as a pair of stage code and payload, which onProgressUpdate unpacks.
 * onFinish comes afterwards through onPostExecute.
 */
package com.dorrafen.base.app.upgrade;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Apk下载异步任务 <br>
 */
public class ApkDownloadTask extends AsyncTask<Void, Object, Void> {

	/**
	 * Stage codes sent as values[0] of publishProgress. values[1] is then a Boolean, Integer, File
	 * or Throwable respectively, matching the casts in onProgressUpdate.
	 */
	private final int DOWNLOAD_START            =    0;
	private final int DOWNLOAD_PROGRESS          =   1;
	private final int DOWNLOAD_SUCCESS           =   2;
	private final int DOWNLOAD_ERROR             =   -1;
	
	private final File downloadDir;
	private final String url;
	
	private DownloadListener listener;
	
	public ApkDownloadTask(String url,File downloadDir,DownloadListener listener){
		this.url = url;
		this.listener = listener;
		this.downloadDir = downloadDir;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		int progress = (Integer)values[0];
		switch(progress){
		case DOWNLOAD_START:
			if(listener != null){
				listener.onStart((Boolean)values[1]);
			}
			
			break;
		case DOWNLOAD_PROGRESS:
			if(listener != null){
				listener.onProgress((Integer)values[1]);
			}
			
			break;
		case DOWNLOAD_SUCCESS:
			if(listener != null){
				listener.onSuccess((File)values[1]);
			}
			
			break;
		case DOWNLOAD_ERROR:
			if(listener != null){
				listener.onError((Throwable)values[1]);
			}
			
			break;
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		notifyFinished(result);
	}

	protected Void download(Void... params) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
        	URLConnection connection = new URL(url).openConnection();
        	connection.setConnectTimeout(15000);//timeout for CONNECT.
        	connection.setReadTimeout(10000);//timeout for receive.
        	
        	connection.setRequestProperty("Keep-Alive", "true");
        	connection.connect();
        	int statusCode = UpgradeHeaderUtils.getStatusCode(connection);
        	// Any other status, including -1 from an unparsable status line, becomes an exception
        	// that the catch below reports through onError.
        	if(200 != statusCode){
        		throw new IllegalStateException("status code:"+statusCode);
        	}
            
            boolean hasProgress = false;
            // A length of -1 or 0 means unknown, so progress events are skipped and onStart
            // receives false.
            int contentLength = connection.getContentLength();
            if (contentLength > 0) {
                hasProgress = true;
            }
            
            publishProgress(DOWNLOAD_START,hasProgress);
            String fileName = UpgradeHeaderUtils.getFileName(connection);
            if(fileName != null){
            	// Keeping only the last path component and rejecting empty, . and .. keeps the
            	// file directly inside downloadDir. Rejected names fall back to a timestamp.
            	fileName = new File(fileName.trim()).getName();
            	if(fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName)){
            		fileName = null;
            	}
            }
            if(fileName == null){
            	fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".apk";
            }
            File file = new File(downloadDir, fileName);
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            
            int current = 0;
            int progress = 0;
            // Progress counts steps of a twentieth of the length, so for large bodies onProgress
            // gets a step count up to about 20, not a percentage. For 1,000,000 bytes updateTo is
            // 50,000, and 150,000 bytes read give step 3. Math.max keeps the divisor at least 1.
            int updateTo = Math.max(1, contentLength / 20);//five percent.
            byte[] buffer = new byte[10240];
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
                
                if (hasProgress) {
                    current += count;
                    int currentProgress = current / updateTo;
                    // Publishing only on a step change keeps progress events to about twenty for
                    // large bodies, however many reads occur.
                    if (progress != currentProgress) {
                        progress = currentProgress;
                        publishProgress(DOWNLOAD_PROGRESS,progress);
                    }
                }
            }
            
            // Closing before reporting success flushes the file first. The finally block closes
            // again and ignores close errors.
            outputStream.close();
            inputStream.close();
            publishProgress(DOWNLOAD_SUCCESS,file);
        } catch (IOException e) {
            publishProgress(DOWNLOAD_ERROR,e);
        } catch (Exception e) {
        	publishProgress(DOWNLOAD_ERROR,e);
		} finally {
			try {
				if (outputStream != null) outputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
			}
		}
        
        return null;
	}
	
	protected void notifyFinished(Void result) {
		if(listener != null){
			listener.onFinish();
		}
	}

	

}
