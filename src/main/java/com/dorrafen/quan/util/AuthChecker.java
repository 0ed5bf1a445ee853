/*
 * Answers whether a user has passed each kind of verification by walking the nested auth records
 * of a UserAuth. Every check is null-safe along the whole chain and returns false at the first
 * missing level, so callers can pass partial or null data. A verification counts only when its
 * auth value is exactly 1; any other number, including 0, means not verified.
 */
package com.dorrafen.quan.util;

import com.dorrafen.quan.model.UserAuth;

public class AuthChecker {

    public static boolean hasZhimaAuth(UserAuth userAuth) {
        // The null check on getAuth comes before the comparison because comparing 1 with a null
        // Integer would unbox it and throw a NullPointerException.
        return  userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthZhima() != null
                && userAuth.getAuths().getAuthZhima().getAuth() != null
                && 1 == userAuth.getAuths().getAuthZhima().getAuth();

    }
    public static boolean hasIdAuth(UserAuth userAuth) {
        return userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthId() != null
                && userAuth.getAuths().getAuthId().getAuth() != null
                && 1 == userAuth.getAuths().getAuthId().getAuth();
    }
    public static boolean hasMobile(UserAuth userAuth) {
        // Only null and "" count as missing; a string of spaces still counts as a mobile number.
        return userAuth != null
                && userAuth.getMobile() != null
                && !"".equals(userAuth.getMobile());
    }
    public static boolean hasCarAuth(UserAuth userAuth) {
        return userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthCar() != null
                && userAuth.getAuths().getAuthCar().getAuth() != null
                && 1 == userAuth.getAuths().getAuthCar().getAuth();
    }
    public static boolean hasVideoAuth(UserAuth userAuth) {
        return userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthVideo() != null
                && userAuth.getAuths().getAuthVideo().getAuth() != null
                && 1 == userAuth.getAuths().getAuthVideo().getAuth();
    }
    public static boolean hasVoiceAuth(UserAuth userAuth) {
        return userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthVoice() != null
                && userAuth.getAuths().getAuthVoice().getAuth() != null
                && 1 == userAuth.getAuths().getAuthVoice().getAuth();
    }
    public static boolean hasWorkAuth(UserAuth userAuth) {
        return userAuth != null && userAuth.getAuths() != null
                && userAuth.getAuths().getAuthWork() != null
                && userAuth.getAuths().getAuthWork().getAuth() != null
                && 1 == userAuth.getAuths().getAuthWork().getAuth();

    }


}
