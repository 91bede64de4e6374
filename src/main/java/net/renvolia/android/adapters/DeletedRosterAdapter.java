/*
 * Shows contacts as rows with a name, an avatar and a delete button. Tapping delete removes that
 * contact from the displayed list, refreshes every row and reports the contact's user id to an
 * optional listener. A Filter gathers the contacts whose names contain the query, ignoring case,
 * searching the full list.
 */
package net.renvolia.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.listeners.ContactRemovalListener;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.utils.AppUtils;

public class DeletedRosterAdapter extends RecyclerView.Adapter<DeletedRosterAdapter.DeletedViewHolder> implements Filterable {

    /**
     * Set to the same list object as contacts, so deletions also shrink the list that filtering
     * searches.
     */
    private ArrayList<Contact> allContacts;
    /**
     * Reused buffer, cleared at the start of each filtering pass; FilterResults.values points at
     * this same list.
     */
    private ArrayList<Contact> filteredContacts;
    private List<Contact> contacts;
    private ContactRemovalListener listener;

    public DeletedRosterAdapter(ContactRemovalListener listener, ArrayList<Contact> contacts) {
        this.contacts = contacts;
        this.allContacts = contacts;
        this.filteredContacts = new ArrayList<Contact>();
        this.listener = listener;
    }

    @Override
    public DeletedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_roster_deleted, parent, false);
        return new DeletedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeletedViewHolder holder, final int position) {
        final Contact contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was bound; notifyDataSetChanged
                // rebinds every row so the remaining delete buttons capture updated positions.
                contacts.remove(position);
                notifyDataSetChanged();

                // The listener is optional; when it is null the removal still happens, but no
                // callback is made.
                if (DeletedRosterAdapter.this.listener != null) {
                    DeletedRosterAdapter.this.listener.onContactRemoved(contact.getContactUserId());
                }
            }
        });

        // A null or empty URL shows the default avatar. Otherwise Picasso loads the scaled URL,
        // crops it to 100x100 (only scaling down), makes it circular and shows the default avatar
        // while loading.
        String avatarLink = contact.getPhotoURL();
        if (!TextUtils.isEmpty(avatarLink)) {
            com.squareup.picasso.Picasso.with(holder.avatarView.getContext())
                .load(AppUtils.appendWithoutScale(avatarLink, "&scale=100x100"))
                .resize(100, 100).centerCrop().onlyScaleDown().placeholder(R.drawable.default_avatar)
                .transform(new transformations.CircleTransform()).into(holder.avatarView);
        } else {
            // Set explicitly because a recycled holder may still show the previous contact's
            // image.
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen result is turned into text as the contact's name.
            return getContactName(resultValue);
        }

        public String getContactName(Object object) {
            String name = ((Contact) object).getName();
            return name;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint yields empty results with count 0, so publishResults makes no
            // refresh.
            if (constraint != null) {

                filteredContacts.clear();

                for (Contact current : allContacts) {
                    // The query and the name are both lowercased, so "An" matches both "Dana" and
                    // "ANNA".
                    if (current.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredContacts.add(current);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                filterResults.count = filteredContacts.size();

                return filterResults;

            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Contact> checkedEntries = (ArrayList<Contact>) results.values;

            // The view refreshes only when at least one contact matched; with no matches the
            // display is left unchanged.
            if (results.count > 0) {
                for (Contact e : checkedEntries) {
                }
                notifyDataSetChanged();
            }

        }
    };

    static class DeletedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView deleteButton;
        ImageView avatarView;

        public DeletedViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtName);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            avatarView = (ImageView) view.findViewById(R.id.imgAvatar);
        }
    }

    /**
     * Returns the same Filter instance on every call.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }
}
