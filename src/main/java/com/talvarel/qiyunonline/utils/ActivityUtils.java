/*
 * Adds or replaces the single fragment in an activity's container through that activity's
 * FragmentManager. Each call builds and commits a separate transaction.
 */
package com.talvarel.qiyunonline.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions used by the screens that host one fragment in a container.
 */
public class ActivityUtils {

    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, @IdRes int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        // commit only schedules the transaction, so the fragment is not attached as soon as this
        // returns.
        transaction.commit();
    }

    /**
     * With addToBackStack, back brings the replaced fragment back.
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, @IdRes int containerId,
                                       boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // The entry has no name, so popping the back stack simply undoes the last replace.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
