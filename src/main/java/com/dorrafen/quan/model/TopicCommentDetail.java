/*
 * Groups two lists of TopicComment with two int counters, and is nested in TopicDetail as
 * commentsjson. Both lists are null until set.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 存储评论或点赞的具体信息
 */
public class TopicCommentDetail implements Serializable {

    private List<TopicComment> comments;

    /**
     * Both counters are stored separately from the lists, and nothing here ties them to the list
     * sizes. A detail can therefore report a totalpl larger than comments.size().
     */
    private int totalpl;

    private int totalzan;

    private List<TopicComment> zanComments;

    public List<TopicComment> getComments() {
        return comments;
    }

    public int getTotalpl() {
        return totalpl;
    }

    public int getTotalzan() {
        return totalzan;
    }

    public List<TopicComment> getZanComments() {
        return zanComments;
    }

    public void setComments(List<TopicComment> comments) {
        this.comments = comments;
    }

    public void setTotalpl(int totalpl) {
        this.totalpl = totalpl;
    }

    public void setTotalzan(int totalzan) {
        this.totalzan = totalzan;
    }

    public void setZanComments(List<TopicComment> zanComments) {
        this.zanComments = zanComments;
    }
}
