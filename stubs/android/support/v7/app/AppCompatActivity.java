// Stand-in for appcompat-v7's AppCompatActivity, which the jzvd player looks for: the real one
// cannot load here, as its android.arch.lifecycle dependency is not served. The app's own
// activities are plain ones, so the player never finds one of these.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Always null in this stub; appcompat's returns the bar when the theme has one.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
