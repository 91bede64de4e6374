/*
 * Shows a list of app accounts in a RecyclerView, each row with a round avatar, a name, a follow
 * button and a delete button. Binding stores the account id and name as view tags, and the shared
 * click listener reads them to open ProfileActivity. Follow and delete send requests through
 * services from ServiceFactory2 and, on success, remove the row from the backing list and notify
 * the adapter. The isFollowing and isDeleting flags let only one request of each kind run at a
 * time, and every click handler does nothing while the bot session reports busy.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ContactListAdapter
        extends
        RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> {
    /**
     * Backing list. The constructor keeps the caller's list itself, so addAccounts and the
     * removals change that same list.
     */
    private List<AppAccount> accounts;
    /**
     * Set from the parent in onCreateViewHolder, not in the constructor. Binding, dialogs and
     * toasts therefore rely on at least one view holder having been created first.
     */
    private Context context;
    private FriendService followService;
    private AccountService contactService;
    /**
     * True from the moment a delete is confirmed until its callback finishes, on success or
     * failure. While it is true, delete clicks are ignored.
     */
    private boolean isDeleting = false;
    /**
     * Same guard for follow requests. It is set before the request is sent and cleared in both the
     * response and failure callbacks.
     */
    private boolean isFollowing = false;
    /*
    Avatar, name clicked listener
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks are dropped while the bot session is busy, the same check the follow and
            // delete buttons make.
            if (BotSessionManager.getInstance().getSession().isBusy()) {
                return;
            }
            // On avatar clicked
            String tag = (String) v.getTag();
            // The plain tag is the account id set in onBindViewHolder, and views without it are
            // ignored.
            if (tag == null) {
                return;
            }
            /*
            Ignore if user click on his own avatar
             */
            if (tag.equals(PenPreferences.getAppAccountId(context))) {
                return;
            }
            // The profile screen gets the id under "penID". It gets the avatar under "icon" and
            // the name under "username" only when those keyed tags are present.
            Intent iBlock = new Intent(context, ProfileActivity.class);
            iBlock.putExtra("penID",
                    tag);
            if (v.getTag(R.id.userAvatar) != null) {
                String avatar = (String) v.getTag(R.id.userAvatar);
                iBlock.putExtra("icon", avatar);
            }
            if (v.getTag(R.id.userName) != null) {
                String name = (String) v.getTag(R.id.userName);
                iBlock.putExtra("username", name);
            }
            context.startActivity(iBlock);
        }
    };

    public ContactListAdapter(Context context,
                              List<AppAccount> accounts) {
        // The context passed here is used only to build the two services. The context field is
        // filled later, in onCreateViewHolder.
        this.accounts = accounts;
        this.followService = ServiceFactory2
                .getFriendService(context);
        this.contactService = ServiceFactory2.getAccountService(context);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder creation overwrites the field with the parent's context, which the rest of
        // the adapter then uses.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_item, null);
        ContactViewHolder contactViewHolder = new ContactViewHolder(view);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder contactViewHolder, final int position) {
        // Both clickable views carry the same two tags: the id as the untagged value and the name
        // under R.id.userName. Either view therefore opens the same profile.
        final AppAccount account = this.accounts.get(position);
        contactViewHolder.avatarImage.setTag(R.id.userName, account.getName());
        contactViewHolder.avatarImage.setTag(account.getId());
        contactViewHolder.nameText.setTag(R.id.userName, account.getName());
        contactViewHolder.nameText.setTag(account.getId());

        // An empty name shows the unknown string instead, but the tags keep the empty name.
        if (account.getName().isEmpty()) {
            contactViewHolder.nameText.setText(R.string.unknown);
        } else {
            contactViewHolder.nameText.setText(account.getName());
        }
        // Both network branches build the same request. When offline, the only difference is
        // NetworkPolicy.OFFLINE, which limits Picasso to its cache, so the placeholder stays if
        // the image was never cached.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            if (account.getAvatar() != null
                    && account.getAvatar().getLink() != null) {
                // The link gets "&scale=200x200" appended and is then resized to 150 by 150 with
                // centerCrop and onlyScaleDown, so an image already smaller than that is not
                // enlarged.
                String updatedUrl = AppUtils
                        .appendUrlParams(account.getAvatar().getLink(), "&scale=200x200");
                Picasso.with(this.context)
                        .load(updatedUrl)
                        .resize(150, 150)
                        .centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .transform(new transformations.CircleTransform())
                        .into(contactViewHolder.avatarImage);
            } else {
                // With no avatar link, the default drawable is loaded into the view, replacing any
                // image left from a recycled row.
                Picasso.with(this.context)
                        .load(R.drawable.default_avatar)
                        .into(contactViewHolder.avatarImage);
            }

        } else {
            // no connection: load the avatar from cache only
            if (account.getAvatar() != null
                    && account.getAvatar().getLink() != null) {
                String updatedUrl = AppUtils
                        .appendUrlParams(account.getAvatar().getLink(), "&scale=200x200");
                Picasso.with(this.context)
                        .load(updatedUrl)
                        .resize(150, 150)
                        .centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .transform(new transformations.CircleTransform())
                        .into(contactViewHolder.avatarImage);
            } else {
                Picasso.with(this.context)
                        .load(R.drawable.default_avatar)
                        .into(contactViewHolder.avatarImage);
            }

        }

        contactViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleting) {
                    return;
                }

                if (BotSessionManager.getInstance().getSession().isBusy()) {
                    return;
                }
                // The position is read when the button is clicked, not captured at bind time, so
                // it reflects rows removed since this row was bound.
                showDeleteDialog(contactViewHolder.getAdapterPosition(), account.getId());
            }
        });

        contactViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFollowing) {
                    return;
                }

                if (BotSessionManager.getInstance().getSession().isBusy()) {
                    return;
                }
                // As with delete, the adapter position is taken at click time and passed on to the
                // follow callback.
                followUser(account.getId(), contactViewHolder.getAdapterPosition());
            }
        });

        contactViewHolder.avatarImage.setOnClickListener(itemClickListener);
        contactViewHolder.nameText.setOnClickListener(itemClickListener);

    }

    /*
    Follow a contact and remove it from the list
     */
    private void followUser(String targetPenId, final int position) {
        // Without a network, a toast is shown and isFollowing stays false, so the user can try
        // again later.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,
                    this.context.getString(R.string.noInternetConnection),
                    Toast.LENGTH_LONG).show();
            return;
        }

        isFollowing = true;
        this.followService.follow(PenPreferences.getAppAccountId(context),
                targetPenId, new AdvancedCallback<RestStatusResponse>(context) {
                    @Override
                    public boolean onResponseCallback(retrofit.Response<RestStatusResponse> response,
                                                      Retrofit retrofit) {
                        // Only HTTP 200 counts as success here, while delete accepts any
                        // response.isSuccess(). On success, the row at the given position is
                        // removed from the list and RecyclerView is told of the removal. The
                        // callback returns true only for a non-200 response, and AdvancedCallback
                        // decides what that value does.
                        if (response.code() == 200) {
                            // update UI after following

                            Toast.makeText(context,
                                    context.getString(R.string.following),
                                    Toast.LENGTH_SHORT).show();
                            accounts.remove(position);
                            notifyItemRemoved(position);
                            isFollowing = false;

                        } else {

                            isFollowing = false;

                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        isFollowing = false;
                    }
                });
    }

    /**
     * Asks for confirmation before removing a contact. The request is sent only when the positive
     * button is pressed, and the negative button just closes the dialog.
     */
    private void showDeleteDialog(final int position, final String friendId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.remove_from_list);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set only after confirmation, so opening and cancelling the dialog
                // never blocks later deletes.
                isDeleting = true;
                // Action to delete
                contactService.removeContact(friendId, new AdvancedCallback<RestStatusResponse>(context) {
                    @Override
                    public boolean onResponseCallback(retrofit.Response<RestStatusResponse> response,
                                                      Retrofit retrofit) {

                        // Any successful status removes the row. The flag is cleared whatever the
                        // outcome.
                        if (response.isSuccess()) {
                            accounts.remove(position);
                            notifyItemRemoved(position);
                        }
                        isDeleting = false;
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        isDeleting = false;
                    }
                });

                // The dialog closes right after the request is sent, without waiting for the
                // response.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    public void addAccounts(List<AppAccount> accounts) {
        // New items go after the current ones. With 10 rows and 5 new accounts, positionStart is
        // 10 and itemCount is 5, so rows 10 to 14 are reported as inserted.
        int positionStart = getItemCount();

        for (AppAccount account : accounts) {
            this.accounts.add(account);
        }
        int itemCount = accounts.size();
        notifyItemRangeInserted(positionStart, itemCount);
    }

    static class ContactViewHolder
            extends RecyclerView.ViewHolder {
        private ImageButton callButton;
        private ImageButton videoCallButton;
        private ImageButton smsButton;

        private ImageView envelopeImage;
        private ImageView avatarImage;

        private TextView nameText;
        private Button followButton;
        private ImageButton deleteButton;

        /**
         * Binds the row views from contact_list_item. Of the row's action controls, this adapter
         * keeps only follow and delete visible and hides call, video call, SMS and envelope.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);

            this.callButton = (ImageButton) itemView.findViewById(R.id.callBtn);
            this.videoCallButton = (ImageButton) itemView.findViewById(R.id.videoCallBtn);
            this.smsButton = (ImageButton) itemView.findViewById(R.id.smsBtn);
            this.envelopeImage = (ImageView) itemView.findViewById(R.id.envelopeImg);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.imageContact);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.followButton = (Button) itemView.findViewById(R.id.followUserStatusBtn);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.deleteBtn);

            // hide button
            callButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
            smsButton.setVisibility(View.GONE);
            envelopeImage.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

        }
    }
}
