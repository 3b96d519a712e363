/* Stand-in for the Hyphenate (Easemob) IM SDK's EMOptions (outside chat service, not served). */
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways;

    public void setAcceptInvitationAlways(boolean value) {
        // Has no effect here; the SDK uses it to accept contact invitations automatically.
        acceptInvitationAlways = value;
    }
}
