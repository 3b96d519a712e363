/* Stand-in for the Hyphenate (Easemob) IM SDK's EMMessage (outside chat service, not served):
   a text message between two users, with string attributes. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * This stub has only a text type. The SDK's Type also covers image, video, location, voice,
     * file and command messages.
     */
    public enum Type {
        TXT
    }

    private final Type type;
    private String from;
    private final String to;
    private final EMMessageBody body;
    private final long msgTime;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(Type type, String from, String to, EMMessageBody body) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, EMClient.getInstance().getCurrentUser(), username,
                new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }
}
