/*
 * Binds the fragment's layout views and click handlers by resource id, in the way the
 * ButterKnife.bind call in onCreateView expects. The constructor fills the list and progress bar
 * fields on the fragment and gives each of the five buttons a DebouncingOnClickListener that calls
 * the matching click method. unbind undoes all of this.
 */
package net.renvolia.android.fragments.places;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class PlacesCategoriesFragment_ViewBinding<T extends PlacesCategoriesFragment> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call finds null and throws IllegalStateException.
     */
    protected T mTarget;

    /**
     * Each button is kept so that unbind can remove its listener.
     */
    private View activitiesButton;
    private View visitButton;
    private View dineButton;
    private View shopButton;
    private View nextListButton;

    public PlacesCategoriesFragment_ViewBinding(final T mTarget, View view) {
        this.mTarget = mTarget;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type, naming the field in the message.
        mTarget.recommendedList = Utils.findRequiredViewAsType(view, R.id.recommended_list, "field 'recommendedList'", ListView.class);
        mTarget.progressBar = Utils.findRequiredViewAsType(view, R.id.progressList, "field 'progressBar'", ProgressBar.class);
        activitiesButton = Utils.findRequiredView(view, R.id.button_activities, "method 'onActivitiesClick'");
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a rapid
        // double tap runs the handler once.
        activitiesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mTarget.onActivitiesClick();
            }
        });

        visitButton = Utils.findRequiredView(view, R.id.button_visit, "method 'onVisitClick'");
        visitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mTarget.onVisitClick();
            }
        });

        dineButton = Utils.findRequiredView(view, R.id.button_dine, "method 'onDineClick'");
        dineButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mTarget.onDineClick();
            }
        });

        shopButton = Utils.findRequiredView(view, R.id.button_shop, "method 'onShopClick'");
        shopButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mTarget.onShopClick();
            }
        });

        nextListButton = Utils.findRequiredView(view, R.id.button_next_list, "method 'onNextListClick'");
        nextListButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mTarget.onNextListClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the field clears use one reference.
        T mTarget = this.mTarget;
        if (mTarget == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget.recommendedList = null;
        mTarget.progressBar = null;

        activitiesButton.setOnClickListener(null);
        activitiesButton = null;

        visitButton.setOnClickListener(null);
        visitButton = null;

        dineButton.setOnClickListener(null);
        dineButton = null;

        shopButton.setOnClickListener(null);
        shopButton = null;

        nextListButton.setOnClickListener(null);
        nextListButton = null;

        // Cleared last, which marks the binding as released.
        this.mTarget = null;
    }
}
