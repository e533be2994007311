package widget;

import android.view.View;

import app.input.content.CommitContentListener;

/**
 * Passes committed content on to the view's receive-content handling.
 */
public final class ReceiveContentListener implements CommitContentListener {
    /**
     * Target of the content; the test registers its receive listener on this same view.
     */
    public final View view;

    public ReceiveContentListener(final View view) {
        this.view = view;
    }
}
