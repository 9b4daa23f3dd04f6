// Stand-in for RongCloud IM client (io.rong.imlib.model): base class of every message body; subclasses encode themselves to bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * A message body. Subclasses carry a {@link io.rong.imlib.MessageTag}, a constructor taking the
 * encoded bytes and {@link #encode()} producing them.
 */
public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    /** The body as sent on the wire (JSON text in UTF-8 for the app's types). */
    public abstract byte[] encode();
}
