package cache;

import android.content.Context;
import android.content.pm.PackageManager;

import exception.VersionException;

/**
 * Reads the installed app's version.
 */
public final class CacheHandle {

    public final Context context;

    public CacheHandle(Context context) {
        this.context = context;
    }

    /**
     * The installed versionName; VersionException when the package can't be read.
     */
    public final String getVersion() throws VersionException {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // The NameNotFoundException is kept as the cause.
            throw new VersionException(e);
        }
    }
}
