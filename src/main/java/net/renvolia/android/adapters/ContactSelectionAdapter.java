/*
 * Shows contacts in a RecyclerView, each row with a name, a round avatar and a checkbox, and lets
 * the user add or remove a contact's user id in a shared selection list by tapping its row. The
 * list passed to the constructor is what gets displayed, and the filter refills that same list
 * object in place. The filter searches a second list that onCreateViewHolder loads from Realm, so
 * filtering works on data fetched when holders were created. Each tap updates selectedIds, redraws
 * every row and passes the same list object to the listener.
 */
package net.renvolia.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import transformations.CircleTransform;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.listeners.ContactSelectionListener;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;

public class ContactSelectionAdapter extends RecyclerView.Adapter<ContactSelectionAdapter.ContactViewHolder> implements Filterable {
    /**
     * Looks up the row's three views once, so each bind reuses them instead of searching the view
     * tree again.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        public TextView nameView;
        public CheckBox checkBox;

        public ContactViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.txtName);
            checkBox = (CheckBox) v.findViewById(R.id.chcSelected);
            avatarView = (ImageView) v.findViewById(R.id.imgAvatar);
        }
    }

    private ContactSelectionListener listener;
    /**
     * Rows currently displayed; publishResults clears and refills this same object, so the
     * caller's list changes with it.
     */
    private List<Contact> contacts;
    private List<Contact> filteredContacts = new ArrayList<>();
    /**
     * List the filter searches; it is assigned in onCreateViewHolder.
     */
    private List<Contact> allContacts;
    /**
     * Selected contact user ids, changed in place by row taps and returned as-is by
     * getSelectedIds.
     */
    private List<String> selectedIds;

    public ContactSelectionAdapter(ContactSelectionListener listener, List<Contact> contacts, List<String> selectedIds) {
        this.contacts = contacts;
        this.selectedIds = selectedIds;
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_roster, parent, false);
        // Reloads the contact set from Realm's default instance each time a holder is created,
        // replacing the filter's source list.
        allContacts = ContactRealmUtils.getPenUsers(Realm.getDefaultInstance());
        ContactViewHolder vh = new ContactViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        final Contact contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        // Only a non-empty photo URL goes to Picasso; a null or empty one shows the default avatar
        // directly.
        if (!TextUtils.isEmpty(contact.getPhotoURL())) {
            // The URL goes through AppUtils.appendWithoutScale with a scale parameter, then
            // Picasso center-crops it to 100x100, never enlarging a smaller image (onlyScaleDown),
            // shows the default avatar while loading and makes it round with CircleTransform.
            Picasso.with(holder.avatarView.getContext()).load(AppUtils.appendWithoutScale(contact.getPhotoURL(), "&scale=100x100"))
                            .resize(100, 100)
                            .centerCrop()
                            .onlyScaleDown()
                            .placeholder(R.drawable.default_avatar)
                            .transform(new CircleTransform())
                            .into(holder.avatarView);
        } else {
            // Recycled holders may still show another contact's photo, so the default is set
            // explicitly.
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles membership: an id already present is removed and an absent one is added,
                // so a second tap undoes the first.
                if (selectedIds.contains(contact.getContactUserId())) {
                    selectedIds.remove(contact.getContactUserId());
                } else {
                    selectedIds.add(contact.getContactUserId());
                }
                // Redraws every row so each checkbox matches the updated selection.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged(getSelectedIds());
                }
            }
        });
        // Checkbox state comes from selectedIds on each bind rather than from the view, so
        // recycled rows show the right state.
        holder.checkBox.setChecked(selectedIds.contains(contact.getContactUserId()));
        // The checkbox does not toggle itself; tapping the row is the path that changes the
        // selection.
        holder.checkBox.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives a filtering view the contact's display name for a result object.
            return contactName(resultValue);
        }

        public String contactName(Object resultValue) {
            Contact name = (Contact) resultValue;
            return name.getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // Case-insensitive substring match over allContacts: the constraint "an" keeps both
            // "Anna" and "Ryan". A null constraint returns empty FilterResults whose values are
            // null, which publishResults ignores.
            if (constraint != null) {
                List<Contact> filteredContacts = new ArrayList<>();
                for (Contact contact : allContacts) {
                    if (contact.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredContacts.add(contact);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                filterResults.count = filteredContacts.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast expects an ArrayList, which performFiltering supplies; a null values field
            // leaves the list and selection unchanged.
            ArrayList<Contact> list = (ArrayList<Contact>) filterResults.values;
            if (list != null) {
                // Refills the existing list rather than replacing the reference, so getItemCount
                // and onBindViewHolder read the filtered rows.
                contacts.clear();
                for (Contact contact : list) {
                    contacts.add(contact);
                }
                for (Contact contact : contacts) {
                    if (!selectedIds.contains(contact.getContactUserId())) {
                        selectedIds.remove(contact.getContactUserId());
                    }
                }
                // Redraws all rows so they show the filtered list.
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns the live selection list, the same object row taps modify.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }
}
