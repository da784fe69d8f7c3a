/*
 * Stand-in for the vendor sign-in SDK's account session (the real one talks to the maker's
 * account servers). Holds the signed-in account in memory; nobody is signed in until
 * saveSession (or TormerenLogin.login) is called.
 */
package com.tormeren.login.support;

public class AccountSession {
    private static AccountSession instance = null;

    private long uid = 0;
    private String authToken = "";
    private String password = "";
    private String userName = "";
    private String avatar = "";

    public static synchronized AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return uid != 0;
    }

    public long getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Stores an account handed out by the forum (key = the account's secret/e-mail). */
    public void saveSession(String key, int uid, String name, String avatar) {
        this.uid = uid;
        this.authToken = key == null ? "" : key;
        this.userName = name == null ? "" : name;
        this.avatar = avatar == null ? "" : avatar;
    }

    /** Signs in with a user name and password (used by the TormerenLogin stand-in). */
    public void login(String key, int uid, String name, String password) {
        saveSession(key, uid, name, "");
        this.password = password == null ? "" : password;
    }

    public void logout() {
        uid = 0;
        authToken = "";
        password = "";
        userName = "";
        avatar = "";
    }
}
