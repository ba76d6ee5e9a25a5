// Stand-in for appcompat-v7's ActionBar (see AppCompatActivity): the members the jzvd player calls.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
