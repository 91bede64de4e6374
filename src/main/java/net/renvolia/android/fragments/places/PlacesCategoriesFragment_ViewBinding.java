package net.renvolia.android.fragments.places;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import net.renvolia.android.R;

public class PlacesCategoriesFragment_ViewBinding<T extends PlacesCategoriesFragment> implements Unbinder {
    protected T mTarget;

    private View activitiesButton;
    private View visitButton;
    private View dineButton;
    private View shopButton;
    private View nextListButton;

    public PlacesCategoriesFragment_ViewBinding(final T mTarget, View view) {
        this.mTarget = mTarget;

        mTarget.recommendedList = b_2.b(view, R.id.recommended_list, "field 'recommendedList'", ListView.class);
        mTarget.progressBar = b_2.b(view, R.id.progressList, "field 'progressBar'", ProgressBar.class);
        activitiesButton = b_2.a(view, R.id.button_activities, "method 'onActivitiesClick'");
        activitiesButton.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                mTarget.onActivitiesClick();
            }
        });

        visitButton = b_2.a(view, R.id.button_visit, "method 'onVisitClick'");
        visitButton.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                mTarget.onVisitClick();
            }
        });

        dineButton = b_2.a(view, R.id.button_dine, "method 'onDineClick'");
        dineButton.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                mTarget.onDineClick();
            }
        });

        shopButton = b_2.a(view, R.id.button_shop, "method 'onShopClick'");
        shopButton.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                mTarget.onShopClick();
            }
        });

        nextListButton = b_2.a(view, R.id.button_next_list, "method 'onNextListClick'");
        nextListButton.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                mTarget.onNextListClick();
            }
        });
    }

    @Override
    public void a() {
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

        this.mTarget = null;
    }
}
