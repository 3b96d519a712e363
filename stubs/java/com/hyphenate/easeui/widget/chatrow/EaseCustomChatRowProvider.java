/* Stand-in for EaseUI's EaseCustomChatRowProvider (Hyphenate UI kit, not served): the type only,
   as the stand-in chat list has no custom rows. */
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
