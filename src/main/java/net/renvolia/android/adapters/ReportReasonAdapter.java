/*
 * Presents report reasons as a single-choice list of cards. Each card's checkbox shows a reason
 * with its description in smaller text, and the selected card shows an EditText for the user's own
 * words. One position is selected at a time, and the first valid item bound becomes the selection.
 * selectedPosition stores the choice as 2 to the power of the position, and getSelectedDescription
 * gives the EditText of the selected card. Because holders are recycled, typed text is saved in
 * selectedText when the selected card's view is rebound to another row and restored when the
 * selected row is bound again.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.utils.Logger;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReasonViewHolder> {
    /**
     * Public bit flag for the selection: position 0 gives 1, position 3 gives 8.
     */
    public int selectedPosition = 0;
    /**
     * Adapter position of the selected card; starts at 0, like the initial selection.
     */
    private int lastSelectedPosition = 0;
    /**
     * True until the first valid bind selects its row.
     */
    private boolean needsInitialSelection = true;
    private Context context;
    /**
     * EditText of the last card selected; its holder may later be rebound to a different row.
     */
    private EditText selectedDescription;
    /**
     * Text saved from the selected EditText while its holder shows another row; null when nothing
     * is saved.
     */
    private String selectedText;
    private List<String> reasons = new ArrayList<>();
    private List<String> descriptions = new ArrayList<>();

    /**
     * Reasons and descriptions are read by the same index, so descriptions needs at least as many
     * entries as reasons, which sets the item count.
     */
    public ReportReasonAdapter(List<String> reports, List<String> descriptions) {
        reasons = reports;
        this.descriptions = descriptions;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.report_reason_card, parent, false);
        ReasonViewHolder viewHolder = new ReasonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReasonViewHolder holder, int i) {
        if (holder == null) {
            Logger.e("ReportReasonsAdapter", "onBindViewHolder: null holder view");
        } else {
            // bindItem returns false for a null or empty reason or a null description, and such
            // rows get no listeners.
            if (bindItem(i, holder)) {
                // Rebinding the selected row after the initial selection: the saved text, or the
                // current text of the selected EditText, is carried into this holder.
                if (i == lastSelectedPosition && !needsInitialSelection) {
                    // Example: the user types in row 2 and scrolls; its holder is reused for row
                    // 7, which saves that text; when row 2 is bound again, the text comes back.
                    String typed = selectedText != null ? selectedText : selectedDescription.getText().toString();
                    selectedText = null;
                    selectItem(i, holder);
                    holder.description.setText(typed);
                } else {
                    // If this holder owns the selected EditText, its text is saved before being
                    // cleared, unless text is already saved.
                    if (holder.description == selectedDescription && selectedText == null) {
                        selectedText = selectedDescription.getText().toString();
                    }
                    // Unselected rows get an empty, hidden EditText and the unselected drawable.
                    holder.description.setText("");
                    holder.description.setVisibility(View.GONE);
                    holder.checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.report_unselected));
                }
                // The very first valid bind selects its row; lastSelectedPosition starts at 0,
                // matching the first row of a list shown from the top.
                if (needsInitialSelection) {
                    selectItem(i, holder);
                    needsInitialSelection = false;
                }
                // Set on each bind and fired by any change of checked state; taps on the already
                // selected row do nothing. The old row is redrawn before lastSelectedPosition is
                // updated, so notifyItemChanged still gets the old position.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton v, boolean b) {
                        if (holder.getAdapterPosition() != lastSelectedPosition) {
                            selectItem(holder.getAdapterPosition(), holder);
                            notifyItemChanged(lastSelectedPosition);
                            lastSelectedPosition = holder.getAdapterPosition();
                        }
                    }
                });
                // Returns true only for an Enter key event, marking it as handled; editor actions
                // without a key event return false.
                holder.description.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    }
                });
            }
        }
    }

    private boolean bindItem(int i, ReasonViewHolder holder) {
        String reason = getReason(i);
        String des = getDescription(i);

        if (reason == null || reason.isEmpty() || des == null) {
            return false;
        } else {
            // The reason plus a newline at full size and the description at 60% size make a title
            // and subtitle inside one checkbox label.
            SpannableString nl = new SpannableString(TextUtils.concat(reason, "\n"));
            SpannableString de = new SpannableString(des);
            nl.setSpan(new RelativeSizeSpan(1f), 0, reason.length(), 0);
            de.setSpan(new RelativeSizeSpan(.6f), 0, des.length(), 0);

            // Keeps the label in its original letter case.
            holder.checkBox.setAllCaps(false);
            holder.checkBox.setText(TextUtils.concat(nl, de));
            return true;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getReason(int i) {
        return reasons.get(i);
    }

    private String getDescription(int i) {
        return descriptions.get(i);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    private void selectItem(int position, ReasonViewHolder holder) {
        // Math.pow gives a double that is cast to int, for example position 4 gives 16; from
        // position 31 on, the cast caps at Integer.MAX_VALUE.
        selectedPosition = (int) Math.pow(2, position);
        holder.checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.report_selected));
        holder.description.setVisibility(View.VISIBLE);
        // Saves this card's EditText for getSelectedDescription and for restoring text on rebind.
        selectedDescription = holder.description;
    }

    /**
     * Returns the selected card's EditText so its typed text can be read.
     */
    public EditText getSelectedDescription() {
        return selectedDescription;
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private EditText description;

        ReasonViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.reportReason);
            description = (EditText) view.findViewById(R.id.reportDescription);
        }
    }
}
