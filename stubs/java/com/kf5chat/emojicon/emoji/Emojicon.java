// Stand-in for the KF5 chat emoji library (com.kf5chat.emojicon.emoji): one emoji, its text and optional drawable.
package com.kf5chat.emojicon.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An emoji: the text it inserts ({@link #getEmoji()}), plus a drawable id when it is shown as an
 * image (0 = shown as text) and a short value code.
 */
public class Emojicon implements Parcelable {

    private int icon;
    private char value;
    private String emoji;

    public Emojicon(int icon, char value, String emoji) {
        this.icon = icon;
        this.value = value;
        this.emoji = emoji;
    }

    protected Emojicon(Parcel in) {
        icon = in.readInt();
        value = (char) in.readInt();
        emoji = in.readString();
    }

    /** An emoji shown as its own text, from a Unicode code point. */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(0, '\0', new String(Character.toChars(codePoint)));
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeInt(value);
        dest.writeString(emoji);
    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in);
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };
}
