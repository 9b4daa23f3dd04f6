/*
 * Moves between content and three overlay states through one switchState path. Each state view is
 * inflated on first request, added hidden as a full-size child, and recognised by identity, so the
 * content bookkeeping skips it. Leaving content hides the visible content children and records
 * them, and showContent shows only those again. The state string follows each switch and answers
 * getState and the four is... queries.
 */
package com.talvarel.qiyunonline.module.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout that shows either its own children (the content) or one of three state views
 * laid over the whole area: loading, empty, or error with a retry button. The state views are
 * inflated on first use and are not counted as content.
 */
public class ProgressRelativeLayout extends RelativeLayout {

    /**
     * The four state names. getState returns one of them, and switchState compares against them.
     */
    public static final String CONTENT = "type_content";
    public static final String LOADING = "type_loading";
    public static final String EMPTY = "type_empty";
    public static final String ERROR = "type_error";

    /**
     * Starts as content: nothing is hidden and no state view exists yet.
     */
    private String state = CONTENT;

    /**
     * Each stays null until its state is first shown, and then the same view is reused.
     */
    private View loadingView;
    private View emptyView;
    private View errorView;

    /**
     * Remembers which content children were visible before a state view hid them, so showContent
     * restores exactly those.
     */
    private final List<View> hiddenContent = new ArrayList<>();

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        switchState(CONTENT);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflateStateView(R.layout.progress_relative_loading);
        }
        switchState(LOADING);
    }

    public void showEmpty() {
        // Default picture, title and content text, all from resources.
        showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.ic_empty_drawable),
                getContext().getString(R.string.progressActivityEmptyTitlePlaceholder),
                getContext().getString(R.string.progressActivityEmptyContentPlaceholder));
    }

    /**
     * Empty state with the default picture and the given message as its title.
     */
    public void showEmpty(int titleRes) {
        showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.ic_empty_drawable),
                getContext().getString(titleRes), "");
    }

    /**
     * The same empty view is reused, with image and texts bound again on each call. A null
     * drawable or an empty text hides that part.
     */
    public void showEmpty(Drawable drawable, String title, String content) {
        if (emptyView == null) {
            emptyView = inflateStateView(R.layout.progress_relative_empty);
        }
        bindTexts(emptyView, drawable, title, content);
        switchState(EMPTY);
    }

    public void showError(Drawable drawable, String title, String content, String buttonText,
                          View.OnClickListener onClickListener) {
        if (errorView == null) {
            errorView = inflateStateView(R.layout.progress_relative_error);
        }
        bindTexts(errorView, drawable, title, content);
        Button button = (Button) errorView.findViewById(R.id.progress_error_button);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);
        // With no listener the button is hidden, so the error view only informs.
        button.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        switchState(ERROR);
    }

    public String getState() {
        return state;
    }

    public boolean isContent() {
        return CONTENT.equals(state);
    }

    public boolean isLoading() {
        return LOADING.equals(state);
    }

    public boolean isEmpty() {
        return EMPTY.equals(state);
    }

    public boolean isError() {
        return ERROR.equals(state);
    }

    private View inflateStateView(int layoutRes) {
        // Inflated against this layout without attaching, then added by hand with MATCH_PARENT
        // params, so it covers the whole area above the content.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts GONE, so showing one state does not reveal a state view created earlier.
        // switchState decides what is visible.
        view.setVisibility(View.GONE);
        addView(view, params);
        return view;
    }

    private void bindTexts(View stateView, Drawable drawable, String title, String content) {
        ImageView image = (ImageView) stateView.findViewById(R.id.progress_state_image);
        TextView titleView = (TextView) stateView.findViewById(R.id.progress_state_title);
        TextView contentView = (TextView) stateView.findViewById(R.id.progress_state_content);
        image.setImageDrawable(drawable);
        image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    private boolean isStateView(View view) {
        // Identity check against the three state views. Views that were never inflated are null,
        // so no real child matches them.
        return view == loadingView || view == emptyView || view == errorView;
    }

    private void switchState(String newState) {
        if (CONTENT.equals(newState)) {
            // Only the children this layout hid are shown again. A child that the caller hid
            // before stays hidden.
            for (View view : hiddenContent) {
                view.setVisibility(View.VISIBLE);
            }
            hiddenContent.clear();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only visible content children are recorded. After going from loading to error,
                // the content is already GONE and is not added twice, so each child is listed at
                // most once.
                if (!isStateView(child) && child.getVisibility() == View.VISIBLE) {
                    child.setVisibility(View.GONE);
                    hiddenContent.add(child);
                }
            }
        }
        // At most one state view ends up visible, since the other two become GONE. Views never
        // inflated are skipped.
        setStateVisibility(loadingView, LOADING.equals(newState));
        setStateVisibility(emptyView, EMPTY.equals(newState));
        setStateVisibility(errorView, ERROR.equals(newState));
        state = newState;
    }

    private static void setStateVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
