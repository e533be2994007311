package compat;

/**
 * A result is matched against the same code used in the request.
 */
public final class PermissionConstants {
    // request code of the permission request
    public static final int REQUEST_CODE = 1002;
}
