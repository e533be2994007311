package activity;

import android.app.Activity;

/**
 * The base the app's activities extend.
 */
public class BaseActivity extends Activity {
}
