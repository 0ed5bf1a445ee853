package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.rec;

/**
 * Groups: create and update, detail, search, my groups, join (conditions and VIP plans), exit,
 * members and nearby members, admins and titles, VIP prices, invites and campaigns.
 */
class GroupRoutes {
    /** adminType of a member: 0 creator, 1 admin, 2 member. */
    static final int CREATOR = 0, ADMIN = 1, MEMBER = 2;
    private static final String[] AUTHS = {"authCar", "authId", "authMobile", "authVideo", "authVoice", "authWork"};
    private static final String[] PRICES = {"mouthPrice", "qtOfyearPrice", "yearPrice", "foreverPrice"};

    private final BackendServer server;
    private final Store store;

    GroupRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    private Store.User user(BackendServer.Request r) {
        return AccountRoutes.session(store, r);
    }

    Map<String, Object> group(String groupId) {
        Map<String, Object> group = groupId == null ? null : store.groups.get(groupId);
        if (group == null) {
            throw new BackendServer.Failure(1, "圈子不存在");
        }
        return group;
    }

    Map<String, Object> member(String memberId) {
        Map<String, Object> member = memberId == null ? null : store.members.get(memberId);
        if (member == null) {
            throw new BackendServer.Failure(1, "成员不存在");
        }
        return member;
    }

    /** The user's own member record in the group; refused when not a member. */
    Map<String, Object> own(String groupId, Store.User user) {
        Map<String, Object> member = store.memberOf(groupId, user.userid);
        if (member == null) {
            throw new BackendServer.Failure(1, "不是圈子成员");
        }
        return member;
    }

    private Map<String, Object> requireAdmin(String groupId, Store.User user) {
        Map<String, Object> member = own(groupId, user);
        if ((Integer) member.get("adminType") > ADMIN) {
            throw new BackendServer.Failure(1, "没有管理权限");
        }
        return member;
    }

    private Map<String, Object> creator(Map<String, Object> group) {
        return store.memberOf((String) group.get("id"), (String) group.get("groupCreater"));
    }

    /** GroupInfo with its creator as quanzhu. */
    private Map<String, Object> info(Map<String, Object> group) {
        Map<String, Object> info = new LinkedHashMap<>(group);
        info.put("quanzhu", creator(group));
        return info;
    }

    Map<String, Object> detail(Map<String, Object> group, Store.User user) {
        String groupId = (String) group.get("id");
        Map<String, Object> member = store.memberOf(groupId, user.userid);
        return rec("group", info(group), "group_member", member, "isjoin", member != null,
                "quanzhu", creator(group), "totalmembers", store.membersOf(groupId).size());
    }

    /** Fields of a GroupCreateInfo form onto a group: flags 0/1 become booleans, prices fen. */
    private void apply(Map<String, Object> group, BackendServer.Request r) {
        for (String key : new String[]{"groupName", "groupNameId", "groupImg", "groupDesc", "groupTags", "groupAddress"}) {
            if (r.get(key) != null) group.put(key, r.get(key));
        }
        for (String key : AUTHS) {
            if (r.get(key) != null) group.put(key, r.getInt(key, 0) == 1);
        }
        for (String key : new String[]{"isCampaign", "openHiddenTopic"}) {
            if (r.get(key) != null) group.put(key, r.getInt(key, 0) == 1);
        }
        // the app sends isPublic as 1, or not at all for a group that is not public
        group.put("isPublic", r.getInt("isPublic", 0) == 1);
        if (r.get("authZhima") != null) group.put("authZhima", r.getInt("authZhima", 0));
        for (String key : PRICES) {
            if (r.get(key) != null) group.put(key, r.getInt(key, 0));
        }
    }

    private Map<String, Object> newMember(String groupId, Store.User user, int adminType) {
        Map<String, Object> member = rec("id", store.newId(), "groupId", groupId, "userid", user.userid,
                "adminType", adminType, "nickName", user.name, "headImg", user.avatar, "myIntro", user.intro,
                "age", user.age, "sex", user.sex, "joinTime", Store.now(), "acceptPushApp", true, "acceptPushSMS", false);
        member.put("groupMemberId", member.get("id"));
        for (String key : AUTHS) member.put(key, false);
        member.put("authZhima", 0);
        store.members.put((String) member.get("id"), member);
        return member;
    }

