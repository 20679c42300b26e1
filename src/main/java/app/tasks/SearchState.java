package app.tasks;

import android.view.View;
import android.view.Window;

// Search view state read by ActionClickListener.
public final class SearchState {
    public View view;
    public CharSequence hint;
    public Window.Callback callback;
    /**
     * This flag is separate from callback, so callback may be set while the flag is false.
     */
    public boolean callbackEnabled;
}
