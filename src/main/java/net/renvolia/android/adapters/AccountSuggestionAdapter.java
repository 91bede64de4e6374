/*
 * Supplies account suggestions for an autocomplete field by querying the account service with the
 * typed text. The fetch runs on the filter's worker thread, and publishResults then swaps in the
 * adapter's own accounts list. getCount, getItem and getView all read that list rather than
 * ArrayAdapter's internal storage. convertResultToString turns a picked suggestion into its name,
 * which is the text placed into the field.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.utils.AppUtils;

import transformations.CircleTransform;

public class AccountSuggestionAdapter extends ArrayAdapter<AppAccount> {

    private final int resource;
    private final AccountService accountService;
    /**
     * Replaced as a whole on each published result and never modified in place. It starts empty,
     * so the count is 0 until the first search returns.
     */
    private List<AppAccount> accounts = new ArrayList<>();

    public AccountSuggestionAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
        this.accountService = ServiceFactory2.createAccountService(context);
    }

    public AppAccount getAccount(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < accounts.size() ? accounts.get(position) : null;
    }

    @Override
    public int getCount() {
        // Overridden so the dropdown is sized by the fetched accounts and not by ArrayAdapter's
        // unused list.
        return accounts.size();
    }

    @Override
    public AppAccount getItem(int position) {
        return getAccount(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // Indexes the list directly, relying on the widget asking only for positions below
        // getCount.
        AppAccount account = accounts.get(position);
        ((TextView) view.findViewById(R.id.userName)).setText(account.getName());
        ImageView avatarView = (ImageView) view.findViewById(R.id.userAvatar);
        if (account.getAvatar() != null && account.getAvatar().getLink() != null) {
            // The scale suffix requests a 100x100 avatar, which is cropped to a circle, with the
            // default avatar shown while it loads.
            Picasso.with(getContext()).load(AppUtils.appendWithoutScale(account.getAvatar().getLink(), "&scale=100x100"))
                    .placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(avatarView);
        } else {
            // This reset is needed because a recycled view may still show the previous row's
            // avatar.
            avatarView.setImageResource(R.drawable.default_avatar);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, or a fetch returning null, leaves an empty result with count
                // 0. The request runs synchronously on the filter thread.
                if (constraint != null) {
                    List<AppAccount> found = accountService.fetchAccounts(constraint.toString(), 1, 10);
                    if (found != null) {
                        results.values = found;
                        results.count = found.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result keeps the old accounts in the list but invalidates the data set
                // instead of showing it again.
                if (results != null && results.count > 0) {
                    accounts = (List<AppAccount>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Values that are not AppAccount objects convert to an empty string.
                return resultValue instanceof AppAccount ? ((AppAccount) resultValue).getName() : "";
            }
        };
    }
}
