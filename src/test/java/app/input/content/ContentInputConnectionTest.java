/*
 * Checks that ContentInputConnection turns an input method's commitContent call into a ContentInfo
 * for the view's receive-content listener. It also checks that the content reaches the wrapped
 * connection only when the view leaves it unconsumed. Each test builds its connection over one
 * View whose listener records every payload in received, while the wrapped BaseInputConnection
 * records what reaches it in fallback.
 */
package app.input.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.ReceiveContentListener;

@RunWith(RobolectricTestRunner.class)
public class ContentInputConnectionTest {

    private final View view = new View(RuntimeEnvironment.getApplication());
    private final List<ContentInfo> received = new ArrayList<>();
    private final List<InputContentInfo> fallback = new ArrayList<>();
    /**
     * The content URI, the gif description and the link URI are the values the tests expect to
     * find again inside the ContentInfo.
     */
    private final InputContentInfo info = new InputContentInfo(Uri.parse("content://images/1"),
            new ClipDescription("gif", new String[]{"image/gif"}), Uri.parse("http://localhost/1.gif"));
    private final Bundle opts = new Bundle();

    private InputConnection connection(final boolean viewTakesIt) {
        // The listener accepts image types; returning null tells the view it consumed the payload,
        // and returning the payload leaves all of it unconsumed.
        view.setOnReceiveContentListener(new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            return viewTakesIt ? null : payload;
        });
        final InputConnection wrapped = new BaseInputConnection(view, false) {
            @Override
            public boolean commitContent(final InputContentInfo content, final int flags, final Bundle extras) {
                fallback.add(content);
                return true;
            }
        };
        // ReceiveContentListener ties the connection to this view, so commits go through the
        // listener registered above.
        return new ContentInputConnection(wrapped, new ReceiveContentListener(view));
    }

    @Test
    public void contentFromTheImeReachesTheView() {
        opts.putString("k", "v");
        final InputConnection connection = connection(true);

        assertTrue(connection.commitContent(info, 0, opts));
        ContentInfo payload = received.get(0);
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.getSource());
        assertEquals(info.getContentUri(), payload.getClip().getItemAt(0).getUri());
        assertEquals("image/gif", payload.getClip().getDescription().getMimeType(0));
        assertEquals(info.getLinkUri(), payload.getLinkUri());
        assertSame(opts, payload.getExtras());

        // with the read permission flag the permission is requested and the info kept in the extras
        assertTrue(connection.commitContent(info, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, opts));
        // With the grant flag the extras in the payload hold both the InputContentInfo and the
        // caller's key k, while opts itself gains no new key.
        payload = received.get(1);
        assertSame(info, payload.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertEquals("v", payload.getExtras().getString("k"));
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // The view consumed both payloads, so nothing fell through to the wrapped connection.
        assertTrue(fallback.isEmpty());
    }

    @Test
    public void whatTheViewLeavesGoesToTheWrappedConnection() {
        final InputConnection connection = connection(false);

        // The view hands the whole payload back, and commitContent still returns true because the
        // wrapped connection accepts the leftover; null extras stay null in the payload.
        assertTrue(connection.commitContent(info, 0, null));
        assertEquals(1, received.size());
        assertNull(received.get(0).getExtras());
        assertEquals(List.of(info), fallback);
    }
}
