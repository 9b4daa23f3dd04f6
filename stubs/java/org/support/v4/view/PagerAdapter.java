// Stand-in for KF5's repackaged support library (org.support.v4.view): the PagerAdapter, handed on to android.support.v4.view.PagerAdapter.
package org.support.v4.view;

/**
 * KF5's copy of the support PagerAdapter; the real support class does all the work, including the
 * View-based instantiateItem/destroyItem that subclasses override.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
