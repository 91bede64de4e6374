/*
 * Supplies a list of privacy options, each row showing a title and a description taken from two
 * parallel string-array resources; item ids are positions and items are the title strings.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.renvolia.android.R;

public class PrivacyTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private String[] privacyTypes;
    private String[] privacyDescriptions;

    public PrivacyTypeAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Titles and descriptions are read by the same index, so the description array needs at
        // least as many entries as the title array.
        privacyTypes = context.getResources().getStringArray(R.array.youtube_privacy_types);
        privacyDescriptions = context.getResources().getStringArray(R.array.youtube_privacy_types_descriptions);
    }

    @Override
    public int getCount() {
        // Row count follows the title array only.
        return privacyTypes.length;
    }

    @Override
    public Object getItem(int location) {
        return privacyTypes[location];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivacyTypeViewHolder holder;
        // A recycled row keeps its holder in the tag, avoiding new view lookups.
        if (convertView == null) {
            final int layout = R.layout.video_privacy_type_line;
            convertView = inflater.inflate(layout, null);
            holder = new PrivacyTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PrivacyTypeViewHolder) convertView.getTag();
        }
        holder.title.setText(privacyTypes[position]);
        // The subtitle shows the description at the same index as the title.
        if(privacyDescriptions != null){
            holder.subtitle.setText(privacyDescriptions[position]);
        }
        else{
            holder.subtitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class PrivacyTypeViewHolder {
        TextView title;
        TextView subtitle;

        public PrivacyTypeViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subTitle);
        }
    }
}
