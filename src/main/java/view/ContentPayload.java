/*
 * Wraps a platform ContentInfo so that content can be handed to a view. The Builder fixes the clip
 * and source when it is constructed and takes an optional link URI and extras. The first
 * constructor copies all four into a ContentInfo.Builder and keeps the built ContentInfo.
 */
package view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Content offered to a view (clip, source, link and extras), carried as the platform ContentInfo.
 */
public final class ContentPayload {
    public final ContentInfo info;

    public ContentPayload(final Builder builder) {
        this(new ContentInfo.Builder(builder.clip, builder.source)
                .setLinkUri(builder.linkUri)
                .setExtras(builder.extras)
                .build());
    }

    public ContentPayload(final ContentInfo info) {
        this.info = info;
    }

    public static final class Builder {
        public final ClipData clip;
        public final int source;
        public Uri linkUri;
        public Bundle extras;

        public Builder(final ClipData clip, final int source) {
            this.clip = clip;
            this.source = source;
        }
    }
}
