/*
 * Wraps an input connection so that content committed by an input method is first offered to a
 * view as a ContentPayload. commitContent may request read permission on the content URI, then
 * builds a clip from the content's description and URI. It returns true when the view takes all of
 * the content; otherwise, or when the permission request throws, the call falls through to the
 * wrapped connection.
 */
package app.input.content;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import view.ContentPayload;
import view.ViewContentHelper;

import widget.ReceiveContentListener;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final CommitContentListener target;

    public ContentInputConnection(final InputConnection target, final ReceiveContentListener listener) {
        // Passing false makes the wrapper immutable, so the wrapped connection stays fixed for the
        // life of this object.
        super(target, false);
        this.target = listener;
    }

    @Override
    public boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {
        final InputContentHolder contentHolder = inputContentInfo != null ?
                new InputContentHolder(new InputContentHolder.InputContentInfoImpl(inputContentInfo)) : null;
        // extras stays the caller's bundle unless the permission branch below replaces it with a
        // copy.
        Bundle extras = opts;
        boolean s = false;
        ReceiveContentListener l = (ReceiveContentListener)target;
        boolean failed = false;
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentHolder.InputContentInfoImpl)contentHolder.impl).requestPermission();
            } catch (Exception e) {
                Log.w("ReceiveContent", "Can't insert content from IME; requestPermission() failed", e);
                failed = true;
            }
            if (!failed) {
                final InputContentInfo info = (InputContentInfo) ((InputContentHolder.InputContentInfoImpl)contentHolder.impl).getInfo();
                // The bundle is copied so the caller's bundle is left as it was, and a null opts
                // gives a fresh bundle. The content info is then added under a fixed key for the
                // receiver to read.
                extras = opts == null ? new Bundle() : new Bundle(opts);
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            }
        }

        if (!failed) {
            final InputContentHolder.InputContentInfoImpl impl = (InputContentHolder.InputContentInfoImpl)contentHolder.impl;
            ClipData clip = new ClipData(impl.info.getDescription(), new ClipData.Item(impl.info.getContentUri()));
            ContentPayload.Builder payloadBuilder = new ContentPayload.Builder(clip, 2);
            payloadBuilder.linkUri = impl.info.getLinkUri();
            payloadBuilder.extras = extras;
            final ContentPayload payload = new ContentPayload(payloadBuilder);
            // The content is handled when the view leaves nothing of it over.
            if (ViewContentHelper.performReceiveContent(l.view, payload) == null) {
                s = true;
            }
        }

        // Content the view leaves partly unused, or a failed permission request, goes to the
        // wrapped connection with the original arguments.
        if (s) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
