/*
 * Text watcher that keeps the name field at no more than 15 characters.
 */
package com.game.motionelf.floating.panel;

import android.text.Editable;
import android.text.TextWatcher;

class NameLengthWatcher implements TextWatcher {
    final NameInputDialog owner;

    NameLengthWatcher(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionStart = this.owner.nameInput.getSelectionStart();
        int selectionEnd = this.owner.nameInput.getSelectionEnd();
        // Past 15 characters, the character before the cursor, plus any selection, is deleted.
        // Typing a 16th character at the end therefore removes it again. A cursor at position 0
        // leaves the text unchanged.
        if (s.length() > 15 && selectionStart >= 1) {
            s.delete(selectionStart - 1, selectionEnd);
            this.owner.nameInput.setTextKeepState(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
