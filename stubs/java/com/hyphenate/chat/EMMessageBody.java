/* Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageBody (outside chat service, not served). */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
