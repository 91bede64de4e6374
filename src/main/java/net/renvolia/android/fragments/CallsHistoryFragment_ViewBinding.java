/*
 * Binds CallsHistoryFragment's search field, tab strip, pager and search button, and routes four
 * buttons to its handlers: search, clear, dial and write. The constructor does every lookup with
 * Butter Knife helpers, which throw on a missing id or a wrong type. The four clickable views are
 * kept so that unbind can remove their listeners. unbind clears everything once and throws if
 * called again.
 */
package net.renvolia.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

import net.renvolia.android.R;

public class CallsHistoryFragment_ViewBinding<T extends CallsHistoryFragment> implements Unbinder {
    protected T target;
    /**
     * Held only for unbind. clearButton, dialBtn and writeBtn have no matching fragment field, so
     * this class keeps their only references.
     */
    private View searchBtnView;
    private View clearButtonView;
    private View dialBtnView;
    private View writeBtnView;

    public CallsHistoryFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.search = (EditText) Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
        target.tabs = (PagerSlidingTabStrip) Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.viewpager = (ViewPager) Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // One lookup serves both the searchBtn field and the onSearchClick listener.
        View view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onSearchClick'");
        target.searchBtn = (ImageButton) Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageButton.class);
        this.searchBtnView = view;
        // Debounced, so a click arriving while an earlier debounced click is being handled is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
        // This view gets a handler but no field, so the description string names only the method.
        view = Utils.findRequiredView(source, R.id.clearButton, "method 'clearButtonClick'");
        this.clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialBtn, "method 'openDialScreen'");
        this.dialBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.writeBtn, "method 'startChat'");
        this.writeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startChat();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, and a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.search = null;
        target.tabs = null;
        target.viewpager = null;
        target.searchBtn = null;
        // Listeners are removed before the view references are dropped, so no late click can reach
        // the fragment.
        this.searchBtnView.setOnClickListener(null);
        this.searchBtnView = null;
        this.clearButtonView.setOnClickListener(null);
        this.clearButtonView = null;
        this.dialBtnView.setOnClickListener(null);
        this.dialBtnView = null;
        this.writeBtnView.setOnClickListener(null);
        this.writeBtnView = null;
        // Cleared last, which marks this binding as spent.
        this.target = null;
    }
}
