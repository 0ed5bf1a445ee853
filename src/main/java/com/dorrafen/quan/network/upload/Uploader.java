/*
 * Abstracts uploading the file at uri under a storage key, authorized by an UploadToken, as an rx
 * Observable.
 */
package com.dorrafen.quan.network.upload;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.UploadToken;

import rx.Observable;

public interface Uploader {

    Observable<ResponseData<Object>> upload(UploadToken uploadToken, String key, String uri);
}
