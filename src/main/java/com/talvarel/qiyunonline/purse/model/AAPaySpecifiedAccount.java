/*
 * Pairs one user with a float amount and lets the pair travel between Android components as a
 * Parcelable. The parcel holds the user first and the amount second, and the Parcel constructor
 * reads them back in that same order. Equality and hash code look only at the user, so two entries
 * for the same user with different amounts are equal, and a HashSet or HashMap keeps just one of
 * them.
 */
package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvarel.qiyunonline.provider.User;

public class AAPaySpecifiedAccount implements Parcelable {
    public User user;
    public float account;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the user's class as well as its data, which lets readParcelable
        // rebuild it with User's class loader.
        dest.writeParcelable(this.user, flags);
        dest.writeFloat(this.account);
    }

    public AAPaySpecifiedAccount() {
    }

    protected AAPaySpecifiedAccount(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.account = in.readFloat();
    }

    public static final Parcelable.Creator<AAPaySpecifiedAccount> CREATOR = new Parcelable.Creator<AAPaySpecifiedAccount>() {
        @Override
        public AAPaySpecifiedAccount createFromParcel(Parcel source) {
            return new AAPaySpecifiedAccount(source);
        }

        @Override
        public AAPaySpecifiedAccount[] newArray(int size) {
            return new AAPaySpecifiedAccount[size];
        }
    };

    @Override
    public String toString() {

        // Gives the user's name, a full-width colon, then the amount, for example a name followed
        // by " ： 12.5".
        return user.getUserName() + " ： " + account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AAPaySpecifiedAccount that = (AAPaySpecifiedAccount) o;

        return user.equals(that.user);

    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
