/*
 * Feeds a fixed list of user guide entries, loaded once from GuideService in the constructor, to
 * an AdapterView through BaseAdapter. getView reuses recycled rows through a view holder kept in
 * the row's tag. It shows or hides each row's image, text and separator according to which fields
 * the entry has.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.UserGuide;
import net.renvolia.android.services.GuideService;

public class UserGuideAdapter
        extends
        BaseAdapter {

    private List<UserGuide> guides;
    private Context context;

    public UserGuideAdapter(Context context) {
        GuideService guideService = new GuideService(context);
        this.setGuides(guideService.getGuides());
        this.setContext(context);
    }

    @Override
    public int getCount() {
        return this.getGuides().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getGuides().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, and no id is read from the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGuideViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view. The holder stored in its tag
        // saves repeated findViewById calls on reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.fragment_help_user_guide_line, parent, false);

            viewHolder = new UserGuideViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserGuideViewHolder) convertView.getTag();
        }

        // The separator is reset to hidden first because a recycled row may still show it from an
        // entry that had one. It is shown again only when haveLineSeparator is true.
        viewHolder.separatorView.setVisibility(View.GONE);
        UserGuide guide = (UserGuide) this.getItem(position);

        // A null entry leaves the row as recycled, apart from the hidden separator. Otherwise,
        // image and text are each hidden when the entry lacks them, so a reused row does not keep
        // the previous entry's content.
        if (guide != null) {

            // Display image
            if (guide.getImageResourceId() != null) {
                viewHolder.imageView.setImageResource(guide.getImageResourceId());
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }

            // Display text
            if (guide.getGuideText() != null) {
                viewHolder.textView.setText(guide.getGuideText());
                viewHolder.textView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView.setVisibility(View.GONE);
            }

            // If need display horizontal separator
            if (guide.haveLineSeparator()) {
                viewHolder.separatorView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<UserGuide> getGuides() {
        return guides;
    }

    public void setGuides(List<UserGuide> guides) {
        this.guides = guides;
    }

    static class UserGuideViewHolder {
        ImageView imageView;
        TextView textView;
        View separatorView;

        public UserGuideViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.userGuideImg);
            this.textView = (TextView) view.findViewById(R.id.userGuideTxt);
            this.separatorView = (View) view.findViewById(R.id.userGuideLineSeparator);
        }
    }
}
