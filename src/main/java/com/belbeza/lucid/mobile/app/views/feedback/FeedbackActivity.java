/*
 * Screen that hosts a FeedbackFragment under a toolbar and passes it an app name, derived from the
 * package name, in the "_app_name" argument. The fragment and its arguments are built only on
 * first creation; after recreation the fragment found under ViewIds.feedbackFragment is kept with
 * the arguments it already had.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.core.ViewIds;
import app.ui.binding.CoordinatorToolbarBinding2;
import app.feedback.FeedbackFragment;
import fragments.FragmentUtils;

public class FeedbackActivity extends AppCompatActivity {

    private CoordinatorToolbarBinding2 binding;

    private Fragment getFeedbackFragment() {
        return getSupportFragmentManager().findFragmentById(ViewIds.feedbackFragment);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns the package name from its last dot onward, dot included; a name with no dot after
     * its first character gives "other". Example: "a.b.c" gives ".c".
     */
    private String getAppName(){
        String val = getApplicationContext().getPackageName();
        if (val.lastIndexOf('.') > 0){
            return  val.substring(val.lastIndexOf('.'));
        } else {
            return "other";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CoordinatorToolbarBinding2.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        setupToolbar();

        if (null == getFeedbackFragment()) {
            Bundle args = new Bundle();
            args.putString("_app_name", getAppName());

            Fragment feedbackFragment = new FeedbackFragment();
            feedbackFragment.setArguments(args);
            FragmentUtils.addFragment(getSupportFragmentManager(), feedbackFragment, ViewIds.feedbackFragment);
        }
    }
}
