/*
 * Holds one fragment, a container id and a FragmentManager. Each replaceFragment call swaps that
 * fragment into the container in a new transaction, optionally recording it on the back stack.
 */
package com.meltevo.vito.sign;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentReplacer {

    private Fragment fragment;
    private int containerId;
    private FragmentManager fragmentManager;

    public FragmentReplacer(Fragment fragment, int id, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.containerId = id;
    }

    public void replaceFragment(boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost that this change can be lost when the activity is restored.
        fragmentTransaction.replace(containerId, fragment).commitAllowingStateLoss();
    }

}
