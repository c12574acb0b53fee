package com.obvanix.pd.utils;

/**
 * The signed-in user's fields from the last login reply.
 */
public class UserInfoHolder {
    public static String idCard;
    public static String isRealName;
    public static String create;
    public static String isAdUser;
    public static String certificate;
    public static String aas;
    public static String idToken;
    public static String millsec;
}
