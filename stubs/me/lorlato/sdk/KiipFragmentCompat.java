// Stand-in for the Kiip rewards SDK's KiipFragmentCompat, the support fragment that shows a Poptart.
package me.lorlato.sdk;

import android.support.v4.app.Fragment;

public class KiipFragmentCompat extends Fragment {

    public void showPoptart(Poptart poptart) {
        if (poptart != null && getActivity() != null) {
            poptart.show(getActivity());
        }
    }
}
