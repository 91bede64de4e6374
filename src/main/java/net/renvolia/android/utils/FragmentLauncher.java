/*
 * Opens fragments inside container activities: launch starts a GroupChatActivity subclass and
 * passes the fragment class name as an extra, while showFragment swaps a fragment into an already
 * running container. The shorter launch overloads pass null for the bundle and the request code.
 */
package net.renvolia.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;

import net.renvolia.android.activities.GroupChatActivity;

/**
 * Utility class for showing fragments in container activities.
 */
public class FragmentLauncher {

    /**
     * Launch {@link net.renvolia.android.activities.GroupChatActivity} with passed fragment and extras.
     *
     * @param activity Instance of calling activity.
     * @param fragment Fragment to show.
     * @param requestCode Request code, or null to start without expecting a result.
     */
    public static void launch(Activity activity, Class<? extends GroupChatActivity> targetFragmentContainerActivity, Class<? extends Fragment> fragment, Bundle bundle, Integer requestCode) {
        Intent intent = new Intent(activity, targetFragmentContainerActivity);
        // getCanonicalName is null for anonymous and local classes, so such fragments would be
        // sent with a null name.
        intent.putExtra("activity_manager_fragment", fragment.getCanonicalName());
        if (bundle != null) {
            // Bundle entries are merged into the same extras, so a key named
            // activity_manager_fragment in the bundle would overwrite the fragment name.
            intent.putExtras(bundle);
        }
        // Null selects a plain start; any number, even 0, starts the activity for a result.
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void launch(Activity activity, Class<? extends GroupChatActivity> targetFragmentContainerActivity, Class<? extends Fragment> fragment, Bundle bundle) {
        launch(activity, targetFragmentContainerActivity, fragment, bundle, null);
    }

    public static void launch(Activity activity, Class<? extends GroupChatActivity> targetFragmentContainerActivity, Class<? extends Fragment> fragment) {
        launch(activity, targetFragmentContainerActivity, fragment, null, null);
    }

    public static void showFragment(GroupChatActivity activity, Class<? extends Fragment> fragmentClass, Bundle extras) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        try {
            // Needs an accessible no-argument constructor; otherwise one of the caught exceptions
            // is printed and the transaction is never committed.
            Fragment fragment = fragmentClass.newInstance();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            ft.addToBackStack((String) null);
            ft.replace(activity.getFragmentContainerId(), fragment);
            ft.commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
