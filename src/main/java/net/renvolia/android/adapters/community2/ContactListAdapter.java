/*
 * Binds each AppAccount, paired by index with a relationship string from a second list, into a
 * contact row with a circular avatar, a name, envelope and pencil icons and a follow/unfollow
 * button. Both lists are read with the same position, so they must stay the same length and in the
 * same order; the relationship string picks the icons and the button state. Tapping the avatar or
 * name opens ProfileActivity from values stored as view tags. Envelope and pencil open an invite
 * dialog for non-friends. The follow button calls FriendService and changes its look after a 200
 * response.
 */
package net.renvolia.android.adapters.community2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import types.InviteType;

import com.squareup.picasso.Picasso;

import java.util.List;

import transformations.CircleTransform;

import net.renvolia.android.R;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.WrapperAppAcount;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private FriendService friendService;
    private List<AppAccount> accounts;
    /**
     * One relationship string per account, at the same index; the values checked are "friend",
     * "folowing", "nothing" and "folower".
     */
    private List<String> relationships;


    /**
     * Both lists are stored as given, so later changes the caller makes to them show up here. The
     * base context is used for resources, Picasso and the single FriendService created below.
     */
    public ContactListAdapter(Activity activity, List<AppAccount> items, List<String> relationships) {
        this.accounts = items;
        this.relationships = relationships;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = activity.getBaseContext();
        friendService = ServiceFactory2.createFriendService(context);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, while the parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        final AppAccount account = accounts.get(position);
        final Attachment icon = account.getAvatar();

        // The link stays null when there is no attachment, so the check below falls back to the
        // default avatar in either case.
        String logotypePath = null;
        if (icon != null) {
            logotypePath = icon.getLink();
        }

        if (icon == null || logotypePath == null) {
            holder.avatarImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_avatar));
        } else {
            // Both branches ask the server for a 100x100 image, resize to 150x150 without
            // enlarging smaller images, and crop to a circle. Offline, the OFFLINE policy makes
            // Picasso use only its cache, and the placeholder stays if nothing is cached.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Picasso.with(context)
                        .load(AppUtils.appendWithoutScale(logotypePath, "&scale=" + 100 + "x" + 100))
                        .resize(150, 150)
                        .centerCrop()
                        .onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .transform(new CircleTransform())
                        .into(holder.avatarImage);
            } else {
                Picasso.with(context)
                        .load(AppUtils.appendWithoutScale(logotypePath, "&scale=" + 100 + "x" + 100))
                        .resize(150, 150)
                        .centerCrop()
                        .onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE)
                        .transform(new CircleTransform())
                        .into(holder.avatarImage);
            }
        }

        // The keyed tag is set or cleared on every bind because recycled rows keep tags from
        // earlier accounts, and the avatar click reads this tag.
        if (account.getName() != null && !account.getName().isEmpty()) {
            holder.nameText.setText(accounts.get(position).getName());
            holder.avatarImage.setTag(R.id.userName, account.getName());
        } else {
            holder.nameText.setText(R.string.unknown);
            holder.avatarImage.setTag(R.id.userName, null);
        }

        // Only "friend" gets the friend icons; every other value gets the add icon and the
        // no-friend pencil.
        if (relationships.get(position).equals("friend")) {
            Picasso.with(context).load(R.drawable.envelope_friend).into(holder.envelopeImage);
            Picasso.with(context).load(R.drawable.pencil_friend).into(holder.pencilImage);
        } else {
            Picasso.with(context).load(android.R.drawable.ic_menu_add).into(holder.envelopeImage);
            Picasso.with(context).load(R.drawable.pencil_no_friend).into(holder.pencilImage);
        }

        // The position is read at click time, not captured at bind time, so it matches the row's
        // current place after items move.
        holder.envelopeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(holder.getAdapterPosition(), holder);
            }
        });


        holder.pencilImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(holder.getAdapterPosition(), holder);
            }
        });
        // The untagged slot holds the account id as text and is separate from the keyed slots, so
        // the three values do not overwrite each other.
        holder.avatarImage.setTag(String.valueOf(account.getId()));
        if (icon != null && logotypePath != null && !TextUtils.isEmpty(logotypePath)) {
            holder.avatarImage.setTag(R.id.userAvatar, logotypePath);
        } else {
            holder.avatarImage.setTag(R.id.userAvatar, null);
        }
        // The intent is built from the tagged view rather than the captured account, so it
        // reflects the latest bind. Icon and username extras are added only when their tags are
        // non-null.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String penID = (String) v.getTag();
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("penID", penID);
                if (v.getTag(R.id.userAvatar) != null)
                    intent.putExtra("icon", (String) v.getTag(R.id.userAvatar));
                if (v.getTag(R.id.userName) != null)
                    intent.putExtra("username", (String) v.getTag(R.id.userName));
                activity.startActivity(intent);
            }
        });
        // A tap on the name does exactly what a tap on the avatar does.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.avatarImage.performClick();
            }
        });
        holder.envelopeImage.setTag(Integer.valueOf(position));
        holder.pencilImage.setTag(Integer.valueOf(position));

        // "friend" hides the button, "folowing" shows it as unfollow, and "nothing" or "folower"
        // show it as follow. Any other value leaves the recycled button as the previous bind left
        // it.
        if (relationships.get(position).equals("friend")) {
            holder.followButton.setVisibility(View.GONE);
        } else if (relationships.get(position).equals("folowing")) {
            holder.followButton.setText(activity.getString(R.string.unfollow));
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setBackground(ContextCompat.getDrawable(context, R.drawable.leave_background));
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leave_icon, 0, 0, 0);
        } else if (relationships.get(position).equals("nothing") || relationships.get(position).equals("folower")) {
            holder.followButton.setText(activity.getString(R.string.follow));
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setBackground(ContextCompat.getDrawable(context, R.drawable.join_background));
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.join_icon, 0, 0, 0);
        }

        // The call, video, sms, info and view2 views are hidden in every row of this list.
        holder.callBtn.setVisibility(View.GONE);
        holder.videoCallBtn.setVisibility(View.GONE);
        holder.smsBtn.setVisibility(View.GONE);
        holder.infoText.setVisibility(View.GONE);
        holder.view2.setVisibility(View.GONE);

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_LONG).show();
                } else {
                    // The current label is the only follow state the click sees: if it reads
                    // "follow", follow is called, otherwise unfollow. Each success flips the
                    // label, so the next tap does the opposite.
                    if (holder.followButton.getText().toString().equals(context.getString(R.string.follow))) {
                        // The signed-in user's id comes from PenPreferences and the target is this
                        // row's account. Only a 200 response changes the button; any other code
                        // leaves it unchanged and returns true.
                        friendService.follow(PenPreferences.getAppAccountId(context), account.getId(), new AdvancedCallback<RestStatusResponse>(context) {
                            @Override
                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                boolean reported = false;
                                if (response.code() == 200) {
                                    holder.followButton.setText(context.getString(R.string.unfollow));
                                    holder.followButton.setVisibility(View.VISIBLE);
                                    holder.followButton.setBackground(ContextCompat.getDrawable(context, R.drawable.leave_background));
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leave_icon, 0, 0, 0);
                                } else {
                                    reported = true;
                                }

                                return reported;
                            }
                        });
                    } else {
                        // Same as follow in reverse. Because onFailureCallback is empty, a network
                        // failure leaves the button as it was, with no message.
                        friendService.unfollow(PenPreferences.getAppAccountId(context), account.getId(), new AdvancedCallback<RestStatusResponse>(context) {
                            @Override
                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                boolean reported = false;
                                if (response.code() == 200) {
                                    holder.followButton.setText(context.getString(R.string.follow));
                                    holder.followButton.setVisibility(View.VISIBLE);
                                    holder.followButton.setBackground(ContextCompat.getDrawable(context, R.drawable.join_background));
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.join_icon, 0, 0, 0);
                                } else {
                                    reported = true;
                                }
                                return reported;
                            }

                            @Override
                            public void onFailureCallback(Throwable t) {
                                // Failures are ignored here.
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reads the list directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public AppAccount getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from accounts alone, so relationships needs at least that many entries
        // or binding will throw.
        return accounts.size();
    }


    // Offers to send a friend request to an account that is not yet a friend.
    private void showInviteDialog(final int position, final ContactViewHolder holder) {
        // Friends get no dialog; any other relationship string shows it.
        if (relationships.get(position).equals("friend"))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getString(R.string.invite)).setMessage(context.getString(R.string.invitation_message_friends)).setPositiveButton(context.getString(R.string.send_invite), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request carries InviteType.OTHERS. On success the body is logged and
                        // a toast is shown; a network failure logs the message and shows an error
                        // toast.
                        friendService.sendFriendRequest(PenPreferences.getAppAccountId(context), accounts.get(position).getId(), InviteType.OTHERS.getValue(), new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if (response.isSuccess()) {
                                            Log.e("FriendsManager", "result: " + response.body());
                                            Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onFailureCallback(Throwable t) {
                                        Log.e("FriendsManager", String.valueOf(t.getMessage()));
                                        if (context != null)
                                            Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                        // The button switches to the unfollow look right after the request is
                        // queued, without waiting for the response.
                        holder.followButton.setText(context.getString(R.string.unfollow));
                        holder.followButton.setVisibility(View.VISIBLE);
                        holder.followButton.setBackground(ContextCompat.getDrawable(context, R.drawable.leave_background));
                        holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leave_icon, 0, 0, 0);
                    }
                }
        ).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (activity == null || activity == null) {
            return;
        }
        // The dialog is built on the activity rather than the base context because an AlertDialog
        // needs an activity window to show in.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Each wrapper is unwrapped with getAppAccountDTO and appended to accounts. Relationships is
     * not changed and no notify call is made, so callers keep the lists aligned and refresh the
     * view.
     */
    public void addAccounts(List<WrapperAppAcount> accounts) {
        for (int i = 0; i < accounts.size(); i++) {
            this.accounts.add(accounts.get(i).getAppAccountDTO());
        }
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        private ImageButton callBtn;
        private ImageButton videoCallBtn;
        private ImageButton smsBtn;
        private TextView infoText;
        private TextView nameText;
        private ImageView avatarImage;
        private Button followButton;
        private ImageView envelopeImage;
        private ImageView pencilImage;
        private View view2;

        ContactViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            callBtn = (ImageButton) view.findViewById(R.id.callBtn);
            videoCallBtn = (ImageButton) view.findViewById(R.id.videoCallBtn);
            smsBtn = (ImageButton) view.findViewById(R.id.smsBtn);
            nameText = (TextView) view.findViewById(R.id.txtName);
            infoText = (TextView) view.findViewById(R.id.textInfo);
            followButton = (Button) view.findViewById(R.id.followUserStatusBtn);
            avatarImage = (ImageView) view.findViewById(R.id.imageContact);
            envelopeImage = (ImageView) view.findViewById(R.id.envelopeImg);
            pencilImage = (ImageView) view.findViewById(R.id.pencilImg);
            view2 = view.findViewById(R.id.view2);
            // Zero width with weight 100 makes the button's width its weight share of a
            // LinearLayout parent; its height is fixed at 30dp converted to pixels.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) AppUtils.dpToPx(30, view.getContext()), 100);
            followButton.setLayoutParams(lp);

        }
    }
}
