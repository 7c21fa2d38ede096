package com.evtetec.better.widget.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the send button only while the input holds more than blanks, since the send listener
 * passes the text on trimmed and unchecked.
 */
class ReplyArticleCommentTextWatcher implements TextWatcher {
    final ReplyArticleCommentInputToolBox toolBox;

    ReplyArticleCommentTextWatcher(ReplyArticleCommentInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        toolBox.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
