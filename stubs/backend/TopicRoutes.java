package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.rec;

/**
 * Topics in a group: post (text, images, video, hidden paid content with a price), list and
 * search, delete, comments ("W") and likes ("Z").
 */
class TopicRoutes {
    private final BackendServer server;
    private final Store store;
    private final GroupRoutes groups;

    TopicRoutes(BackendServer server, GroupRoutes groups) {
        this.server = server;
        this.store = server.store;
        this.groups = groups;
    }

    private Map<String, Object> topic(String topicId) {
        Map<String, Object> topic = topicId == null ? null : store.topics.get(topicId);
        if (topic == null) {
            throw new BackendServer.Failure(1, "话题不存在");
        }
        return topic;
    }

    private List<Map<String, Object>> comments(String topicId, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : store.comments) {
            if (topicId.equals(comment.get("topicId")) && type.equals(comment.get("type"))) {
                Map<String, Object> shown = new LinkedHashMap<>(comment);
                shown.remove("topicId");
                shown.remove("type");
                list.add(shown);
            }
        }
        return list;
    }

    private static boolean hasHidden(Map<String, Object> topic) {
        return topic.get("h_content") != null || topic.get("h_imgs") != null || topic.get("h_video") != null;
    }

    /** TopicDetail: the topic with its author, comments and likes, and whether its hidden part is open to the user. */
    private Map<String, Object> detail(Map<String, Object> topic, Store.User user) {
        String topicId = (String) topic.get("id");
        Map<String, Object> shown = new LinkedHashMap<>(topic);
        shown.put("groupMember", store.members.get(topic.get("groupMemberId")));
        List<Map<String, Object>> w = comments(topicId, "W");
        List<Map<String, Object>> z = comments(topicId, "Z");
        List<String> bought = store.bought.get(user.userid);
        boolean open = !hasHidden(topic) || user.userid.equals(topic.get("userid"))
                || (bought != null && bought.contains(topicId));
        return rec("topic", shown, "topic_is_buy", open,
                "commentsjson", rec("comments", w, "totalpl", w.size(), "zanComments", z, "totalzan", z.size()));
    }

    void register() {
        server.route("open/api/topic/post/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String groupId = (String) groups.group(r.require("groupId")).get("id");
            Map<String, Object> member = groups.own(groupId, user);
            if (r.get("content") == null && r.get("imgs") == null && r.get("video") == null) {
                throw new BackendServer.Failure(1, "内容不能为空");
            }
            Map<String, Object> topic = rec("id", store.newId(), "groupId", groupId, "userid", user.userid,
                    "groupMemberId", member.get("id"), "create_at", Store.now());
            for (String key : new String[]{"content", "imgs", "video", "location", "h_content", "h_imgs", "h_video"}) {
                topic.put(key, r.get(key));
            }
            // hidden content without a price is opened by a tip of any amount
            topic.put("price", hasHidden(topic) && r.get("price") != null ? String.valueOf(r.getInt("price", 0)) : null);
            store.topics.put((String) topic.get("id"), topic);
            return null;
        });
        server.route("open/api/topic/list/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String groupId = (String) groups.group(r.require("groupId")).get("id");
            groups.own(groupId, user);
            String key = r.get("searchKey");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> topic : store.topics.values()) {
                String content = (String) topic.get("content");
                if (groupId.equals(topic.get("groupId")) && (key == null || (content != null && content.contains(key)))) {
                    all.add(0, detail(topic, user));
                }
            }
            int limit = Math.max(r.getInt("limit", 20), 1);
            int from = Math.min((Math.max(r.getInt("start", 1), 1) - 1) * limit, all.size());
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        });
        server.route("open/api/topic/topic/delete/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            Map<String, Object> topic = topic(r.require("topicId"));
            if (!user.userid.equals(topic.get("userid"))) {
                Map<String, Object> member = groups.own((String) topic.get("groupId"), user);
                if ((Integer) member.get("adminType") > GroupRoutes.ADMIN) {
                    throw new BackendServer.Failure(1, "只能删除自己的话题");
                }
            }
            store.topics.remove(topic.get("id"));
            return null;
        });
        server.route("open/api/v1/comment/list", r -> {
            AccountRoutes.session(store, r);
            return comments((String) topic(r.require("topicId")).get("id"), r.require("commentType"));
        });
        server.route("open/api/v1/comment/post", r -> {
            Store.User user = AccountRoutes.session(store, r);
            Map<String, Object> topic = topic(r.require("topicId"));
            Map<String, Object> member = groups.own((String) topic.get("groupId"), user);
            String type = r.require("commentType");
            String content = r.get("commentContent");
            if ("W".equals(type) && content == null) {
                throw new BackendServer.Failure(1, "评论内容不能为空");
            }
            if ("Z".equals(type)) {
                for (Map<String, Object> like : store.comments) {
                    if (topic.get("id").equals(like.get("topicId")) && "Z".equals(like.get("type"))
                            && member.get("id").equals(((Map<?, ?>) like.get("memberComments")).get("groupMemberId"))) {
                        throw new BackendServer.Failure(1, "已经赞过了");
                    }
                }
            }
            Map<String, Object> to = r.get("toGroupMemberId") == null ? null : store.members.get(r.get("toGroupMemberId"));
            store.comments.add(rec("topicId", topic.get("id"), "type", type, "topicCommentId", store.newId(),
                    "commentContent", content, "memberComments", rec("groupMemberId", member.get("id"),
                            "groupMemberNickName", member.get("nickName"),
                            "toGroupMemberId", to == null ? null : to.get("id"),
                            "toGroupMemberNickName", to == null ? null : to.get("nickName"))));
            return null;
        });
    }
}
