/* Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (outside chat service, not served):
   accounts and the logged-in user live in this process. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    // Hyphenate error codes (EMError)
    private static final int INVALID_PASSWORD = 202;
    private static final int USER_ALREADY_EXIST = 203;
    private static final int USER_NOT_FOUND = 204;

    private static EMClient instance;

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void createAccount(String username, String pwd) throws HyphenateException {
        synchronized (accounts) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException(USER_ALREADY_EXIST, "User already exist");
            }
            accounts.put(username, pwd);
        }
    }

    /**
     * Login checks the in-memory accounts and calls back at once on the calling thread.
     * Hyphenate's login instead runs in the background and calls back from another thread.
     */
    public void login(String username, String pwd, EMCallBack callback) {
        String password;
        synchronized (accounts) {
            password = accounts.get(username);
        }
        if (password == null) {
            callback.onError(USER_NOT_FOUND, "User not found");
        } else if (!password.equals(pwd)) {
            callback.onError(INVALID_PASSWORD, "Invalid password");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setDebugMode(boolean debugMode) {
        // the stand-in writes no SDK log
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