    /** The user's real certifications, as the server knows them. */
    @SuppressWarnings("unchecked")
    static boolean certified(Store.User user, String auth) {
        if ("authMobile".equals(auth)) {
            return user.mobile != null;
        }
        Object record = user.auths.get(auth);
        return record instanceof Map && Integer.valueOf(1).equals(((Map<String, Object>) record).get("auth"));
    }

    @SuppressWarnings("unchecked")
    static int zhimaScore(Store.User user) {
        Object record = user.auths.get("authZhima");
        if (record instanceof Map && Integer.valueOf(1).equals(((Map<String, Object>) record).get("auth"))) {
            Object score = ((Map<String, Object>) record).get("zhimaScore");
            return score == null ? 0 : ((Number) score).intValue();
        }
        return 0;
    }

    private List<Map<String, Object>> infos(List<Map<String, Object>> groups) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> group : groups) list.add(info(group));
        return list;
    }

    /** Page number start (from 1) of limit items. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int start, int limit) {
        int from = Math.min((Math.max(start, 1) - 1) * Math.max(limit, 1), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 1))));
    }

    void register() {
        server.route("open/api/v1/group/edit", r -> {
            Store.User user = user(r);
            if (r.get("id") != null) {
                requireAdmin(r.get("id"), user);
                apply(group(r.get("id")), r);
                return null;
            }
            r.require("groupName");
            r.require("groupImg");
            String nameId = r.require("groupNameId");
            for (Map<String, Object> other : store.groups.values()) {
                if (nameId.equals(other.get("groupNameId"))) {
                    throw new BackendServer.Failure(1, "圈号已被使用");
                }
            }
            Map<String, Object> group = rec("id", store.newId(), "groupCreater", user.userid, "createdAt", Store.now(),
                    "isCampaign", false, "isInvite", true, "openHiddenTopic", true, "authZhima", 0);
            group.put("groupId", group.get("id"));
            for (String key : AUTHS) group.put(key, false);
            apply(group, r);
            store.groups.put((String) group.get("id"), group);
            newMember((String) group.get("id"), user, CREATOR);
            return rec("id", group.get("id"));
        });
        server.route("open/api/v1/group/update", r -> {
            requireAdmin(r.require("id"), user(r));
            apply(group(r.get("id")), r);
            return null;
        });
        server.route("open/api/v1/group/detail", r -> detail(group(r.require("groupId")), user(r)));
        server.route("open/api/v1/group/query", r -> {
            Store.User user = user(r);
            String name = r.get("groupName");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> group : store.groups.values()) {
                boolean visible = Boolean.TRUE.equals(group.get("isPublic")) || store.memberOf((String) group.get("id"), user.userid) != null;
                if (visible && (name == null || ((String) group.get("groupName")).contains(name)
                        || name.equals(group.get("groupNameId")))) {
                    found.add(detail(group, user));
                }
            }
            return page(found, r.getInt("start", 1), r.getInt("limit", 20));
        });
        server.route("open/api/v1/group/mygroup", r -> {
            Store.User user = user(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> group : store.groups.values()) {
                if (store.memberOf((String) group.get("id"), user.userid) != null) list.add(group);
            }
            return infos(list);
        });
        server.route("open/api/v1/group/mycreatquery", r -> {
            Store.User user = user(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> group : store.groups.values()) {
                if (user.userid.equals(group.get("groupCreater"))) list.add(group);
            }
            return infos(list);
        });
        server.route("open/api/v1/group/join", r -> join(r));
        server.route("open/api/v1/group/exit", r -> {
            Store.User user = user(r);
            Map<String, Object> member = member(r.require("groupMemberId"));
            if (!user.userid.equals(member.get("userid"))) {
                requireAdmin((String) member.get("groupId"), user);
            }
            if ((Integer) member.get("adminType") == CREATOR) {
                throw new BackendServer.Failure(1, "创建者不能退出圈子");
            }
            store.members.remove(member.get("id"));
            return null;
        });
        server.route("open/api/v1/group/members", r -> {
            user(r);
            return store.membersOf((String) group(r.require("groupId")).get("id"));
        });
        server.route("open/api/v1/group/member/location", r -> {
            Map<String, Object> member = own(r.require("groupId"), user(r));
            member.put("locationX", r.get("locationX"));
            member.put("locationY", r.get("locationY"));
            return null;
        });
        server.route("open/api/v1/group/member/nearby", r -> {
            Store.User user = user(r);
            Map<String, Object> me = own(r.require("groupId"), user);
            double x = Double.parseDouble(r.require("loactionX"));
            double y = Double.parseDouble(r.require("loactionY"));
            me.put("locationX", r.get("loactionX"));
            me.put("locationY", r.get("loactionY"));
            double distance = r.get("distance") == null ? Double.MAX_VALUE : Double.parseDouble(r.get("distance"));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> member : store.membersOf(r.get("groupId"))) {
                if (member == me || member.get("locationX") == null || member.get("locationY") == null) continue;
                double metres = metres(x, y, Double.parseDouble((String) member.get("locationX")),
                        Double.parseDouble((String) member.get("locationY")));
                if (metres <= distance) near.add(member);
            }
            return near;
        });
        server.route("open/api/v1/group/member/setauths", r -> {
            Store.User user = user(r);
            Map<String, Object> member = own(r.require("groupId"), user);
            for (String key : new String[]{"nickName", "myIntro", "headImg"}) {
                if (r.get(key) != null) member.put(key, r.get(key));
            }
            for (String key : AUTHS) {
                if (r.get(key) != null) member.put(key, Boolean.parseBoolean(r.get(key)) && certified(user, key));
            }
            if (r.get("authZhima") != null) member.put("authZhima", Math.min(r.getInt("authZhima", 0), zhimaScore(user)));
            if (r.get("vipLevel") != null && !r.get("vipLevel").equals(member.get("vipLevel"))) {
                buyVip(group(r.get("groupId")), member, user, r.get("vipLevel"));
            }
            return null;
        });
        server.route("open/api/v1/group/member/setadmin", r -> {
            Store.User user = user(r);
            Map<String, Object> target = member(r.require("userGroupMemberId"));
            Map<String, Object> me = own((String) target.get("groupId"), user);
            if ((Integer) me.get("adminType") != CREATOR) throw new BackendServer.Failure(1, "没有管理权限");
            target.put("adminType", r.getInt("adminType", MEMBER) == ADMIN ? ADMIN : MEMBER);
            return null;
        });
        server.route("open/api/v1/group/member/settitle", r -> {
            Map<String, Object> target = member(r.require("userGroupMemberId"));
            requireAdmin((String) target.get("groupId"), user(r));
            target.put("memberTitle", r.get("memberTitle"));
            return null;
        });
        server.route("open/api/v1/group/member/setvip", r -> {
            Map<String, Object> group = group(r.require("groupId"));
            requireAdmin((String) group.get("id"), user(r));
            for (String key : PRICES) group.put(key, r.getInt(key, 0));
            return null;
        });
        server.route("open/api/v1/group/member/invite", r -> {
            Store.User user = user(r);
            own(r.require("groupId"), user);
            Map<String, Object> invite = rec("id", store.newId(), "inviteToken", Long.toString(Math.abs(store.random.nextLong()), 36).substring(0, 8).toUpperCase(),
                    "adminType", MEMBER, "isUsed", false, "joinTimeExpire", "7天", "groupId", r.get("groupId"),
                    "groupMemberId", r.get("groupMemberId"), "userid", user.userid);
            store.invites.put((String) invite.get("inviteToken"), invite);
            return invite;
        });
        server.route("open/api/v1/group/member/join/invitetoken", r -> {
            Store.User user = user(r);
            Map<String, Object> invite = store.invites.get(r.require("inviteToken"));
            if (invite == null) throw new BackendServer.Failure(1, "邀请码无效");
            String groupId = (String) invite.get("groupId");
            if (Boolean.TRUE.equals(invite.get("isUsed")) || store.memberOf(groupId, user.userid) != null) {
                throw new BackendServer.Failure(10029, "已是圈子成员");
            }
            Map<String, Object> member = newMember(groupId, user, MEMBER);
            member.put("inviteUserId", invite.get("userid"));
            invite.put("isUsed", true);
            Map<String, Object> joined = new LinkedHashMap<>(invite);
            joined.put("groupMemberId", member.get("id"));
            joined.put("userid", user.userid);
            return joined;
        });
        server.route("open/api/campaign/v1", r -> {
            Store.User user = user(r);
            Map<String, Object> group = group(r.require("groupId"));
            if (!Boolean.TRUE.equals(group.get("isCampaign"))) throw new BackendServer.Failure(1, "该圈子未开启竞选");
            Map<String, Object> member = own((String) group.get("id"), user);
            for (Map<String, Object> campaign : store.campaigns) {
                if (member.get("id").equals(campaign.get("groupMemberId"))) throw new BackendServer.Failure(1, "已经参加竞选");
            }
            Map<String, Object> campaign = rec("groupId", group.get("id"), "groupMemberId", member.get("id"),
                    "campSlogan", r.require("campSlogan"), "nickname", member.get("nickName"), "headImg", member.get("headImg"),
                    "voteriting", 0, "voters", new ArrayList<String>());
            for (String key : AUTHS) campaign.put(key, member.get(key));
            campaign.put("authZhima", member.get("authZhima"));
            store.campaigns.add(campaign);
            return null;
        });
        server.route("open/api/campaign/v1/camps", r -> {
            user(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> campaign : store.campaigns) {
                if (r.require("groupId").equals(campaign.get("groupId"))) {
                    Map<String, Object> shown = new LinkedHashMap<>(campaign);
                    shown.remove("voters");
                    list.add(shown);
                }
            }
            return list;
        });
        server.route("open/api/campaign/v1/vote", r -> {
            Map<String, Object> voter = own(r.require("groupId"), user(r));
            for (Map<String, Object> campaign : store.campaigns) {
                if (r.require("toGroupMemberId").equals(campaign.get("groupMemberId"))) {
                    @SuppressWarnings("unchecked")
                    List<String> voters = (List<String>) campaign.get("voters");
                    if (voters.contains(voter.get("id"))) throw new BackendServer.Failure(1, "已经投过票了");
                    voters.add((String) voter.get("id"));
                    campaign.put("voteriting", voters.size());
                    return null;
                }
            }
            throw new BackendServer.Failure(1, "竞选者不存在");
        });
    }

    /** Joins: the group's required certifications and Zhima score, then the chosen VIP plan. */
    private Object join(BackendServer.Request r) {
        Store.User user = user(r);
        Map<String, Object> group = group(r.require("groupId"));
        String groupId = (String) group.get("id");
        if (store.memberOf(groupId, user.userid) != null) throw new BackendServer.Failure(1, "已是圈子成员");
        String[] names = {"车主认证", "实名认证", "手机认证", "视频认证", "语音认证", "工作认证"};
        for (int i = 0; i < AUTHS.length; i++) {
            if (Boolean.TRUE.equals(group.get(AUTHS[i])) && !certified(user, AUTHS[i])) {
                throw new BackendServer.Failure(1, "加入该圈子需要" + names[i]);
            }
        }
        int minScore = group.get("authZhima") == null ? 0 : ((Number) group.get("authZhima")).intValue();
        if (minScore > 0 && zhimaScore(user) < minScore) {
            throw new BackendServer.Failure(1, "芝麻分需不低于" + minScore);
        }
        Map<String, Object> member = newMember(groupId, user, MEMBER);
        for (String key : new String[]{"nickName", "myIntro", "headImg"}) {
            if (r.get(key) != null) member.put(key, r.get(key));
        }
        for (String key : AUTHS) {
            member.put(key, Boolean.parseBoolean(r.get(key)) && certified(user, key));
        }
        member.put("authZhima", Math.min(r.getInt("authZhima", 0), zhimaScore(user)));
        try {
            if (r.get("vipLevel") != null) buyVip(group, member, user, r.get("vipLevel"));
        } catch (BackendServer.Failure failure) {
            store.members.remove(member.get("id"));
            throw failure;
        }
        return null;
    }

    /** VIP levels M month, Q quarter, Y year, F forever, paid from the balance to the creator. */
    private void buyVip(Map<String, Object> group, Map<String, Object> member, Store.User user, String level) {
        String priceKey = "M".equals(level) ? "mouthPrice" : "Q".equals(level) ? "qtOfyearPrice"
                : "Y".equals(level) ? "yearPrice" : "F".equals(level) ? "foreverPrice" : null;
        Object price = priceKey == null ? null : group.get(priceKey);
        if (price == null || ((Number) price).intValue() <= 0) {
            throw new BackendServer.Failure(1, "该圈子没有这个会员套餐");
        }
        Store.User owner = store.users.get(group.get("groupCreater"));
        store.transfer(user, owner == user ? null : owner, ((Number) price).longValue(), "GMHY", "MCQY", store.newId());
        member.put("vipLevel", level);
        member.put("vipStartTime", Store.now());
        member.put("vipEndTime", "F".equals(level) ? null : level);
    }

    /** Distance in metres between two points given as latitude (X) and longitude (Y). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
