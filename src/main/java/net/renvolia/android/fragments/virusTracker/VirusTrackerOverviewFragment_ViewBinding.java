/*
 * Wires the views of a fragment's layout into that fragment's fields and later clears them again.
 * The constructor looks up each view in the given root by id, checks its type and assigns it to
 * the matching field of the target; unbind sets those same fields back to null and drops the
 * target. The constructor runs once after the layout exists, and unbind runs once when the view is
 * torn down; a second unbind throws.
 */
package net.renvolia.android.fragments.virusTracker;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class VirusTrackerOverviewFragment_ViewBinding<T extends VirusTrackerOverviewFragment> implements Unbinder {
  /**
   * Held so that unbind can reach the same fragment; it becomes null once unbind has run.
   */
  protected T target;

  /**
   * source is the root view to search, and the fields are assigned in the order listed.
   */
  public VirusTrackerOverviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so binding stops at the first bad view and later fields stay unset; the quoted field name
    // goes into that error message.
    target.headerBox = Utils.findRequiredViewAsType(source, R.id.header_box, "field 'headerBox'", CollapsingToolbarLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'header'", AppBarLayout.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", AutoCompleteTextView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageButton.class);
    target.reportsList = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'reportsList'", RecyclerView.class);
    target.diseaseBox = Utils.findRequiredViewAsType(source, R.id.disease_box, "field 'diseaseBox'", TableLayout.class);
    target.diseaseList = Utils.findRequiredViewAsType(source, R.id.disease_list, "field 'diseaseList'", Spinner.class);
    target.diseaseName = Utils.findRequiredViewAsType(source, R.id.disease_name, "field 'diseaseName'", TextView.class);
    target.createReport = Utils.findRequiredViewAsType(source, R.id.create_report_btn, "field 'createReport'", FloatingActionButton.class);
    target.diseaseDescription = Utils.findRequiredViewAsType(source, R.id.disease_description, "field 'diseaseDescription'", TextView.class);
    target.diseaseLocation = Utils.findRequiredViewAsType(source, R.id.disease_location, "field 'diseaseLocation'", TextView.class);
    target.reportCases = Utils.findRequiredViewAsType(source, R.id.total_reports, "field 'reportCases'", TextView.class);
    target.diseaseHeatLevel = Utils.findRequiredViewAsType(source, R.id.disease_heatlevel, "field 'diseaseHeatLevel'", RatingBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerBox = null;
    target.header = null;
    target.searchBox = null;
    target.searchBtn = null;
    target.reportsList = null;
    target.diseaseBox = null;
    target.diseaseList = null;
    target.diseaseName = null;
    target.createReport = null;
    target.diseaseDescription = null;
    target.diseaseLocation = null;
    target.reportCases = null;
    target.diseaseHeatLevel = null;

    // Clearing target here is what makes the next unbind call throw above.
    this.target = null;
  }
}
