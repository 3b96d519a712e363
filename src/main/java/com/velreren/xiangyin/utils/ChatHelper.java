/*
 * Singleton bridge between the Hyphenate chat SDK and the app's user data. init2 must run first:
 * it opens the writable database and, only if EaseUI init succeeds, creates the API client, reads
 * the session, registers the profile and notification providers and subscribes to incoming
 * messages. The profile provider answers from the session for the current user and from the local
 * user table for others. For anyone else it enqueues a detail request, and this class, as the
 * Retrofit callback, writes the answer into the table so a later lookup finds it.
 */
package com.velreren.xiangyin.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.velreren.xiangyin.database.DatabaseHelper;
import com.velreren.xiangyin.database.UserDao;
import com.velreren.xiangyin.database.UserRecord;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.msg.ShowRedCircleMsg;
import com.velreren.xiangyin.ui.msgui.MsgChatActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatHelper implements EMMessageListener, Callback<DataModel<UserInfo>> {
    private static ChatHelper instance = null;

    private Context context;

    private UserApi userApi;

    private PrefsUtils session;

    private SQLiteDatabase database;

    private EaseUI easeUI;

    /**
     * Runs whenever EaseUI asks for a profile, so its result depends on what the table holds at
     * that moment.
     */
    private EaseUser buildEaseUser(String userId) {
        EaseUser easeUser;
        if (userId.equals(EMClient.getInstance().getCurrentUser())) {
            easeUser = new EaseUser(userId);
            String nickName = session.getUserInfo().getNickName();
            if (nickName != null) easeUser.setNickname(nickName);
            String headImage = session.getUserInfo().getHeadPortrait();
            if (headImage != null && !headImage.isEmpty()) easeUser.setAvatar(headImage);
        } else {
            UserRecord userRecord = UserDao.queryUser(database, userId);
            // A record whose id is null or empty counts as not cached and sends the request below.
            if (userRecord.getUserId() != null && !userRecord.getUserId().isEmpty()) {
                easeUser = new EaseUser(userId);
                String nickName = userRecord.getNickName();
                if (nickName != null) {
                    easeUser.setNickname(nickName);
                } else {
                    // Cached users always get a non-null nickname, an empty one when none was
                    // stored.
                    easeUser.setNickname("");
                }
                String headImage = userRecord.getHeadImage();
                if (headImage != null) easeUser.setAvatar(headImage);
            } else {
                // Not cached locally: return a placeholder and fetch the profile in the background
                easeUser = new EaseUser("");
                Map<String,Object> map = new HashMap<>();
                map.put("userId", userId);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(map);
                // The payload is {"userId": id}, signed by ApiClient; each lookup of an uncached
                // user enqueues another request until a response has been saved.
                Call<DataModel<UserInfo>> call = userApi.getUserDetail(jsonStr, ApiClient.sign(jsonStr),
                        ApiClient.getDeviceTag(), ApiClient.getUserId());
                call.enqueue(this);
            }
        }
        return easeUser;
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void init2(Context context) {
        this.context = context;

        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);

        // The database is opened before EaseUI init, so it is set even when init fails.
        DatabaseHelper helper = new DatabaseHelper(this.context);
        database = helper.getWritableDatabase();

        // When init returns false, userApi, session and easeUI stay null and no listener is
        // registered.
        if (EaseUI.getInstance().init(context,  options)) {
            userApi = ApiClient.createApi();
            session = PrefsUtils.getInstance();
            this.context = context;
            EMClient.getInstance().setDebugMode(true);
            easeUI = EaseUI.getInstance();
            registerProviders();
            EMClient.getInstance().chatManager().addMessageListener(this);
        }
    }

    private void registerProviders() {
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return buildEaseUser(username);
            }
        });

        EaseNotifier notifier = easeUI.getNotifier();
        // Supplies a fixed title and a launch intent for chat notifications; the other callbacks
        // return null or 0.
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getDisplayedText(EMMessage message) {
                return null;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public String getTitle(EMMessage message) {
                return "您有一条新消息";
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // The intent opens MsgChatActivity with the sender id and the message's nickName
                // attribute, or null when the attribute is absent.
                String fromUserName = message.getFrom();
                String nickName = message.getStringAttribute("nickName", null);
                Intent intent = new Intent(context, MsgChatActivity.class);
                intent.putExtra("user_id", fromUserName);
                intent.putExtra("nickName", nickName);
                return intent;
            }
        });
    }

    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Notifications appear only when the app has no foreground activity, but the unread flag
        // and the red-circle event with code 4 are posted for every batch.
        for (EMMessage message : list) {
            if (!easeUI.hasForegroundActivies()) {
                getNotifier().onNewMsg(message);
            }
        }
        session.setMsgChat(true);
        EventBus.getDefault().post(new ShowRedCircleMsg(4));
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {}

    @Override
    public void onMessageRead(List<EMMessage> list) {}

    @Override
    public void onMessageDelivered(List<EMMessage> list) {}

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
    }

    @Override
    public void onResponse(Call<DataModel<UserInfo>> call, Response<DataModel<UserInfo>> response) {
        // Unsuccessful responses are ignored; a user is saved only with a non-empty id, and an
        // empty nickname is left unset.
        if (response.isSuccessful()) {
            DataModel<UserInfo> dataModel = response.body();
            UserInfo userInfo = dataModel.getData();

            if (userInfo != null) {
                UserRecord userRecord = new UserRecord();

                String userId = userInfo.getId();
                if (userId != null && !userId.isEmpty()) {
                    userRecord.setUserId(userId);
                    String nickName = userInfo.getNickName();
                    if (nickName != null && !nickName.isEmpty()) userRecord.setNickName(nickName);

                    String headImage = userInfo.getHeadPortrait();
                    if (headImage != null) userRecord.setHeadImage(headImage);

                    UserDao.saveUser(database, userRecord);
                }
            }
        }
    }

    /**
     * Failures are dropped, so the next profile lookup for that user requests it again.
     */
    @Override
    public void onFailure(Call<DataModel<UserInfo>> call, Throwable t) {
    }
}
