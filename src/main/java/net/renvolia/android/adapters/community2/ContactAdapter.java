/*
 * Lists accounts as contacts, with each row showing a name and an avatar, and turns a tap on
 * either one into a feedback answer. The id of the tapped account is paired with the feedbackId
 * given at construction and sent through the feedback service, and requestPending blocks further
 * sends while a request runs. On a successful response the host GeneralFeedsActivity is told
 * through onFeedbackSent and the flag stays set, so this adapter sends no second answer. An
 * unsuccessful response or a failure clears the flag so the user can tap again.
 */
package net.renvolia.android.adapters.community2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.FeedbackAnswer;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ContactAdapter extends RecyclerView.Adapter {

    private List<AppAccount> accounts;
    private GeneralFeedsActivity activity;
    private Long feedbackId;
    /**
     * Set when a send starts, cleared by an unsuccessful response or a failure, and left set after
     * a success.
     */
    private boolean requestPending = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createContactHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindContact((ContactHolder) holder, i);
    }

    public ContactAdapter(GeneralFeedsActivity activity, List<AppAccount> accounts, Long id) {
        this.activity = activity;
        this.accounts = accounts;
        this.feedbackId = id;
    }

    public ContactHolder createContactHolder(ViewGroup parent, int type) {
        // Inflating with a null root drops the layout params declared on the layout's root view,
        // so the RecyclerView's layout manager supplies default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_community_list_item, null);
        return new ContactHolder(view);
    }

    public void bindContact(ContactHolder holder, int i) {
        holder.nameText.setText(accounts.get(i).getName());

        AppAccount account = accounts.get(i);

        // An avatar link is needed to load an image; without one, the default avatar drawable is
        // set directly.
        if (account.getAvatar() != null && account.getAvatar().getLink() != null) {
            // When online, Picasso may fetch from the network; when offline, NetworkPolicy.OFFLINE
            // limits it to images it already has cached.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                Picasso.with(activity)
                        .load(AppUtils.appendToUrl(account.getAvatar().getLink(), "&scale=200x200"))
                        .placeholder(R.drawable.default_avatar)
                        .resize(150, 150)
                        .centerCrop()
                        .transform(new transformations.CircleTransform())
                        .into(holder.avatarView);
            } else {
                Picasso.with(activity)
                        .load(AppUtils.appendToUrl(account.getAvatar().getLink(), "&scale=200x200"))
                        .resize(150, 150)
                        .centerCrop()
                        .placeholder(R.drawable.default_avatar)
                        .networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0])
                        .transform(new transformations.CircleTransform())
                        .into(holder.avatarView);
            }
        } else {
            holder.avatarView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.default_avatar));
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void addAccounts(List<AppAccount> accounts) {
        for (AppAccount account : accounts) {
            this.accounts.add(account);
        }
        // notifyDataSetChanged redraws every row rather than only the appended range.
        notifyDataSetChanged();
    }

    private void sendFeedback(int position) {
        requestPending = true;
        // The position is the holder's current adapter position, so the answer names whichever
        // account occupies the tapped row at the time of the tap.
        FeedbackAnswer answer = new FeedbackAnswer(feedbackId, accounts.get(position).getId());
        ServiceFactory2.getFeedbackService(activity).sendFeedbackAnswer(answer, new AdvancedCallback<RestStatusResponse>(activity) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                // Only a successful response reports to the activity; any other status clears
                // requestPending so that another tap can retry.
                if(response.isSuccess()) {
                    ContactAdapter.this.activity.onFeedbackSent();
                } else {
                    ContactAdapter.this.requestPending = false;
                }
                return false;
            }

            @Override
            protected void onFailureCallback(Throwable t) {
                // The base failure handling runs first, and then the flag is cleared so that the
                // user can tap again.
                super.onFailureCallback(t);
                ContactAdapter.this.requestPending = false;
            }
        });
    }

    public void clearAccounts() {
        accounts.clear();
        notifyDataSetChanged();
    }

    class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameText;
        ImageView avatarView;

        public ContactHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txtName);
            avatarView = (ImageView) view.findViewById(R.id.imageContact);
            avatarView.setOnClickListener(this);
            nameText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imageContact || view.getId() == R.id.txtName) {
                // The keyboard is hidden on every tap on the name or the avatar, even when a send
                // is already pending and the tap is otherwise ignored.
                KeyboardUtils.hideKeyboard(activity);
                if (!requestPending) {
                    sendFeedback(getAdapterPosition());
                }
            }
        }
    }
    
}
