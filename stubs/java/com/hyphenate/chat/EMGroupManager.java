/* Stand-in for the Hyphenate (Easemob) IM SDK's EMGroupManager (outside chat service, not served).
   The stand-in has no groups. */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
        // no groups are kept, so there is nothing to load
    }
}
