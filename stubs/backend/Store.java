package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend stand-in's in-memory state.
 */
class Store {

    static final class User {
        String userid;
        String mobile;
        String email;
        String password;
        String name;
        String avatar;
        String intro;
        String personalTags;
        int age;
        int sex;
        String invitecode;
        String device;
        /** Balance, in fen. */
        long money;
        String wxOpenid;
        final Map<String, Object> auths = new LinkedHashMap<>();

        Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userid", userid);
            info.put("name", name);
            info.put("avatar", avatar);
            info.put("intro", intro);
            info.put("personal_tags", personalTags);
            info.put("age", age);
            info.put("sex", sex);
            info.put("mobile", mobile);
            info.put("invitecode", invitecode);
            info.put("device", device);
            info.put("money", money);
            return info;
        }
    }

    /** A code "sent" to a mobile number or e-mail address. */
    static final class Code {
        final String account;
        final String code;

        Code(String account, String code) {
            this.account = account;
            this.code = code;
        }
    }

    final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(1000);
    final Map<String, User> users = new LinkedHashMap<>();
    /** Session token → user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** smsId or emailId → code. */
    final Map<String, Code> codes = new HashMap<>();
    /** Groups, members, invites and campaigns, as the app's JSON shapes (GroupInfo, GroupMember...). */
    final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> invites = new LinkedHashMap<>();
    final List<Map<String, Object>> campaigns = new ArrayList<>();
    /** Topics (TopicInfo shape) and their comments and likes (TopicComment shape, with topicId and type). */
    final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    /** Topic ids each user has bought the hidden content of. */
    final Map<String, List<String>> bought = new HashMap<>();
    /** Balance movements (TransactionRecord shape) and payment orders. */
    final List<Map<String, Object>> transactions = new ArrayList<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** App tokens handed out by open/api/v1/token, and upload tokens. */
    final List<String> appTokens = new ArrayList<>();
    final java.util.Set<String> uploadTokens = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    static Map<String, Object> rec(Object... keysAndValues) {
        Map<String, Object> rec = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            rec.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return rec;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The user's member record in a group, or null. */
    Map<String, Object> memberOf(String groupId, String userid) {
        for (Map<String, Object> member : members.values()) {
            if (groupId.equals(member.get("groupId")) && userid.equals(member.get("userid"))) {
                return member;
            }
        }
        return null;
    }

    List<Map<String, Object>> membersOf(String groupId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : members.values()) {
            if (groupId.equals(member.get("groupId"))) {
                list.add(member);
            }
        }
        return list;
    }

    /** Moves money between balances and records it on both sides. */
    void transfer(User from, User to, long fen, String fromType, String toType, String orderId) {
        if (from.money < fen) {
            throw new BackendServer.Failure(1, "余额不足");
        }
        from.money -= fen;
        record(from, -fen, "BALANCE", fromType, orderId);
        if (to != null) {
            to.money += fen;
            record(to, fen, "BALANCE", toType, orderId);
        }
    }

    void record(User user, long fen, String channel, String type, String orderId) {
        transactions.add(0, rec("id", newId(), "userid", user.userid, "amount", fen, "channel", channel,
                "historyType", type, "historyStatus", 1, "orderId", orderId, "createdAt", now()));
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User userByAccount(String account) {
        for (User user : users.values()) {
            if (account.equals(user.mobile) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    String openSession(User user) {
        String token = "t" + newId() + Long.toHexString(random.nextLong());
        sessions.put(token, user.userid);
        return token;
    }
}
