/*
 * Gives fragments a display name; subclasses override the default.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public String getFragmentName(){
        return "BaseFragment";
    }

}
