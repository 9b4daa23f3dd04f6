// Stand-in for KF5's repackaged support library (org.support.v4.app): the support Fragment, handed on to android.support.v4.app.Fragment.
package org.support.v4.app;

/**
 * KF5's copy of the support Fragment; the real support library class does all the work, so a
 * fragment of this type is added with any support FragmentManager.
 */
public class Fragment extends android.support.v4.app.Fragment {
}
