/*
 * Shows SOS team members by account name, one name per row, using a plain single-line list row.
 * The constructor copies the given list, so later changes to the caller's list do not reach the
 * adapter. With a null context no inflater is created, and getView then hands back convertView
 * unchanged.
 */
package net.renvolia.android.adapters.attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.SosTeamMember;

public class SosMemberAdapter extends BaseAdapter {
    private List<SosTeamMember> members;
    private LayoutInflater inflater;

    public SosMemberAdapter(Context context, List<SosTeamMember> members) {
        // Copied, so adding to or removing from the caller's list after construction does not
        // change the rows shown here.
        this.members = new ArrayList<>(members);
        if (context != null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without an inflater no row can be built, and the method returns whatever convertView it
        // was given, which may be null.
        if (inflater != null) {
            SosMemberHolder holder;
            if (convertView == null) {
                holder = new SosMemberHolder();
                // Android's built-in simple_list_item_1 layout holds a single TextView with id
                // text1, which is the one looked up next.
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
                holder.nameView = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else holder = (SosMemberHolder) convertView.getTag();

            holder.nameView.setText(members.get(position).getAppAccount().getName());
        }
        return convertView;
    }

    public static class SosMemberHolder {
        TextView nameView;
    }
}
