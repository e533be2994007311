/*
 * Holds an InputContentInfo behind the marker interface ContentInfoSource. Callers cast impl back
 * to InputContentInfoImpl to read the info or to request its URI permission, and both calls go to
 * the platform object.
 */
package app.input.content;

import android.view.inputmethod.InputContentInfo;

public final class InputContentHolder {
    public final ContentInfoSource impl;

    public InputContentHolder(final InputContentInfoImpl impl) {
        this.impl = impl;
    }

    public interface ContentInfoSource {}

    public static final class InputContentInfoImpl implements ContentInfoSource {
        public final InputContentInfo info;

        public InputContentInfoImpl(final Object obj) {
            info = (InputContentInfo) obj;
        }

        public final Object getInfo() {
            return info;
        }

        public final void requestPermission() {
            info.requestPermission();
        }

    }
}
