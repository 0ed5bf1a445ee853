/*
 * Publishes a topic post, either directly or after uploading attached media. publishTopicWithMedia
 * tags each distinct media path with bit flags, and with no media it falls through to
 * publishTopic. Otherwise it fetches an upload token, uploads every path under a new random key
 * and waits for the last upload. It then builds the post with the keys grouped by flag and sends
 * it through TopicApi. Both paths convert the price the same way and end in the listener's
 * onPublished.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.model.TopicPostModel;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds topic posts and, when media is attached, uploads each file before posting. Each
 * publishTopicWithMedia call keeps its own mediaFlags and uploadedKeys; uploadToken is a field
 * shared by every call.
 */
public class TopicPostPresenter {
    private Activity activity;
    private CommonApi uploadApi;
    private Uploader imageUploadApi;
    private TopicApi topicApi;
    /**
     * May be null; each onPublished call site checks it when the response arrives.
     */
    private TopicPostListener listener;

    private List<String> imagePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Written by the token step of a media post before any upload in that chain reads it.
     */
    private UploadToken uploadToken;

    @Inject
    public TopicPostPresenter(
            Activity activity,
            CommonApi uploadApi, Uploader imageUploadApi,
            TopicApi topicApi) {
        this.activity = activity;
        this.uploadApi = uploadApi;
        this.imageUploadApi = imageUploadApi;
        this.topicApi = topicApi;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(TopicPostListener listener) {
        this.listener = listener;
    }

    /**
     * Sends a post without media. A null or empty price leaves the price unset rather than zero.
     */
    public void publishTopic(String groupId,
                             String groupMemberId,
                             String content,
                             String location,
                             String h_content,
                             String price,
                             String effTime) {
        String userid = UserHelper.getUserId();
        String token = UserHelper.getToken();
        TopicPostModel topicPostModel = new TopicPostModel();
        topicPostModel.setGroupId(groupId);
        topicPostModel.setGroupMemberId(groupMemberId);
        topicPostModel.setContent(content);
        topicPostModel.setLocation(location);
        topicPostModel.setH_content(h_content);
        // The price is a decimal string scaled by 100 and truncated. "9.99" gives 999, while
        // "1.234" gives 123.4, which intValue() cuts to 123 and which is sent as the string "123".
        if (price != null && !"".equals(price)) {
            String totalAmount = MoneyUtils.multiplyDecimal(price, "100");
            BigDecimal fen = new BigDecimal(totalAmount);
            totalAmount = String.valueOf(fen.intValue());
            topicPostModel.setPrice(totalAmount);
        }

        topicPostModel.setUserid(userid);
        topicPostModel.setToken(token);
        topicPostModel.setEffTime(effTime);
        getTopicApi().postTopic(topicPostModel)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);
                        if (getListener() != null) {
                            getListener().onPublished();
                        }
                    }
                });
    }


    /**
     * mediaFlags is keyed by path, so a file listed twice is uploaded once. A path in both a
     * visible list and a hidden list is also uploaded once and carries both bits.
     */
    public void publishTopicWithMedia(String groupId,
                                      String groupMemberId,
                                      String content,
                                      List<String> imgs,
                                      String video,
                                      String location,
                                      String h_content,
                                      List<String> h_imgs,
                                      String h_video,
                                      String price,
                                      String effTime) {
        // Made for this call, so a post still uploading keeps its own paths and keys.
        // media path -> bit flags: 0x1 image, 0x10 video, 0x100 hidden image, 0x1000 hidden video
        final Map<String, Integer> mediaFlags = new HashMap<>();
        final Map<String, Integer> uploadedKeys = new HashMap<>();
        if (imgs != null && !imgs.isEmpty()) {
            for (String img : imgs) {
                if (img != null && !"".equals(img)) {
                    // A plain put, so duplicates within imgs collapse to one entry with flag 0x1.
                    mediaFlags.put(img, 0x00000001);
                }
            }
        }

        if (video != null && !"".equals(video)) {
            // put replaces the value rather than ORing it, so if video equals one of imgs, its
            // image bit is lost and only 0x10 remains.
            mediaFlags.put(video, 0x00000010);
        }

        if (h_imgs != null && !h_imgs.isEmpty()) {
            for (String img : h_imgs) {
                if (img != null && !"".equals(img)) {
                    // ORs the hidden bit onto any visible flag. A path in both imgs and h_imgs
                    // ends as 0x1 | 0x100 = 0x101, and its single key later appears in both the
                    // imgs and the h_imgs of the post.
                    if (mediaFlags.containsKey(img)) {
                        mediaFlags.put(img, mediaFlags.get(img) | 0x00000100);
                    } else {
                        mediaFlags.put(img, 0x00000100);
                    }

                }
            }
        }

        if (h_video != null && !"".equals(h_video)) {
            // Same merge for the hidden video: a path that is also the visible video ends as 0x10
            // | 0x1000 = 0x1010.
            if (mediaFlags.containsKey(h_video)) {
                mediaFlags.put(h_video, mediaFlags.get(h_video) | 0x00001000);
            } else {
                mediaFlags.put(h_video, 0x00001000);
            }

        }
        //判断是否不包含媒体，如果是之间发帖
        if (mediaFlags.isEmpty()) {
            // With nothing to upload, the same fields go straight to publishTopic and no token is
            // requested.
            publishTopic(groupId, groupMemberId, content, location, h_content, price, effTime);
        } else {
            // The chain order matters. The token comes first, then one upload per path, then
            // last(), so the post is built only after every upload has emitted, and then the post
            // request.
            getUploadApi()
                    .getUploadToken("UPLOAD_APP_ID", "UPLOAD_APP_KEY")
                    .flatMap(new Func1<ResponseData<UploadToken>, Observable<String>>() {
                        @Override
                        public Observable<String> call(ResponseData<UploadToken> uploadTokenResponseData) {
                            // The token response is checked before its data is stored for the
                            // uploads.
                            ResponseDataUtils.checkResponse(uploadTokenResponseData);
                            uploadToken = uploadTokenResponseData.getData();
                            // Emits each distinct path once, in HashMap iteration order.
                            return Observable.from(mediaFlags.keySet());
                        }
                    })
                    .flatMap(new Func1<String, Observable<ResponseData<Object>>>() {
                        @Override
                        public Observable<ResponseData<Object>> call(String path) {
                            // The stored object name is a new key from UuidUtil, not the file
                            // path.
                            String key = UuidUtil.generateUuid();
                            Integer flag = mediaFlags.get(path);
                            // Records key to flag before the upload starts, so the post step can
                            // group keys without the paths. A failed upload check then ends the
                            // chain before the post is built.
                            uploadedKeys.put(key, flag);
                            return getImageUploadApi().upload(uploadToken, key, path)
                                    .doOnNext(new Action1<ResponseData<Object>>() {
                                        @Override
                                        public void call(ResponseData<Object> uploadResult) {
                                            // A failed upload stops the post, so no key of a file
                                            // that was not stored is sent.
                                            ResponseDataUtils.checkResponse(uploadResult);
                                        }
                                    });
                        }
                    })
                    .last()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<Object>>>() {
                        // Receives only the final upload result through last(), which waits for
                        // the upload stream to complete. mediaFlags has at least one entry on this
                        // path, so last() always has an item. This step runs on the io scheduler
                        // set by observeOn.
                        @Override
                        public Observable<ResponseData<Object>> call(ResponseData<Object> objectResponseData) {
                            // The user id and token are read at post time, after the uploads, not
                            // when publishTopicWithMedia was called.
                            String userid = UserHelper.getUserId();
                            String token = UserHelper.getToken();
                            TopicPostModel topicPostModel = new TopicPostModel();
                            topicPostModel.setGroupId(groupId);
                            topicPostModel.setGroupMemberId(groupMemberId);
                            topicPostModel.setContent(content);
                            topicPostModel.setH_content(h_content);
                            topicPostModel.setLocation(location);
                            topicPostModel.setEffTime(effTime);
                            // Same price conversion as in publishTopic: "9.99" becomes 999.
                            if (price != null && !"".equals(price)) {
                                String totalAmount = MoneyUtils.multiplyDecimal(price, "100");
                                BigDecimal fen = new BigDecimal(totalAmount);
                                totalAmount = String.valueOf(fen.intValue());
                                topicPostModel.setPrice(totalAmount);
                            }
                            topicPostModel.setUserid(userid);
                            topicPostModel.setToken(token);
                            StringBuilder imgsBuilder = new StringBuilder();
                            StringBuilder videoBuilder = new StringBuilder();
                            StringBuilder hImgsBuilder = new StringBuilder();
                            StringBuilder hVideoBuilder = new StringBuilder();
                            // Iterates uploadedKeys in HashMap order, so the joined lists need not
                            // follow the caller's list order. Each key is tested against all four
                            // bits on its own, so one key can land in several lists.
                            for (String key : uploadedKeys.keySet()) {
                                Integer flag = uploadedKeys.get(key);
                                if (flag != null) {
                                    // A bit test: 0x101 & 0x1 = 0x1, so the test passes, while
                                    // 0x100 & 0x1 = 0, so it fails.
                                    if (0x00000001 == (flag & 0x00000001)) {
                                        // A comma goes before every entry except the first, giving
                                        // "a,b,c" with no trailing comma.
                                        if (imgsBuilder.length() != 0) {
                                            imgsBuilder.append(",");
                                        }
                                        // Image keys are sent as full addresses under a fixed
                                        // prefix, while video keys are appended bare.
                                        imgsBuilder.append("https://cdn.example/");
                                        imgsBuilder.append(key);

                                    }

                                    if (0x00000010 == (flag & 0x00000010)) {
                                        if (videoBuilder.length() != 0) {
                                            videoBuilder.append(",");
                                        }
                                        videoBuilder.append(key);

                                    }

                                    if (0x00000100 == (flag & 0x00000100)) {
                                        if (hImgsBuilder.length() != 0) {
                                            hImgsBuilder.append(",");
                                        }
                                        hImgsBuilder.append("https://cdn.example/");
                                        hImgsBuilder.append(key);

                                    }


                                    if (0x00001000 == (flag & 0x00001000)) {
                                        if(hVideoBuilder.length() != 0){
                                            hVideoBuilder.append(",");
                                        }
                                        hVideoBuilder.append(key);

                                    }
                                }
                            }
                            // An empty builder leaves its field unset, so a post with images only
                            // sends no video field at all.
                            if (imgsBuilder.length() != 0) {
                                topicPostModel.setImgs(imgsBuilder.toString());
                            }
                            if (videoBuilder.length() != 0) {
                                topicPostModel.setVideo(videoBuilder.toString());
                            }
                            if (hImgsBuilder.length() != 0) {
                                topicPostModel.setH_imgs(hImgsBuilder.toString());
                            }
                            if (hVideoBuilder.length() != 0) {
                                topicPostModel.setH_video(hVideoBuilder.toString());
                            }
                            // The post request's result goes on through the request handling to
                            // the subscriber below.
                            return getTopicApi().postTopic(topicPostModel);
                        }
                    })
                    .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                    .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                        @Override
                        public void onNext(ResponseData<Object> objectResponseData) {
                            super.onNext(objectResponseData);
                            // Checked on delivery, so a listener cleared while the uploads run
                            // gets no callback.
                            if (getListener() != null) {
                                getListener().onPublished();
                            }
                        }
                    });
        }
    }


    public CommonApi getUploadApi() {
        return uploadApi;
    }

    public Uploader getImageUploadApi() {
        return imageUploadApi;
    }

    public TopicApi getTopicApi() {
        return topicApi;
    }

    public TopicPostListener getListener() {
        return listener;
    }

    /**
     * onPublished is the one success signal for both publishTopic and publishTopicWithMedia.
     */
    public interface TopicPostListener {
        void onPublished();
    }
}
