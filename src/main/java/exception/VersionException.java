package exception;

/**
 * Thrown when the installed app version cannot be read.
 */
public class VersionException extends Exception {

    /**
     * CacheHandle.getVersion passes its NameNotFoundException as the cause.
     */
    public VersionException(final Throwable cause) {
        super(cause);
    }
}
