// Stand-in for appcompat-v7's ContextThemeWrapper (see AppCompatActivity), which the jzvd player
// unwraps when it looks for its activity.
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
