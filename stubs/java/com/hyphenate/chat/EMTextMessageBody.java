/* Stand-in for the Hyphenate (Easemob) IM SDK's EMTextMessageBody (outside chat service, not served). */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
