/*
 * Edits a list of User recipients shown as pills. Each pill is one comma character in the text,
 * covered by a PillItemSpan that draws an inflated pill view, and any text after the last pill is
 * the typed filter. Typing a comma or space after some text, or pressing Done, turns the current
 * comma-delimited token into a pill whose id is ADDED_PILL_ITEM_ID, while addPillItem inserts a
 * given User the same way through replaceText. A SpanWatcher keeps pillItems in step with the
 * spans and reports each add and remove to the listener. Taps select a single pill, and the IME's
 * delete removes the selected pill before any text.
 */
package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;

public class PillEditText extends AppCompatEditText implements TextView.OnEditorActionListener {

    /**
     * Bundle key under which onSaveInstanceState stores the superclass state; PILL_ITEM_STATE
     * holds the pill list.
     */
    private static final String INSTANCE_STATE = "instanceState";

    private static final String PILL_ITEM_STATE = "pillItemState";

    private static final char COMMA_DELIMITER = ',';

    private static final char SPACE_DELIMITER = ' ';

    /**
     * Id given to every pill made from typed text, so all such pills share it; addPillItem
     * compares ids and so skips a User with this id once any typed pill exists.
     */
    public static final String ADDED_PILL_ITEM_ID = "-1";

    public PillEditText(Context context) {
        super(context);
        init();
    }

