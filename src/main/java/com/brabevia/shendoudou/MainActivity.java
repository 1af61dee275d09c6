/*
 * Shows one of two fragments in the fl_main_content container and marks the matching tab view as
 * selected. onCreate wires both tabs to onClick and opens the home tab. Every tap goes through
 * showTab, which swaps the fragment and flips the two tabs' selected states, so exactly one tab
 * looks chosen.
 */
package com.brabevia.shendoudou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brabevia.shendoudou.fragment.HomePageFragment;
import com.brabevia.shendoudou.fragment.PersonalCenterFragment;

/**
 * The app's home: the home page and the personal center as two tabs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both fragments are built once per activity, so switching back re-adds the same object and
     * its fields survive, while replace rebuilds its views.
     */
    private final Fragment homePageFragment = new HomePageFragment();
    private final Fragment personalCenterFragment = new PersonalCenterFragment();
    private TextView tv_tab_home, tv_tab_personal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
        tv_tab_home.setOnClickListener(this);
        tv_tab_personal = (TextView) findViewById(R.id.tv_tab_personal);
        tv_tab_personal.setOnClickListener(this);
        showTab(homePageFragment, tv_tab_home, tv_tab_personal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                showTab(homePageFragment, tv_tab_home, tv_tab_personal);
                break;
            case R.id.tv_tab_personal:
                showTab(personalCenterFragment, tv_tab_personal, tv_tab_home);
                break;
        }
    }

    private void showTab(Fragment fragment, TextView selected, TextView other) {
        // commitNow applies the replace before returning, so the new fragment is in place before
        // the tab states change. replace removes whatever fragment was there, so only one tab's
        // fragment is attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment).commitNow();
        selected.setSelected(true);
        other.setSelected(false);
    }
}
