/* Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager (outside chat service, not served):
   conversations of every user live in this process; a sent message lands in the sender's and the
   receiver's conversation and, when the receiver is the logged-in user, is handed to the registered
   listeners on the main thread. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    // owner user -> (peer user -> conversation)
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
        // conversations are kept in memory, so there is nothing to load
    }

    public synchronized EMConversation getConversation(String id) {
        return conversationsOf(EMClient.getInstance().getCurrentUser()).get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<String, EMConversation>(conversationsOf(EMClient.getInstance().getCurrentUser()));
    }

    public void sendMessage(EMMessage message) {
        synchronized (this) {
            conversation(message.getFrom(), message.getTo()).addMessage(message, false);
            conversation(message.getTo(), message.getFrom()).addMessage(message, true);
        }
        if (!message.getTo().equals(EMClient.getInstance().getCurrentUser())) return;
        final List<EMMessage> received = Collections.singletonList(message);
        // Listeners run on the main thread here; the SDK calls them on its own worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(received);
                }
            }
        });
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }
}