    public PillEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PillEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared set-up for every constructor; the span watcher is attached here so that pill spans
     * set later are recorded in pillItems.
     */
    private void init() {
        tokenizer = new MultiAutoCompleteTextView.CommaTokenizer();
        pillItems = new ArrayList<>();
        spanWatcher = new TokenSpanWatcher();
        listener = null;
        setTextIsSelectable(false);
        setOnEditorActionListener(this);
        addSpanWatcher();

        // Acts only on a single typed character inserted without replacing a range, so pastes and
        // replacements pass through. While a token is being typed, a comma always completes it and
        // is swallowed, and a space is swallowed only if performCompletion returns true. Returning
        // "" drops the typed character and null keeps the input; for example, with "al" typed,
        // entering "," yields an "al" pill and no extra comma.
        setFilters(new InputFilter[]{new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every edit that passes through the filter first deselects all pills.
                clearSelections();
                boolean finished = false;
                if (source.length() == 1 && dstart == dend) {
                    if (!TextUtils.isEmpty(currentFilterText())) {
                        if (source.charAt(0) == COMMA_DELIMITER) {
                            finished = true;
                            performCompletion();
                        } else if (source.charAt(0) == SPACE_DELIMITER) {
                            finished = performCompletion();
                        }
                    }
                }
                if (finished) {
                    return "";
                } else {
                    return null;
                }
            }
        }
        });

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, cut or paste bar appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback(){

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Keeps the cursor out of the pill run: a selection start before the end of the last pill is
     * moved to just after it, so typing always lands in the trailing text. With pills at 0..1 and
     * 1..2, a tap at offset 1 moves the cursor to 2, and the nested call from setSelection sees
     * selStart equal to the end and stops.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        PillItemSpan lastSpan = getLastSpan();
        if (lastSpan != null) {
            int endSpansIndex = getText().getSpanEnd(lastSpan);
            if (selStart < endSpansIndex) {
                setSelection(endSpansIndex);
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Returns the span that getSpans lists last over the whole text, or null when there are no
     * pills.
     */
    private PillItemSpan getLastSpan() {
        PillItemSpan[] spans = getText().getSpans(0, getText().length(), PillItemSpan.class);
        return spans.length > 0 ? spans[spans.length - 1] : null;
    }

    /**
     * SPAN_INCLUSIVE_INCLUSIVE over the whole text lets the watcher's range grow with inserted
     * text, so span changes anywhere in the text reach it.
     */
    private void addSpanWatcher() {
        getText().setSpan(spanWatcher, 0, getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Mirrors pill spans into pillItems and the listener: adding a span appends its User, and
     * removing a span, as happens when its comma is deleted, drops that User.
     */
    private class TokenSpanWatcher implements SpanWatcher {

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what instanceof PillItemSpan) {
                PillItemSpan span = (PillItemSpan) what;
                pillItems.add(span.getPillItem());
                if (listener != null) {
                    listener.onAddPillItem(span.getPillItem());
                }
            }
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof PillItemSpan) {
                PillItemSpan span = (PillItemSpan) what;
                if (pillItems.contains(span.getPillItem())) {
                    pillItems.remove(span.getPillItem());
                }
                if (listener != null) {
                    listener.onRemovePillItem(span.getPillItem());
                }
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /**
     * Width inside the padding, used as a pill's maximum width; before layout getWidth() is 0, so
     * the result is zero or negative.
     */
    private float maxTextWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private MultiAutoCompleteTextView.Tokenizer tokenizer;

    private PillItemsChangeListener listener;

    private TokenSpanWatcher spanWatcher;

    /**
     * Users of the pills in the order their spans were added; getPillItems hands out this same
     * list and it is saved with the instance state.
     */
    private ArrayList<User> pillItems;

    public void setPillItemsChangeListener(PillItemsChangeListener listener) {
        this.listener = listener;
    }

    public ArrayList<User> getPillItems() {
        return pillItems;
    }

    public int getNumberOfPillItems() {
        return pillItems.size();
    }

    /**
     * Returns the text from the start of the token holding the cursor up to the cursor.
     * CommaTokenizer scans back to just after the previous comma and skips spaces, so for ",,  jo"
     * with the cursor at the end the result is "jo".
     */
    public String currentFilterText() {
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = tokenizer.findTokenStart(editable, end);
        return TextUtils.substring(editable, start, end);
    }

    /**
     * Turns the typed text into a pill named by it, whose id is ADDED_PILL_ITEM_ID. Returns false and changes
     * nothing when no text is typed.
     */
    public boolean performCompletion() {
        String typedText = currentFilterText();
        if (TextUtils.isEmpty(typedText)) {
            return false;
        }
        User pillItem = new User();
        pillItem.setUserId(ADDED_PILL_ITEM_ID);
        pillItem.setUserName(typedText);
        replaceText(pillItem);
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper intercepts deleteSurroundingText so a selected pill is deleted instead of
        // text.
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        InputConnection tokenInputConnection = new TokenInputConnection(conn, true);
        //Remove the "No Enter Action" flag in the IME options.
        int outImeOptions = outAttrs.imeOptions;
        // Clearing only this bit keeps the other imeOptions bits such as the Done action, so the
        // keyboard shows its action key and onEditorAction can receive IME_ACTION_DONE.
        int removeEnterFlag = ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        outAttrs.imeOptions = outImeOptions & removeEnterFlag;
        return tokenInputConnection;
    }

    private class TokenInputConnection extends InputConnectionWrapper {

        public TokenInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // When a selected pill was removed, the IME's delete is consumed and no text is
            // deleted; otherwise the request passes through.
            return deleteSelectedPillItem() || super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Deletes the first selected pill's comma, which removes its span and so its User; at most one
     * pill goes per call.
     */
    private boolean deleteSelectedPillItem() {
        boolean result = false;
        Editable text = getText();
        PillItemSpan[] spans = text.getSpans(0, text.length(), PillItemSpan.class);
        for (PillItemSpan span : spans) {
            if (span.view.isSelected()) {
                result = true;
                removeSpan(span);
                break;
            }
        }
        return result;
    }

    /**
     * Done completes any typed token into a pill and hides the keyboard; other actions return
     * false and get the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            performCompletion();
            UiUtils.hideSoftKeyboard(getContext(), getWindowToken());
            return true;
        }
        return false;
    }

    /**
     * super runs first so the cursor and focus still update; only a finger lift on a focused view
     * is then inspected. A tap on a pill toggles its selection, a tap elsewhere deselects all
     * pills, and both report the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        Editable text = getText();

        boolean superResult = super.onTouchEvent(event);
        if (!isFocused() || text == null || action != MotionEvent.ACTION_UP) {
            return superResult;
        }

        int offset = getOffsetForPosition(event.getX(), event.getY());
        if (offset == -1) {
            return superResult;
        }

        // An empty range returns the spans touching the offset; the one listed last is acted on.
        final PillItemSpan spans[] = text.getSpans(offset, offset, PillItemSpan.class);
        if (spans.length > 0) {
            handleClick(spans[spans.length - 1]);
            return true;
        }
        clearSelections();
        return true;
    }

    /**
     * The maximum width is read at the moment the pill is built.
     */
    private PillItemSpan buildSpanForPillItem(User type) {
        return new PillItemSpan(getViewForObject(type), type, (int) maxTextWidth());
    }

    /**
     * Inflates a fresh pill layout for each User, showing its user name, without attaching it to a
     * parent.
     */
    private View getViewForObject(User pillItem) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        View view = lf.inflate(R.layout.pillitem, null);
        TextView pillText = (TextView) view.findViewById(R.id.pill_text);
        pillText.setText(pillItem.getUserName());
        return view;
    }

    /**
     * Replaces the token being typed with one comma and covers that comma with the pill's span, so
     * each pill takes exactly one character. Example: ",bo" with the cursor at 3 has token start
     * 1, becomes ",," and the span covers 1..2. clearComposingText ends the IME's composing region
     * first, and markAsReplaced records the original token for QwertyKeyListener.
     */
    private void replaceText(User type) {
        clearComposingText();
        String delimiter = String.valueOf(COMMA_DELIMITER);
        PillItemSpan pillItemSpan = buildSpanForPillItem(type);

        Editable editable = getText();
        int end = getSelectionEnd();
        int start = tokenizer.findTokenStart(editable, end);

        String original = TextUtils.substring(editable, start, end);

        if (editable != null) {
            QwertyKeyListener.markAsReplaced(editable, start, end, original);
            editable.replace(start, end, delimiter);
            // Exclusive at both ends, so text typed right beside the comma does not join the span.
            editable.setSpan(pillItemSpan, start, start + delimiter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Ignores a User whose id matches a current pill. The new pill replaces whatever token is at
     * the cursor, and the cursor then moves to the end if the view is focused.
     */
    public void addPillItem(User pillItem) {
        for (User item : pillItems) {
            if (item.getUserId().equals(pillItem.getUserId())) {
                return;
            }
        }

        replaceText(pillItem);

        if (getText() != null && isFocused()) {
            setSelection(getText().length());
        }
    }

    /**
     * Deletes the comma of every pill whose User equals the argument; the watcher then drops it
     * from pillItems and notifies the listener.
     */
    public void removePillItem(User pillItem) {
        Editable text = getText();
        PillItemSpan spans[] = text.getSpans(0, text.length(), PillItemSpan.class);
        for (PillItemSpan span : spans) {
            if (span.getPillItem().equals(pillItem)) {
                removeSpan(span);
            }
        }
    }

    /**
     * Returns the text after the last comma, which is the typed text after the pills: ",,bob"
     * gives "bob", and with no comma lastIndexOf is -1 so the whole text comes back.
     */
    public String getNormalText() {
        String text = getText().toString();
        int start = text.lastIndexOf(',');
        return text.substring(start + 1);
    }

    /**
     * Deleting the span's one-character range drops the span as well, which fires onSpanRemoved.
     */
    private void removeSpan(PillItemSpan span) {
        Editable text = getText();
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        text.delete(spanStart, spanEnd);
    }

    /**
     * Tapping the selected pill deselects it; tapping another deselects all first, so at most one
     * pill is selected. invalidate redraws the pill views.
     */
    private void handleClick(PillItemSpan span) {
        if (span.view.isSelected()) {
            span.view.setSelected(false);
        } else {
            clearSelections();
            span.view.setSelected(true);
        }
        invalidate();
    }

    private void clearSelections() {
        Editable text = getText();
        PillItemSpan spans[] = text.getSpans(0, text.length(), PillItemSpan.class);
        for (PillItemSpan token : spans) {
            token.view.setSelected(false);
        }
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putParcelableArrayList(PILL_ITEM_STATE, pillItems);
        return bundle;
    }

    /**
     * Accepts either the Bundle from onSaveInstanceState or a bare state. After the superclass
     * restores the text, the typed filter text is kept, the text cleared, and each saved User
     * rebuilt into a pill before the typed text is appended and the watcher attached again.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable savedState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            pillItems = bundle.getParcelableArrayList(PILL_ITEM_STATE);
            savedState = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(savedState);

        String normalText = currentFilterText();
        getText().clear();
        for (User pillItem : pillItems) {
            replaceText(pillItem);
        }
        getText().append(normalText);
        addSpanWatcher();
    }

    /**
     * Pill span that remembers its User, so a span removal can report which pill went.
     */
    private static class PillItemSpan extends ViewSpan {

        private User pillItem;

        public PillItemSpan(View d, User pillItem, int maxWidth) {
            super(d, maxWidth);
            this.pillItem = pillItem;
        }

        public User getPillItem() {
            return pillItem;
        }
    }

    /**
     * Callback for each pill span added to or removed from the text.
     */
    public interface PillItemsChangeListener {

        void onAddPillItem(User pillItem);

        void onRemovePillItem(User pillItem);
    }
}
