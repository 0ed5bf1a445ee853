package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 内容发布事件
 */
public class TopicPostEvent implements Serializable {
}
