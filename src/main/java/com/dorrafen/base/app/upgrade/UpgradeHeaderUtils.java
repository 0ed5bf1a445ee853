/*
 * Parses the HTTP status code and the Content-Disposition file name from a connected
 * URLConnection. It returns -1 or null when a value is absent or cannot be parsed.
 */
package com.dorrafen.base.app.upgrade;

import java.net.URLConnection;

/**
 * http header头工具类<br>
 */
final class UpgradeHeaderUtils {
	
	private static final String HEADER_DISPOSITION = "Content-Disposition";
	
	private static final String FILE_NAME = "filename";
	
	public static int getStatusCode(URLConnection conn) {
		
        int statusCode = -1;
        if(conn == null){
        	return statusCode;
        }
        
        // The header under a null key is read as the status line, such as HTTP/1.1 200 OK. Only a
        // line of exactly three space-separated tokens yields a code.
        String str = conn.getHeaderField(null);
        if(str == null || str.length() == 0){
        	return statusCode;
        }
        String[] tokens = str.split(" ");
        if (tokens.length == 3) {
            statusCode = Integer.parseInt(tokens[1]);
        }
        return statusCode;
    }
	
	/**
	 * 从URLConnection的http请求头获取文件名.
	 */
	public static String getFileName(URLConnection conn){
        
        if(conn == null){
        	return null;
        }
        
        String disposition = conn.getHeaderField(HEADER_DISPOSITION);
        if (disposition == null|| disposition.length() == 0) {
            return null;
        }
        
        String[] list = disposition.split(";");
        if (list == null || list.length == 0) {
            return null;
        }
        
        String fileName = null;
        for (String str : list) {
            if (str == null) {
                continue;
            }
            
            // A part must split into exactly one key and one value. For attachment;
            // filename="app.apk" the second part yields "app.apk". Its quotes are stripped below,
            // but its spaces are left for the caller.
            String[] kv = str.split("=");
            if(kv != null && kv.length == 2){
                if(FILE_NAME.equals(kv[0].trim())){
                    fileName = kv[1];
                    break;
                }
            }
        }
        
        if(fileName != null){
            fileName = fileName.replace("\"", "");
        }
        
        return fileName;
    }
}
