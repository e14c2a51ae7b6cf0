/*
 * Hosts the mosque finder list. onCreate sets up insets handling and hides the action bar. It then
 * empties the fragment back stack and places a new MosqueFinderFragment into the container under
 * the tag "Mousque_Finder_Fragment". Both helpers reassign the shared fragmentManager and
 * fragmentTransaction fields.
 */
package com.bridenor.islamicdua.ui.finder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback;
import com.bridenor.islamicdua.utils.AppLog;

public class FinderPlaceActivity extends BaseActivityMain implements View.OnClickListener {
    /**
     * Reassigned by both set_fragment_popBackStack and setMosqueFinder instead of being set once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder_list);
        LinearLayout mRoot = findViewById(R.id.llMain);
        InsetsWithKeyboardCallback insetsWithKeyboardCallback = new InsetsWithKeyboardCallback(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(mRoot, insetsWithKeyboardCallback);
        ViewCompat.setWindowInsetsAnimationCallback(mRoot, insetsWithKeyboardCallback);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // Clears the back stack before the finder fragment is added, so back navigation does not
        // return to earlier entries.
        set_fragment_popBackStack(FinderPlaceActivity.this);
        setMosqueFinder();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-fetches the action bar on each resume and keeps it hidden.
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.hide();
            }
        } catch (Exception e) {
            Log.e("getSupportActionBar ", e.toString());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    public void setMosqueFinder() {
        try {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container; no addToBackStack is made, so
            // back leaves the activity.
            fragmentTransaction.replace(R.id.container, new MosqueFinderFragment(), "Mousque_Finder_Fragment");
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("MousqueException", e + "");
        }
    }

    public void set_fragment_popBackStack(Context context) {
        try {
            fragmentManager = getSupportFragmentManager();
            int backStackEntry = fragmentManager.getBackStackEntryCount();
            // Queues one pop per counted entry: with three entries, popBackStack is called three
            // times; the pops are asynchronous and run with pending transactions.
            for (int i = 0; i < backStackEntry; i++) {
                fragmentManager.popBackStack();
            }
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }
}
