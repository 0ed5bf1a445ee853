/*
 * Creates or edits a group through GroupApi, with an optional logo upload first. uploadImage sends
 * a file through FileUploadPresenter and keeps the returned URL in imageUrl. createGroup uses that
 * URL when the submitted info has no image, puts a fixed image base in front of any relative path,
 * stamps the current user id and token, and sends the request. Results go to two optional
 * listeners, one for the upload and one for the finished request.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UserHelper;

import java.io.File;

import javax.inject.Inject;

/**
 * 创建和编辑圈子Presenter<br>
 * 包括创建圈子时上传的图片
 */
public class GroupCreatePresenter {

  private GroupApi groupApi;
  private FileUploadPresenter uploader;
  private Uploader uploadApi;
  private Activity activity;

  /**
   * Told of the new URL only after imageUrl has been updated, so hasImage already returns true
   * inside it.
   */
  private FileUploadPresenter.UploadListener imageCallback;
  private GroupCreateCallback groupCallback;

  /**
   * The last URL reported by the uploader; it stays null until an upload finishes, and it fills an
   * empty group image in createGroup.
   */
  private String imageUrl;

  @Inject
  public GroupCreatePresenter(Activity activity, GroupApi groupApi, Uploader uploadApi, FileUploadPresenter uploader) {
    this.activity = activity;
    this.groupApi = groupApi;
    this.uploadApi = uploadApi;
    this.uploader = uploader;
  }

  public void setImageCallback(FileUploadPresenter.UploadListener imageCallback) {
    this.imageCallback = imageCallback;
  }

  public void setGroupCallback(GroupCreateCallback groupCallback) {
    this.groupCallback = groupCallback;
  }

  public void createGroup(GroupCreateInfo groupCreateInfo) {
    if (groupCreateInfo == null) {
      throw new IllegalArgumentException("圈子信息异常");
    }

    // An image already set on the info takes priority; imageUrl is only a fallback when that value
    // is null or empty.
    if (groupCreateInfo.getGroupImg() == null || "".equals(groupCreateInfo.getGroupImg())) {
      groupCreateInfo.setGroupImg(imageUrl);
    }

    // If the value is still empty, neither the caller nor an upload supplied a logo, so the
    // request is refused before any network call.
    if (groupCreateInfo.getGroupImg() == null || "".equals(groupCreateInfo.getGroupImg())) {
      throw new IllegalArgumentException("请设置圈子 logo");
    }

    //图片处理
    if (groupCreateInfo.getGroupImg() != null && !"".equals(groupCreateInfo.getGroupImg())) {
      // This is a plain prefix test: values starting with "http" (which includes "https") are
      // kept, and anything else, such as "a/b.png", gets the fixed base put in front of it.
      if (!groupCreateInfo.getGroupImg()
                          .startsWith("http")) {
        groupCreateInfo.setGroupImg(
            "https://images.example/" + groupCreateInfo.getGroupImg());
      }
    }

    // The same current user id is written as both creator and userid, together with the token,
    // replacing whatever the caller set.
    String userId = UserHelper.getUserId();
    groupCreateInfo.setGroupCreater(userId);
    groupCreateInfo.setUserid(userId);
    groupCreateInfo.setToken(UserHelper.getToken());
    // Both create and edit go through editGroup; the callback fires only from onNext.
    groupApi.editGroup(groupCreateInfo)
            .compose(ResponseTransformers.applyRequestHandling(getActivity()))
            .subscribe(new EmptySubscriber<ResponseData<Object>>() {
              @Override
              public void onNext(ResponseData<Object> responseData) {
                super.onNext(responseData);

                //通知UI刷新
                if (getGroupCallback() != null) {
                  getGroupCallback().onGroupCreated();
                }
              }
            });
  }

  //圈子logo上传
  public void uploadImage(File file) {
    // Nothing happens when no uploader was injected; a null file throws only when an uploader
    // exists.
    if (getUploader() != null) {
      if (file == null) {
        throw new IllegalArgumentException("头像地址错误");
      }

      // The listener is set before upload starts so that this upload's URL is stored into imageUrl
      // before the outer image callback hears of it.
      getUploader().setListener(new FileUploadPresenter.UploadListener() {
        @Override
        public void onUploaded(String imageUrl) {
          GroupCreatePresenter.this.imageUrl = imageUrl;
          if (getImageCallback() != null) {
            getImageCallback().onUploaded(imageUrl);
          }
        }
      });

      getUploader().upload(file.getAbsolutePath());
    }
  }

  /**
   * True only after an upload has given a non-empty URL; an image set directly on GroupCreateInfo
   * does not count here.
   */
  public boolean hasImage() {
    return imageUrl != null && !"".equals(imageUrl);
  }

  public Activity getActivity() {
    return activity;
  }

  public GroupApi getGroupApi() {
    return groupApi;
  }

  public FileUploadPresenter getUploader() {
    return uploader;
  }

  public FileUploadPresenter.UploadListener getImageCallback() {
    return imageCallback;
  }

  public GroupCreateCallback getGroupCallback() {
    return groupCallback;
  }

  public interface GroupCreateCallback {
    void onGroupCreated();
  }
}
