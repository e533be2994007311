/*
 * Turns the intent and result code returned to an activity into the value a caller receives, with
 * the shape fixed per instance by the kind given at construction. For kind 0 it rebuilds a
 * permission-to-granted map from two parallel string and int array extras of the returned intent;
 * every other kind hands back the raw intent and code wrapped together.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts an activity result into a value; kind selects the format, with 0 meaning the
 * permission-request result and any other kind wrapped in an ActivityResult.
 */
public final class PermissionResultContract extends ResultContract {

    public final int kind;

    public PermissionResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        switch (kind) {
            case 0: {
                // Maps each requested permission to whether it was granted; empty unless the result is OK (-1).
                Map map;
                // A failure code, a missing intent or a missing extra all yield the immutable
                // empty map, so callers cannot add entries to the result in those cases.
                if (resultCode != Activity.RESULT_OK) {
                    map = Collections.emptyMap();
                } else if (intent == null) {
                    map = Collections.emptyMap();
                } else {
                    String[] stringExtra = intent.
                                                   getStringArrayExtra(
                            "androidx.activity.result.contract.extra.PERMISSIONS");
                    int[] intExtra = intent.
                                           getIntArrayExtra(
                            "androidx.activity.result.contract" +
                                    ".extra.PERMISSION_GRANT_RESULTS");
                    if (intExtra == null ||
                            stringExtra == null) {
                        map = Collections.emptyMap();
                    } else {
                        HashMap hashMap = new HashMap();
                        int length = stringExtra.length;
                        for (
                        int index = 0;
                        index < length;
                        index++) {
                            // Names and codes are paired by position: names [CAMERA, RECORD_AUDIO]
                            // with codes [0, -1] give CAMERA=true and RECORD_AUDIO=false, and a
                            // repeated name keeps the code of its last occurrence.
                            hashMap.put(
                                    stringExtra[index],
                                    intExtra[index] == PackageManager.PERMISSION_GRANTED);
                        }
                        map = hashMap;
                    }
                }
                return map;
            }
            default:
                // Every non-zero kind passes the intent and code through untouched, whatever the
                // code is.
                return new androidx.activity.
                                result.ActivityResult(
                        intent, resultCode);
        }
    }
}
