/* Stand-in for JPush's MultiActionsNotificationBuilder (JPush push service, not served): the app
   only creates one. */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Has no action methods, unlike JPush's builder, which can add notification action buttons.
 */
public class MultiActionsNotificationBuilder {
    public MultiActionsNotificationBuilder(Context context) {
    }
}
