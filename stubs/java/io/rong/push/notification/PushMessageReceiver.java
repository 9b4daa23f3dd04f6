// Stand-in for RongCloud push (io.rong.push.notification): a BroadcastReceiver that hands arrived/clicked notifications to the app.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push broadcasts {@link #ACTION_MESSAGE_ARRIVED} and {@link #ACTION_MESSAGE_CLICKED}
 * carrying a {@link PushNotificationMessage} in the extra {@link #EXTRA_MESSAGE}, and calls the
 * matching method. A broadcast without a message is ignored.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        PushNotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message == null) return;
        // Results are ignored; on false Rong's receiver shows the notification or handles the
        // click itself.
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    /** @return true when the app has handled the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true when the app has handled the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
