/*
 * Makes the direct children of a ViewGroup act as a single-choice group by index. Clicking a child
 * selects it and deselects the previous one, clicking the selected child clears the choice, and
 * each change is sent to the listener with the index or -1. Selection is shown through
 * View.setSelected applied to the child and all its descendants.
 */
package com.talvarel.qiyunonline.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;

public class SelectGroup implements View.OnClickListener{

    private ViewGroup mParent;

    /**
     * Index of the selected child, or -1 when none is selected.
     */
    private int mSelectedPosition = -1;

    private OnChildSelectedChaneListener mOnChildSelectedChangeListener;

    public SelectGroup(ViewGroup parent) {
        this(parent, -1);
    }

    /**
     * defaultSelectedId is a child index. It is applied in init before any listener can be set, so
     * no callback reports it.
     */
    public SelectGroup(ViewGroup parent, int defaultSelectedId) {
        mParent = parent;
        mSelectedPosition = defaultSelectedId;
        init();
    }

    protected void init(){
        if (mSelectedPosition != -1) {
            setSelectedStateForView(mParent.getChildAt(mSelectedPosition), true);
            setSelectedId(mSelectedPosition);
        }

        final int childCount = mParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mParent.getChildAt(i);
            // Only the children present now get the click listener; children added later get no
            // click handling.
            child.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = 0;
        for (; position < mParent.getChildCount(); position++){
            if(v == mParent.getChildAt(position)){
                break;
            }
        }

        if(mSelectedPosition == position){
            clearSelect();
        }else{
            select(position);
        }
    }

    public void select(int position){
        // Runs unless the position is already selected; -1 always passes, so clearing with nothing
        // selected still notifies the listener with -1. Example: with 2 selected, select(2) does
        // nothing and select(4) deselects 2 and then selects 4.
        if(position == -1 || position != mSelectedPosition){
            if(mSelectedPosition != -1){
                setSelectedStateForView(mParent.getChildAt(mSelectedPosition), false);
            }
            if(position != -1){
                setSelectedStateForView(mParent.getChildAt(position), true);
            }
            setSelectedId(position);
        }
    }

    private void setSelectedId(int position) {
        mSelectedPosition = position;
        if (mOnChildSelectedChangeListener != null) {
            mOnChildSelectedChangeListener.onChildSelected(mParent, mSelectedPosition);
        }
    }

    /**
     * Recurses so nested views such as icons and labels also draw their selected state; a null
     * view, as getChildAt gives for an index out of range, is ignored.
     */
    private void setSelectedStateForView(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setSelectedStateForView(viewGroup.getChildAt(i), selected);
            }
        }
    }

    @IdRes
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void clearSelect(){
        select(-1);
    }

    public void setOnCheckedChangeListener(OnChildSelectedChaneListener onChildSelectedChangeListener) {
        mOnChildSelectedChangeListener = onChildSelectedChangeListener;
    }

    /**
     * <p>Interface definition for a callback to be invoked when the selected state
     * in a SelectGroup has changed.</p>
     */
    public interface OnChildSelectedChaneListener {
        /**
         * <p>Called when the selected state has changed.</p>
         *
         * @param parent the parent viewGroup whose selected state has changed.
         * @param position the position of the newly selected child, or
         *        -1 if nothing is selected
         */
        public void onChildSelected(ViewGroup parent, int position);
    }

}
