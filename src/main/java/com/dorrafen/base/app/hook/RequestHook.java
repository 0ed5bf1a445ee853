package com.dorrafen.base.app.hook;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 预处理请求
 */
public interface RequestHook {
    /**
     * 转换request对象
     * @param request 原始request结果
     * @return 新的request
     */
    Request transformRequest(Request request);

    /**
     * 处理返回结果
     * @param response 请求结果
     */
    void handleResponse(Response response);

}
