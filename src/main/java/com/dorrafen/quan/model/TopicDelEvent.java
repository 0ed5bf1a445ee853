/*
 * Carries the TopicDetail given at construction; with no setter, the reference cannot be replaced
 * afterwards.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 内容删除后的事件
 */
public class TopicDelEvent implements Serializable {

	private TopicDetail mTopicDetail;

	public TopicDelEvent(TopicDetail topicDetail){
		mTopicDetail = topicDetail;
	}

	public TopicDetail getTopicDetail() {
		return mTopicDetail;
	}
}
