/*
 * Checks under Robolectric that ResourceDrawables.getDrawable loads a framework drawable through
 * the application context's resources.
 */
package app.compat.graphics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceDrawablesTest {

    @Test
    public void loadsADrawableFromTheContextResources() {
        final Context context = RuntimeEnvironment.getApplication();

        // The dark screen background is expected to come back as a ColorDrawable of opaque black
        // (ARGB 0xff000000); any other drawable type fails the cast.
        final ColorDrawable black = (ColorDrawable) ResourceDrawables.getDrawable(context, android.R.drawable.screen_background_dark);
        assertEquals(0xff000000, black.getColor());
    }
}
