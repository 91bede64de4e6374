/*
 * Fills a ListView-style widget from a list of AppAccountLocation entries, one row per entry
 * showing the name and, when an icon URL is present, a 100x100 centre-cropped avatar loaded
 * through Picasso. Rows are recycled, so getView sets the name and the avatar on every call.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.AppAccountLocation;
import net.renvolia.android.utils.AppUtils;

public class InvitedUsersAdapter extends BaseAdapter {

    /**
     * Obtained once from the context's layout inflater service in the constructor and reused for
     * every new row.
     */
    LayoutInflater inflater;

    Context context;
    List<AppAccountLocation> invitedUsers;

    public InvitedUsersAdapter(Context context, List<AppAccountLocation> invitedUsers) {
        this.context = context;
        this.invitedUsers = invitedUsers;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return invitedUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return invitedUsers.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;

        // A null convertView means there is no recycled row; attachToRoot is false so the ListView
        // attaches the row itself.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.invited_list_item, viewGroup, false);
        }

        TextView userName = (TextView) rowView.findViewById(R.id.userName);
        userName.setText(invitedUsers.get(position).getName());

        // Null and empty icon strings both fall to the else branch.
        if (invitedUsers.get(position).getIcon() != null && !invitedUsers.get(position).getIcon().isEmpty()) {
            Picasso.with(context)
                    .load(AppUtils.appendWithoutScale(invitedUsers.get(position).getIcon(), "&scale=100x100"))
                    .resize(100, 100)
                    .centerCrop()
                    .transform(new transformations.CircleTransform())
                    .into((ImageView)rowView.findViewById(R.id.userAvatar));

        } else {
            ImageView userAvatar = (ImageView) rowView.findViewById(R.id.userAvatar);
            // Cancelling any pending Picasso load for this recycled ImageView stops an earlier
            // row's avatar from arriving after the image is cleared.
            Picasso.with(context).cancelRequest(userAvatar);
            userAvatar.setImageDrawable(null);
        }

        return rowView;
    }
}
