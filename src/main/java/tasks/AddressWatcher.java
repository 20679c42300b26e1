/*
 * Keeps the host's clear-input button in step with the address text, reacting only after each
 * edit.
 */
package tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.browser.main.HostContext;

/** Watches the address field: the button beside it shows only while the field holds text. */
public final class AddressWatcher implements TextWatcher {
    public final HostContext host;
    public final int kind;

    public AddressWatcher(HostContext host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every change, so emptying the field by typing or from code hides the
        // button, and GONE also frees its layout space.
        host.clearInputButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
