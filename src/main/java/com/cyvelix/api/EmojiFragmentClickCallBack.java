/*
 * Emoji panel callbacks: one for a chosen emoji, one for its backspace key.
 */
package com.cyvelix.api;

import android.view.View;

import com.kf5chat.emojicon.emoji.Emojicon;

/**
 * 表情面板的点击回调
 */
public interface EmojiFragmentClickCallBack {

    void onEmojiconClicked(Emojicon emojicon);

    void onEmojiconBackspaceClicked(View view);
}
