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
        /** Balance and frozen money, in fen. */
        long money;
        long freezeMoney;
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
            info.put("freeze_money", freezeMoney);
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
    /** App tokens handed out by open/api/v1/token. */
    final List<String> appTokens = new ArrayList<>();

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
