/*
 * Builds a chat input screen in code: a title, an edit box that fills the free height, and a panel
 * below it that holds an EmojiFragment. The fragment reports taps back through the two callbacks.
 * They either insert an emoji at the cursor or delete the selection or one character from the edit
 * box.
 */
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.api.EmojiFragmentClickCallBack;
import com.cyvelix.fragment.EmojiFragment;
import com.cyvelix.utils.ResourceIDFinder;
import com.kf5chat.emojicon.emoji.Emojicon;

/**
 * 客服对话的输入界面：输入框下方是表情面板（EmojiFragment），点表情插入到光标处，点删除格删一个字
 */
public class KF5ChatActivity extends FragmentActivity implements EmojiFragmentClickCallBack {

    /**
     * Set in onCreate; both callbacks read its selection and change its text.
     */
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceIDFinder.init(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(20);
        // Ten density-independent pixels in device pixels, truncated by the cast: density 1.5
        // gives 15, density 2 gives 20.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        etContent = new EditText(this);
        etContent.setHint("请输入内容...");
        // Height 0 with weight 1 gives the edit box all the height that the title and the emoji
        // panel leave free.
        root.addView(etContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout emojiContainer = new FrameLayout(this);
        // The fragment transaction below needs the container to carry an id.
        emojiContainer.setId(View.generateViewId());
        root.addView(emojiContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Only on first creation; after recreation the fragment manager restores the panel itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(emojiContainer.getId(), EmojiFragment.newInstance(false))
                    .commit();
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (emojicon == null || emojicon.getEmoji() == null) {
            return;
        }
        // The selection getters return -1 when there is no cursor; clamping turns both into 0, so
        // the emoji then goes at the start.
        int start = Math.max(etContent.getSelectionStart(), 0);
        int end = Math.max(etContent.getSelectionEnd(), 0);
        Editable text = etContent.getText();
        // A backward selection has start after end, so min and max order the range; an empty range
        // inserts the emoji, a real range is replaced by it.
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        Editable text = etContent.getText();
        int start = Math.max(etContent.getSelectionStart(), 0);
        int end = Math.max(etContent.getSelectionEnd(), 0);
        // A selection is deleted whole, whatever its direction; otherwise one code point before
        // the cursor goes, and nothing at position 0. Example: text "a" plus one emoji stored as a
        // surrogate pair, cursor at 3: one code point back is offset 1, so chars 1 to 3 are
        // removed.
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // 一个表情可能占两个 char，按字符（code point）删除
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
