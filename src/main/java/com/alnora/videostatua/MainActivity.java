package com.alnora.videostatua;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Holds the title bar, the screen container and the Home, Most Likes and Favourite controls.
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate and replaced by each new MainActivity; null before the first one is created.
     */
    public static TextView tool_text;
    /**
     * The current screen, written by each screen's onResume and read by Back.
     */
    public static String back = "Cute Video Status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tool_text = findViewById(R.id.tool_text);

        // One listener serves all three buttons, and any id other than Most Likes or Favourite
        // opens the home list.
        View.OnClickListener navigation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_most) {
                    show(new Most_like());
                } else if (v.getId() == R.id.btn_fav) {
                    show(new Like_array());
                } else {
                    show(new list_fragment());
                }
            }
        };
        findViewById(R.id.btn_home).setOnClickListener(navigation);
        findViewById(R.id.btn_most).setOnClickListener(navigation);
        findViewById(R.id.btn_fav).setOnClickListener(navigation);

        // A recreated activity gets its last screen back from the fragment manager, so the home
        // list is added only on a first start.
        if (savedInstanceState == null) {
            show(new list_fragment());
        }
    }

    void show(Fragment fragment) {
        // A player left on the back stack would come back over the new screen.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.My_Container_1_ID, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back pops a pushed screen such as the player first. Any other screen goes back to home,
        // and only home leaves the app.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (!back.equals("Cute Video Status")) {
            show(new list_fragment());
        } else {
            super.onBackPressed();
        }
    }
}
