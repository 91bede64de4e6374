/*
 * Shows a list of peer-to-peer transactions as cards, one per transaction. The list is sorted once
 * in the constructor so pending transactions come first. Each bind first applies a layout chosen
 * by transactionType, then fills date, time, user and amount. Pending rows get a click on the
 * status that can reopen a chat inside the host activity, and a click on the user area opens that
 * user's profile. Both clicks go ahead only while the network is available. More rows can be
 * appended later with addTransactions, which notifies the inserted range.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Peer2Peer.Transaction;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import transformations.CircleTransform;

public class P2PHistoryTransactionsAdapter extends RecyclerView.Adapter<P2PHistoryTransactionsAdapter.ViewHolder> {
    private android.support.v4.app.FragmentActivity activity;
    /**
     * Mode of the whole list: 0 hides the status column, 1 shows it; any other value makes every
     * bind log an error and return early.
     */
    private int transactionType;
    /**
     * Replaced in the constructor by the caller's list, so sorting and later appends change that
     * same list object.
     */
    private List<Transaction> transactions = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dateTransaction)
        TextView dateTransaction;
        @BindView(R.id.penneyTransactionAmount)
        TextView penneyAmount;
        @BindView(R.id.timeTransaction)
        TextView timeTransaction;
        @BindView(R.id.transactionStatus)
        TextView transactionStatus;
        @BindView(R.id.userAvatar)
        ImageView userAvatar;
        @BindView(R.id.userLayout)
        RelativeLayout userLayout;
        @BindView(R.id.userName)
        TextView userName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public P2PHistoryTransactionsAdapter(android.support.v4.app.FragmentActivity act, List<Transaction> transactionList, int transType) {
        this.transactionType = transType;
        this.transactions = transactionList;
        // Collections.sort is stable, so within the pending group and within the rest the incoming
        // order is kept. Rows added later through addTransactions are not re-sorted.
        Collections.sort(this.transactions, new TransactionComparator());
        this.activity = act;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p2p_transaction_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder == null) {
            Logger.e("P2PHistoryTransactionsAdapter", "onBindViewHolder: null holder view");
            return;
        }
        Transaction model = this.transactions.get(position);
        if (model == null) {
            Logger.e("P2PHistoryTransactionsAdapter", "onBindViewHolder: null transaction");
            return;
        }
        // The default branch returns before date, user and amount are bound, so for an unknown
        // type a recycled row keeps its old content.
        switch (this.transactionType) {
            case 0:
                applyBasicLayout(holder);
                break;
            case 1:
                bindStatus(holder, model);
                break;
            default:
                Logger.e("P2PHistoryTransactionsAdapter", "onBindViewHolder: unknown transaction type");
                return;
        }
        // These three binders run in both modes and each skips its part when the field it needs is
        // null.
        bindDateTime(holder, model);
        bindUser(holder, model);
        bindAmount(holder, model);
    }

    private void applyBasicLayout(ViewHolder holder) {
        // -2 is WRAP_CONTENT; a width of 0 with a weight lets the parent LinearLayout size the
        // user area by its weight share of the row.
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(0, -2);
        userParams.weight = 55.9f;
        holder.userLayout.setLayoutParams(userParams);
        // 8 is View.GONE, so the status view also takes no space.
        holder.transactionStatus.setVisibility(8);
    }

    /**
     * A null status leaves the status view as a recycled row had it; an unknown status is only
     * logged.
     */
    private void bindStatus(final ViewHolder holder, Transaction model) {
        String transactionStatus = model.getStatus();
        if (transactionStatus != null) {
            switch (transactionStatus) {
                case "pending":
                    bindPendingStatus(holder, transactionStatus);
                    break;
                case "success":
                    bindSuccessStatus(holder, transactionStatus);
                    break;
                case "fail":
                    bindFailStatus(holder, transactionStatus);
                    break;
                default:
                    Logger.e("P2PHistoryTransactionsAdapter", "onBindViewHolder: unknown status");
                    break;
            }
        }
    }

    /**
     * The listener captures the holder, not the position, so the transaction is looked up when the
     * click happens.
     */
    private void bindPendingStatus(final ViewHolder holder, String transactionStatus) {
        applyStatusStyle(holder, transactionStatus);
        holder.transactionStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(P2PHistoryTransactionsAdapter.this.activity)) {
                    P2PHistoryTransactionsAdapter.this.openPeer2PeerChat(holder);
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(P2PHistoryTransactionsAdapter.this.activity, R.string.noInternetConnection, 0).show();
                }
            }
        });
    }

    private void bindSuccessStatus(ViewHolder holder, String transactionStatus) {
        applyStatusStyle(holder, transactionStatus);
        // Clearing the listener matters because a recycled holder may still carry the chat
        // listener from a pending row.
        holder.transactionStatus.setOnClickListener(null);
    }

    private void bindFailStatus(ViewHolder holder, String transactionStatus) {
        applyStatusStyle(holder, transactionStatus);
        holder.transactionStatus.setOnClickListener(null);
    }

    /**
     * Only the pending style passes a drawable resource and a background drawable; success and
     * fail pass 0 and null with just their own text and color.
     */
    private void applyStatusStyle(ViewHolder holder, String transactionStatus) {
        switch (transactionStatus) {
            case "pending":
                AppUtils.setTextWithDrawables(holder.transactionStatus, this.activity.getString(R.string.status_pending), 0, 0, R.drawable.repeat_button_for_pending_p2p, 0, ContextCompat.getDrawable(this.activity, R.drawable.rounded_rect_pending), ContextCompat.getColor(this.activity, R.color.p2p_pending));
                break;
            case "success":
                AppUtils.setTextWithDrawables(holder.transactionStatus, this.activity.getString(R.string.status_success), 0, 0, 0, 0, null, ContextCompat.getColor(this.activity, R.color.p2p_success));
                break;
            case "fail":
                AppUtils.setTextWithDrawables(holder.transactionStatus, this.activity.getString(R.string.status_fail), 0, 0, 0, 0, null, ContextCompat.getColor(this.activity, R.color.p2p_fail));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the host is a Peer2PeerActivity. In that case the back stack is popped
     * first, even if no chat arguments are then handed over.
     */
    private void openPeer2PeerChat(P2PHistoryTransactionsAdapter.ViewHolder holder) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        if (this.activity instanceof Peer2PeerActivity) {
            fragmentManager.popBackStack();
            Bundle bundle = new Bundle();
            int adapterPosition = holder.getAdapterPosition();
            // getAdapterPosition returns a negative value (NO_POSITION) when the row is no longer
            // laid out at a valid position, and that case is skipped.
            if (adapterPosition >= 0) {
                Transaction transaction = this.transactions.get(adapterPosition);
                AppAccount appAccount = transaction.getUser();
                if (appAccount != null) {
                    fillChatBundle(bundle, transaction, appAccount);
                    ((Peer2PeerActivity) this.activity).setPendingArgs(bundle);
                    ((Peer2PeerActivity) this.activity).setupBotTouch();
                }
            }
        }
    }

    /**
     * Without an account id the bundle stays empty. Name and avatar are optional extras, while
     * amount and device code are always written once an id exists.
     */
    private void fillChatBundle(Bundle bundle, Transaction transaction, AppAccount appAccount) {
        String privateAccountId = appAccount.getId();
        if (privateAccountId != null) {
            bundle.putString(Constants2.EXTRA_ACCOUNT_ID, privateAccountId);
            String username = appAccount.getName();
            if (username != null) {
                bundle.putString(Constants2.EXTRA_USER_NAME, username);
            }
            Attachment attachment = appAccount.getAvatar();
            if (attachment != null) {
                bundle.putString(Constants2.EXTRA_AVATAR, attachment.toString());
            }
            bundle.putInt(Constants2.EXTRA_PENNEY_AMOUNT, transaction.getPenneyAmount().intValue());
            bundle.putString(Constants2.EXTRA_DEVICE_CODE, transaction.getDeviceCode());
        }
    }

    private void bindDateTime(ViewHolder holder, Transaction model) {
        if (model.getCreatedAt() != null) {
            // createdAt is a string holding a long; Long.parseLong throws NumberFormatException if
            // it is not a decimal number.
            String dateTimeLine = AppUtils.formatDateTime(this.activity, Long.valueOf(Long.parseLong(model.getCreatedAt())), true);
            if (dateTimeLine != null) {
                // The formatted text is split on spaces: token 0 goes to the date view and token 1
                // to the time view, so the format must contain at least one space.
                String[] dateTime = dateTimeLine.split(" ");
                holder.timeTransaction.setText(dateTime[1]);
                holder.dateTransaction.setText(dateTime[0]);
            }
        }
    }

    /**
     * The user-area listener is set only when the transaction has a user; the network check runs
     * at click time and an offline click does nothing.
     */
    private void bindUser(final ViewHolder holder, Transaction model) {
        final AppAccount appAccount = model.getUser();
        if (appAccount != null) {
            bindUserName(holder, appAccount);
            bindUserAvatar(holder, appAccount);
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        P2PHistoryTransactionsAdapter.this.openProfile(v, context, appAccount);
                    }
                }
            });
        }
    }

    private void openProfile(View v, Context context, AppAccount appAccount) {
        Intent intentProfile = new Intent(context, ProfileActivity.class);
        String accountId = appAccount.getId();
        // An empty id, or one equal to the signed-in account id from PenPreferences, starts
        // nothing.
        if (!TextUtils.isEmpty(accountId) && !accountId.equals(PenPreferences.getAppAccountId(this.activity))) {
            intentProfile.putExtra("penID", accountId);
            Attachment attachment = appAccount.getAvatar();
            if (attachment != null) {
                intentProfile.putExtra("icon", attachment.getLink());
            }
            String name = appAccount.getName();
            if (name != null) {
                intentProfile.putExtra("username", name);
            }
            // The clicked view is the shared element of the scene transition, matched by the
            // transition name "friendImage".
            this.activity.startActivity(intentProfile, ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, v, "friendImage").toBundle());
        }
    }

    private void bindUserName(ViewHolder holder, AppAccount appAccount) {
        String name = appAccount.getName();
        if (name != null) {
            holder.userName.setText(name);
        }
    }

    private void bindUserAvatar(final ViewHolder holder, AppAccount appAccount) {
        Attachment attachment = appAccount.getAvatar();
        if (attachment != null) {
            // The link is passed through AppUtils.appendWithoutScale with a 200x200 scale
            // parameter. The image is then resized to 200x200 with center crop, never scaled up,
            // and cut to a circle. The default avatar shows while loading and on error.
            com.squareup.picasso.Picasso.with(holder.userAvatar.getContext()).load(AppUtils.appendWithoutScale(attachment.getLink(), "&scale=200x200")).resize(200, 200).centerCrop().onlyScaleDown().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(holder.userAvatar);
        } else {
            // The fallback loads the local default avatar without the circle transform.
            com.squareup.picasso.Picasso.with(holder.userAvatar.getContext()).load(R.drawable.default_avatar).resize(200, 200).into(holder.userAvatar);
        }
    }

    private void bindAmount(ViewHolder holder, Transaction model) {
        Integer penneyAmount = model.getPenneyAmount();
        // A null amount leaves whatever text the recycled view already had.
        if (penneyAmount != null) {
            holder.penneyAmount.setText(String.valueOf(penneyAmount));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.transactions != null ? this.transactions.size() : 0;
    }

    public void addTransactions(List<Transaction> values) {
        // Sizes are taken before and after the append, so only real growth is announced. For
        // example, with 10 rows and 5 new values the call is notifyItemRangeInserted(10, 5).
        int previousDataSize = getItemCount();
        if (!(values == null || values.isEmpty())) {
            // New items go to the end unsorted, so pending ones added here can follow non-pending
            // ones.
            this.transactions.addAll(values);
        }
        int currentDataSize = getItemCount();
        if (currentDataSize - previousDataSize > 0) {
            notifyItemRangeInserted(previousDataSize, currentDataSize - previousDataSize);
        }
    }

    // Puts pending transactions before all others.
    private class TransactionComparator implements Comparator<Transaction> {
        @Override
        public int compare(Transaction transaction1, Transaction transaction2) {
            String status1 = transaction1.getStatus();
            String status2 = transaction2.getStatus();
            // A null status on either side makes the pair compare equal, so such transactions stay
            // where the stable sort found them.
            if (status1 == null || status2 == null) {
                return 0;
            }
            // Pending against non-pending gives -1, non-pending against pending gives 1, and every
            // other pair gives 0. For example, ("pending", "success") returns -1.
            switch (status1) {
                case "pending":
                    if (!"pending".equals(status2)) {
                        return -1;
                    }
                    return 0;
                default:
                    if ("pending".equals(status2)) {
                        return 1;
                    }
                    return 0;
            }
        }
    }
}
