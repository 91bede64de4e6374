/*
 * Lists virus reports in a RecyclerView, each showing its comment, heat level as a rating and area
 * address. The showDiseaseName flag picks one of two row styles. With it, rows also show the virus
 * name and creation date, and a delete button that asks for confirmation and removes the report
 * through VirusService. Without it, those parts are hidden and the row's line view gets new layout
 * parameters. The context and service are set in onCreateViewHolder, which RecyclerView calls
 * before binding the first holder, and addReports and clearReports change the list in place.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.api2.VirusService;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusReport;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.VirusUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportViewHolder> {
    /**
     * Held by reference; deletions, clearReports and addReports all modify this list.
     */
    private List<VirusReport> reports;
    private List<Virus> viruses;
    /**
     * Set from the parent in onCreateViewHolder; binds, dialogs, toasts and dp conversion use it.
     */
    private Context context;
    /**
     * Created again with each new holder through ServiceFactory2; deletions use the most recent
     * one.
     */
    private VirusService reportService;
    /**
     * Chooses the row style; the same flag goes to each holder so it looks up only the views that
     * style uses.
     */
    private boolean showDiseaseName;

    public ReportListAdapter(List<VirusReport> reports, List<Virus> viruses, boolean showDiseaseName) {
        this.viruses = viruses;
        this.reports = reports;
        this.showDiseaseName = showDiseaseName;
    }

    @Override
    public ReportListAdapter.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        reportService = ServiceFactory2.createVirusService(context);
        View v = LayoutInflater.from(context).inflate(R.layout.report_list_item, null);
        ReportViewHolder vh = new ReportViewHolder(showDiseaseName, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ReportListAdapter.ReportViewHolder holder, int position) {
        final VirusReport report = reports.get(position);
        holder.comment.setText(report.getComment());
        // intValue() drops any fraction before the value becomes the star rating.
        holder.heatLevel.setRating(report.getHeatLevel().intValue());
        holder.location.setText(report.getArea().getAddressLine());
        if (showDiseaseName) {
            // VirusUtils matches the report's virus id against the viruses list to get the name
            // shown.
            holder.diseaseName.setText(VirusUtils.findVirusName(report.getVirusId(), viruses));
            // createdAt goes to a String and is parsed back as a long, so its string form must be
            // a plain integer; parseLong throws NumberFormatException otherwise.
            holder.date.setText(AppUtils.formatDateTime(context, Long.valueOf(Long.parseLong(String.valueOf(report.getCreatedAt()))), false));
            // Delete asks Yes or No first; only Yes sends the request.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.delete_report);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {

                            // The report id is sent as a string; the row is removed only after the
                            // server answers.
                            reportService.deleteVirusReport(String.valueOf(report.getId()),
                                    new AdvancedCallback<RestStatusResponse>(context) {
                                        @Override
                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                            // On success the row is located again with indexOf
                                            // rather than the bind position, because earlier
                                            // removals may have shifted positions; -1 means it is
                                            // no longer in the list.
                                            if (response.isSuccess()) {
                                                int index = reports.indexOf(report);
                                                if (index >= 0) {
                                                    reports.remove(index);
                                                    notifyItemRemoved(index);
                                                    // Rebinds the rows from the removed index on, so the
                                                    // shifted rows redraw.
                                                    notifyItemRangeChanged(index, getItemCount());
                                                }
                                                Toast.makeText(context, R.string.report_deleted, Toast.LENGTH_SHORT).show();
                                                // dismiss is called only after a successful
                                                // deletion.
                                                dialog.dismiss();
                                            }
                                            return false;
                                        }
                                    });
                        }
                    });
                    // No closes the dialog without touching the report.
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        } else {
            // Compact style hides the disease row, date and delete button.
            holder.diseaseRow.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            // The line becomes 5dp wide and full height, placed below the crop image and centered
            // in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) AppUtils.dpToPx(5, context), RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.reportCrop);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.line.setLayoutParams(params);
        }
    }

    /**
     * Empties the shared list and redraws.
     */
    public void clearReports() {
        reports.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != reports ? reports.size() : 0);
    }

    /**
     * Appends the new reports in order, then redraws everything; an empty list only triggers the
     * redraw.
     */
    public void addReports(List<VirusReport> newReports) {
        for (int i = 0; i < newReports.size(); i++) {
            reports.add(newReports.get(i));
        }
        notifyDataSetChanged();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView comment;
        TextView location;
        TextView date;
        RatingBar heatLevel;
        ImageView deleteButton;
        TableRow diseaseRow;
        TextView diseaseName;
        ImageView crop;
        View line;

        /**
         * Comment, location, rating, date and delete button are looked up for both styles;
         * diseaseName only with the flag, diseaseRow, line and crop only without it, and the rest
         * stay null, so binds must use the same flag.
         */
        public ReportViewHolder(boolean bDiseaseName, View view) {
            super(view);
            this.comment = (TextView) view.findViewById(R.id.report);
            this.location = (TextView) view.findViewById(R.id.reportLocation);
            this.heatLevel = (RatingBar) view.findViewById(R.id.reportHeatLevel);
            this.date = (TextView) view.findViewById(R.id.date);
            this.deleteButton = (ImageView) view.findViewById(R.id.deleteReport);

            if (bDiseaseName) {
                this.diseaseName = (TextView) view.findViewById(R.id.diseaseName);
            } else {
                this.diseaseRow = (TableRow) view.findViewById(R.id.diseaseNameRow);
                this.line = view.findViewById(R.id.reportLine);
                this.crop = (ImageView) view.findViewById(R.id.reportCrop);
            }
        }
    }
}
