/*
 * Checks how PermissionResultContract parses an activity result depending on the kind passed to
 * its constructor: kind 0 gives a map from permission to granted, and kind 1 wraps the raw intent
 * and code as an ActivityResult.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionResultContractTest {

    /**
     * These are the extra keys under which the permission names and their grant codes are read.
     */
    private static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    @Test
    public void permissionResultMapsEachPermissionToGranted() {
        final ResultContract contract = new PermissionResultContract(0);
        final Intent both = new Intent().putExtra(PERMISSIONS, new String[]{"a", "b"}).putExtra(GRANTS, new int[]{0, -1});

        // Names and codes pair by index: code 0 maps to true and -1 to false.
        assertEquals(Map.of("a", true, "b", false), contract.parseResult(both, Activity.RESULT_OK));
        // A cancelled result, a null intent, or an intent missing either extra each give an empty
        // map rather than an error.
        assertTrue(((Map<?, ?>) contract.parseResult(both, Activity.RESULT_CANCELED)).isEmpty());
        assertTrue(((Map<?, ?>) contract.parseResult(null, Activity.RESULT_OK)).isEmpty());
        assertTrue(((Map<?, ?>) contract.parseResult(new Intent().putExtra(PERMISSIONS, new String[]{"a"}),
                Activity.RESULT_OK)).isEmpty());
        assertTrue(((Map<?, ?>) contract.parseResult(new Intent().putExtra(GRANTS, new int[]{0}),
                Activity.RESULT_OK)).isEmpty());
    }

    @Test
    public void otherKindsGiveTheActivityResult() {
        final Intent data = new Intent("x");
        final ActivityResult result = (ActivityResult) new PermissionResultContract(1).parseResult(data, Activity.RESULT_CANCELED);

        // The same intent instance is passed through together with the result code.
        assertSame(data, result.intent);
        assertEquals(Activity.RESULT_CANCELED, result.resultCode);
    }
}
