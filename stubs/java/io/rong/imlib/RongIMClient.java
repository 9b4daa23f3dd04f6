// Stand-in for RongCloud IM client (io.rong.imlib): a local client whose connect succeeds with the token given, without network.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Keeps the connection state and the listeners of the process. There is no message server here:
 * {@link #connect} accepts any non-empty token, moves CONNECTING then CONNECTED, and reports the
 * token as the user id on the main thread; an empty token is reported as incorrect.
 */
public final class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static Context sContext;
    private static OnReceiveMessageListener sReceiveMessageListener;
    private static ConnectionStatusListener sConnectionStatusListener;
    /** Content class per object name: one class decodes each name. */
    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;

    private RongIMClient() {
    }

    public static void init(Context context) {
        // Only keeps the context; Rong's init also reads the app key from the manifest.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Registers the content class that decodes messages of the object name in its {@link MessageTag}; a class
     * registered later under the same name replaces the earlier one.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            // Rong's client throws its checked AnnotationNotFoundException here instead.
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        sMessageTypes.put(tag.value(), type);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        // Stored but never called: with no server, no message is ever delivered.
        sReceiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void doConnect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.RC_CONNECTION_EXIST);
                }
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No server resolves the token here, so the token itself stands for the user.
                currentUserId = token;
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) callback.onSuccess(currentUserId);
            }
        });
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) return;
        status = newStatus;
        final ConnectionStatusListener listener = sConnectionStatusListener;
        if (listener == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onChanged(newStatus);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(newStatus);
                }
            });
        }
    }

    /** Error codes reported to callbacks. */
    public enum ErrorCode {
        /** A connect is already under way. */
        RC_CONNECTION_EXIST(34001, "connection already exists");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        @Override
        public String toString() {
            return name() + "(" + code + ", " + msg + ")";
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /**
         * @param message the message received
         * @param left    how many messages are still queued behind this one
         */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE,
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT,
            SERVER_INVALID
        }
    }
}
