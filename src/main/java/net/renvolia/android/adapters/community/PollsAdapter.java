/*
 * Adapter for CommunityPoll items shown in adapter_poll rows, marked deprecated. It is its own
 * item click listener: a tap goes to onPollSelected and a long press opens a delete confirmation
 * dialog. When the network is up, confirming calls followAlbum on a new CommunityService with the
 * user id and poll id. An HTTP 200 response removes the item and shows a snackbar anchored on
 * rootView, and a request failure shows a toast.
 */
package net.renvolia.android.adapters.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.listeners.ItemClickListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

@Deprecated
public class PollsAdapter extends BaseCommunityAdapter<CommunityPoll> implements ItemClickListener<CommunityPoll> {
    private CommunityService pollService;
    private String userPenId;

    private View rootView;

    /**
     * indexOf matches the poll by equals against the item list and gives -1 when no entry matches.
     */
    public void confirmDelete(CommunityPoll album) {
        showDeleteDialog(this.context, getItems().indexOf(album));
    }

    /**
     * The position is captured when the dialog is built and reused later inside the response
     * callback.
     */
    private void showDeleteDialog(final Context context, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.delete));
        builder.setMessage(context.getString(R.string.delete_poll));

        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The qualified PollsAdapter.this.context reads the adapter's field, because the
                // method parameter named context shadows it here.
                if (NetworkUtils.isNetworkAvailable(PollsAdapter.this.context)) {
                    pollService = ServiceFactory2.createCommunityService(context);
                    // The request is asynchronous, so its callback runs after this click handler
                    // has already refreshed the list and dismissed the dialog.
                    pollService.followAlbum(userPenId, String.valueOf(getItem(position).getId()), new AdvancedCallback<RestStatusResponse>(context) {
                        @Override
                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                            // Any status other than 200 leaves isError true; for example, a 404
                            // returns true and keeps the item in the list.
                            boolean isError = true;
                            if (response.code() == 200) {
                                // removeItem drops the entry at the captured index and redraws
                                // through the base adapter.
                                removeItem(position);
                                Snackbar.make(rootView, R.string.poll_deleted, Snackbar.LENGTH_SHORT).show();
                                isError = false;
                            }

                            return isError;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            // Only a non-null message is logged, but the toast appears either way.
                            if (t.getMessage() != null)
                                Logger.e("PollsAdapter", "error deleting poll " + t.getMessage());
                            Toast.makeText(context, R.string.could_not_delete_poll, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Snackbar.make(rootView, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
                }
                // Runs right after the request is sent or the offline snackbar is shown, before
                // any response arrives.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (context != null) {
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * ButterKnife.bind in the constructor fills these fields through
     * PollsAdapter$PollsViewHolder_ViewBinding, after the base constructor has set the click
     * listeners.
     */
    protected class PollsViewHolder extends ItemViewHolder<CommunityPoll> {
        @BindView(R.id.submitBtn)
        Button submitBtn;
        @BindView(R.id.questionGroup)
        RadioGroup questionRadioGroup;
        @BindView(R.id.resultsLayout)
        LinearLayout resultsLayout;
        @BindView(R.id.questionTxt)
        TextView questionTxt;

        PollsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CommunityPoll album, int position) {

        }
    }

    /**
     * Registering itself as listener sends every row tap to onItemClick and every long press to
     * onItemLongClick.
     */
    protected PollsAdapter() {
        super(null);
        setItemClickListener(this);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_poll, parent, false);

        // Each inflation overwrites rootView, so snackbars anchor on the row created most
        // recently.
        rootView = view;
        return new PollsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Delegates to the base binding, which passes the item at this position to the holder's
        // bind.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onItemClick(CommunityPoll album) {
        onPollSelected(album);
    }

    @Override
    public void onItemLongClick(CommunityPoll album) {
        confirmDelete(album);
    }

    /**
     * Receives every row tap through onItemClick and does nothing in this class, so a subclass
     * override decides what a tap does.
     */
    public void onPollSelected(CommunityPoll poll) {
    }

}
