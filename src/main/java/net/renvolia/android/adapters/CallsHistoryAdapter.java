/*
 * Binds a list of call-history records to list rows, each showing the remote party's avatar, name,
 * a colour-coded call time and buttons for voice call, video call and chat. The constructor keeps
 * only the records whose local status matches the requested status, or uses the caller's whole
 * list when no status is given, and opens a Realm instance that later contact lookups share. Row
 * buttons lead to callContact, openChat and startVideoCall. callContact hands the resolved contact
 * to startPenCall, or first shows a choice dialog that can check the remote party's last activity
 * over the network. startPenCall and startNativeCall first offer the call to the fragment, which
 * must implement BaseFragment.SelectionCallback; confirming a delete needs it to implement
 * OnHistoryChangedListener.
 */
package net.renvolia.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

import transformations.CircleTransform;

/**
 * Provides a binding from an app-specific data set to views that are displayed within the ListView containing the call history. This adapter extends {@link ArrayAdapter}.
 */
public class CallsHistoryAdapter extends ArrayAdapter implements Filterable {

    /**
     * Filter supplied by the caller and returned unchanged by getFilter; the adapter builds no
     * filter of its own.
     */
    private Filter filter;

    /**
     * Database singleton, used here only to delete a record once the user confirms.
     */
    private DbHandler database;

    /**
     * Rows the adapter actually displays. getCount, getItem and getHistory read this list rather
     * than ArrayAdapter's internal one. It starts empty and may be replaced by the caller's own
     * list object in the constructor.
     */
    private List<CallsHistory> histories = new ArrayList<>();

    /**
     * Context given to the constructor and used for dialogs, intents and toasts; startNativeCall
     * and openChat cast it to MainActivity.
     */
    private Context context;

    /**
     * Owning fragment, cast at call time to BaseFragment.SelectionCallback and
     * OnHistoryChangedListener, so it must implement both.
     */
    private Fragment fragment;

    /**
     * Stores the token fetched from the FCM service in the call-choice dialog.
     */
    private CallManager prefs;

    /**
     * Retrofit client used to fetch the FCM token and to upload it together with the remote phone
     * number.
     */
    private FcmApiClient apiService;

    /**
     * Default Realm instance opened in the constructor and used for every contact lookup by user
     * id or phone number.
     */
    private Realm realm;

    /**
     * Represents the listener that will be notified of changes to the lists of call history. This listener has a method which is called when there is
     * a change to the call history.
     */
    public interface OnHistoryChangedListener {

        /**
         * Invoked when the call history has changed.
         */
        void onHistoryChanged();
    }

    /**
     * Constructs a new CallsHistoryAdapter for the specified context and using the specified list of data
     *
     * @param context             The current context.
     * @param textViewResourceId  The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param histories           The objects to represent in the ListView.
     * @param filter              The filter to use to filter through the data set.
     * @param callStatus          Call Local status to filter the list
     * @param fragment            the fragment
     */
    public CallsHistoryAdapter(Context context, int textViewResourceId, List<CallsHistory> histories, Filter filter, CallLocalStatus callStatus, Fragment fragment) {
        // No objects are passed to ArrayAdapter, so its own list only gains entries through
        // addHistory.
        super(context, textViewResourceId);

        this.context = context;
        this.filter = filter;
        this.fragment = fragment;
        prefs = new CallManager(context);
        apiService = ServiceFactory2.createFcmApiClient(context);

        // Keeps only the records whose local status equals callStatus. For example, statuses
        // [MISSED, INCOMING, MISSED] with callStatus MISSED give two rows, and a null callStatus
        // adds nothing in the loop.
        if ( histories != null ) {
            for ( CallsHistory history : histories ) {
                if ( callStatus != null && history.getLocalStatus().equals(callStatus) ) {
                    this.histories.add(history);
                }
            }

            // With a null status the loop leaves the list empty, so the caller's list is used as
            // is; with a non-null status and no match, the adapter stays empty.
            if ( this.histories.isEmpty() && callStatus == null ) {
                this.histories = histories;
            }
        }

        // The application context is passed so the singleton does not hold on to an activity.
        database = DbHandler.getInstance(getContext().getApplicationContext());

        // The default configuration must be set before getDefaultInstance so that the instance
        // uses the app's Realm configuration; this changes the process-wide default.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(context));

        realm = Realm.getDefaultInstance();
    }

    /** @see ArrayAdapter#add(Object) */
    @Override
    public void add(Object object) {
        // Any object that is not a CallsHistory raises ClassCastException here.
        CallsHistory history = (CallsHistory) object;
        addHistory(history);
    }

    /** @see ArrayAdapter#getItem(int) */
    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    /** @see ArrayAdapter#remove(Object) */
    @Override
    public void remove(Object object) {
        CallsHistory history = (CallsHistory) object;
        removeHistory(history);
    }

    /**
     * Removes the specified call history object from the list.
     */
    public void removeHistory(CallsHistory history) {
        // A null record is ignored; otherwise the record is removed from the displayed list and
        // the view is refreshed.
        if ( history != null ) {
            histories.remove(history);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified call history object to the list.
     */
    public void addHistory(CallsHistory history) {
        // The record goes into the displayed list and into ArrayAdapter's list; super.add also
        // triggers the change notification while notifyOnChange is on, which is its default.
        if ( history != null ) {
            histories.add(history);
            super.add(history);
        }
    }

    /** @see ArrayAdapter#getCount() */
    public int getCount() {
        // Returns 0 when the list is null so the ListView draws no rows.
        return ( histories != null ? histories.size() : 0 );
    }

    /**
     * Returns the item that is located at the specified position inside the list.
     */
    public CallsHistory getHistory(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return histories.get(position);
    }

    /**
     * Builds or reuses a row and fills it from the record at the given position. The click
     * handlers capture that position, so they read whatever record is at that index when they run.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Context context = getContext();

        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and cached in a ViewHolder stored as the tag.
        if ( convertView == null ) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = ( (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) );

            convertView = inflater.inflate(R.layout.contact_list_item, parent, false);

            viewHolder.contactImage = (ImageView) convertView.findViewById(R.id.imageContact);
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.videoImg);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.textInfo);
            viewHolder.callButton = (ImageButton) convertView.findViewById(R.id.callBtn);
            viewHolder.videoCallButton = (ImageButton) convertView.findViewById(R.id.videoCallBtn);
            viewHolder.smsButton = (ImageButton) convertView.findViewById(R.id.smsBtn);
            viewHolder.envelopeImage = (ImageView) convertView.findViewById(R.id.envelopeImg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind because recycled rows may come from another state.
        viewHolder.envelopeImage.setVisibility(View.GONE);

        final CallsHistory history = getHistory(position);

        if ( history != null ) {

            final String remoteUserName;

            remoteUserName = history.getRemoteUserName();

            final String strDate = history.getTime();

            Contact contact = null;
            // The avatar URL comes from the contact stored under the record's pen id; without a
            // pen id or a matching contact, thumbUrl stays null.
            if ( history.getRemotePenId() != null ) {
                contact = ContactRealmUtils.findContactByUserId(history.getRemotePenId(), realm);
            }
            String thumbUrl = null;
            if ( contact != null ) {
                thumbUrl = contact.getPhotoURL();
            }


            // Loads the avatar at 200x200, centre-cropped, never scaled up, clipped to a circle,
            // with the default avatar shown while loading.
            Picasso.with(this.context)
                    .load(AppUtils.appendWithoutScale(thumbUrl, "&scale=200x200"))
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new CircleTransform())
                    .into(viewHolder.contactImage);

            // Show the remote user's name
            viewHolder.nameText.setText(remoteUserName);
            // The time is stored as a string of epoch milliseconds; a non-numeric string makes
            // Long.parseLong throw. A null or empty time leaves infoText as it was.
            if ( strDate != null && !strDate.isEmpty() ) {
                String dateTimeContact = AppUtils.formatDateTime(getContext(), Long.parseLong(strDate), true);

                if ( dateTimeContact != null ) {
                    // Colour shows the direction: INCOMING uses the blue resource colour, OUTGOING
                    // green, MISSED red and any other status white.
                    switch (history.getLocalStatus()) {
                        case INCOMING:
                            viewHolder.infoText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_facebook_btn));
                            break;
                        case OUTGOING:
                            viewHolder.infoText.setTextColor(Color.GREEN);
                            break;
                        case MISSED:
                            viewHolder.infoText.setTextColor(Color.RED);
                            break;
                        default:
                            viewHolder.infoText.setTextColor(Color.WHITE);
                            break;
                    }

                    viewHolder.infoText.setText(dateTimeContact);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                }
            }

            // The value tested below is the remote user name, which also serves as the phone
            // number for the chat intent.
            final String remoteUserPhone = history.getRemoteUserName();

            // Type 1 marks a video call
            if (history.getType() == 1) {
                viewHolder.videoImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoImage.setVisibility(View.GONE);
            }

            // All three action buttons appear only when that value is non-empty; otherwise all
            // three are hidden.
            if ( !TextUtils.isEmpty(remoteUserPhone) ) {
                viewHolder.callButton.setVisibility(View.VISIBLE);
                viewHolder.smsButton.setVisibility(View.VISIBLE);
                viewHolder.videoCallButton.setVisibility(View.VISIBLE);
                // Tracks the click for analytics, then resolves and starts the call for this row.
                viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance(context).trackEvent("Call", "Click", "Call Button");
                        callContact(position);
                    }
                });

                // With a pen id, chat opens the stored contact and video starts an in-app video
                // call; without one, chat opens an SMS conversation keyed by the name.
                if (!TextUtils.isEmpty(history.getRemotePenId())) {

                    viewHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openChat(position);
                        }
                    });

                    viewHolder.videoCallButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startVideoCall(history);
                        }
                    });
                } else {
                    // Cleared so a recycled row does not keep the previous row's video handler.
                    viewHolder.videoCallButton.setOnClickListener(null);
                    viewHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SingleChatActivity.class);
                            intent.putExtra("contactName", remoteUserPhone);
                            intent.putExtra("contactPhone", remoteUserPhone);
                            intent.putExtra("contactID", remoteUserPhone);
                            intent.putExtra("sms", true);
                            context.startActivity(intent); // Start the activity
                        }
                    });
                }
            } else {
                viewHolder.callButton.setVisibility(View.GONE);
                viewHolder.smsButton.setVisibility(View.GONE);
                viewHolder.videoCallButton.setVisibility(View.GONE);
            }

            // A long press on the name asks to delete this row's record; this is set for every
            // non-null record.
            viewHolder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    confirmDelete(position);
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Starts a video call only when the network is available, passing the remote name and pen id
     * with videoCall set to true; otherwise shows a short no-connection toast.
     */
    private void startVideoCall(CallsHistory history) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, CallingActivity.class);
            intent.putExtra("name", history.getRemoteUserName());
            String remotedPenId = history.getRemotePenId();
            intent.putExtra("penId", remotedPenId);
            Logger.e(".:CallArrayAdapter:.", "make VideoCall to:" + history.getRemoteUserName() + " " + remotedPenId);
            intent.putExtra("videoCall", true);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a dialog asking for confirmation before performing the deletion of the specified call history from the list.
     */
    private void confirmDelete(final int position) {
        // Asks the user before deleting; Yes deletes the record at the captured position and No
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getContext().getString(R.string.delete));
        builder.setMessage(getContext().getString(R.string.delete_call_registration));

        builder.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Reads the list when the button is pressed, so the record is whatever sits at
                // that index then.
                CallsHistory history = (CallsHistory) histories.get(position);
                database.deleteCall(history);
                // After the database delete the adapter refreshes and the fragment is told through
                // OnHistoryChangedListener.
                CallsHistoryAdapter.this.notifyDataSetChanged();

                ((OnHistoryChangedListener) fragment).onHistoryChanged();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only when a context is present.
        if (context != null) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Resolves the row into a Contact and starts a call. A null record, or a name equal to the
     * unknown string, shows the call-impossible dialog instead.
     */
    private void callContact(final int position) {
        // Guards against an empty list before indexing.
        if ( histories == null || histories.isEmpty() ) return;

        final CallsHistory history = histories.get(position);
        if ( history != null && !context.getString(R.string.unknown).equals(history.getRemoteUserName()) ) {
            final Intent intent = new Intent(context, CallingActivity.class);
            intent.putExtra("name", (history.getRemoteUserName()));

            Contact contact = null;

            // Looks the contact up by pen id when there is one, otherwise by treating the remote
            // name as a phone number.
            String remotePenID = history.getRemotePenId();
            if ( remotePenID != null ) {
                contact = ContactRealmUtils.findContactByUserId(remotePenID, realm);
            } else {
                contact = ContactRealmUtils.findContactByPhoneNumber(history.getRemoteUserName(), context, realm);
            }

            if ( contact != null ) {
                if ( contact.getPhoneNumber() != null ) {
                    intent.putExtra("phone", contact.getPhoneNumber());
                }
                if ( remotePenID != null ) {
                    intent.putExtra("penId", remotePenID);
                }

            } else {
                // With no stored contact, one is built from the name: "+4912345" is also used as
                // its phone number, while "Alice" gets an empty phone; a non-empty pen id is
                // attached to it.
                intent.putExtra("name", history.getRemoteUserName());
                Contact contact1 = new Contact(history.getRemoteUserName(), history.getRemoteUserName().startsWith("+") ? history.getRemoteUserName() : "", null);
                if ( !TextUtils.isEmpty(remotePenID) ) {
                    contact1.setContactUserId(remotePenID);
                }
                contact = contact1;
            }
            // When the in-app call is not the preferred default, the user chooses between in-app
            // and native calling; otherwise the in-app call starts at once with toPhone false.
            if ( !PenPreferences.isPenCallDefault(context) ) {
                showCallChoiceDialog(contact);

            } else {
                startPenCall(contact, false, "default");
            }
        } else {
            showCallImpossibleDialog();
        }
    }

    /**
     * Informational dialog with no buttons, shown when the row has no usable remote party.
     */
    private void showCallImpossibleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.call_impossible);
        builder.setMessage(R.string.choose_a_number);

        if (context != null) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Offers an in-app call (positive) or a native call (neutral). The in-app path needs the
     * network: it fetches the FCM token, stores it when usable, uploads it with the contact's
     * normalized phone number, and reads the response body as the remote party's last activity.
     */
    private void showCallChoiceDialog(final Contact contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getContext().getString(R.string.make_call));
        builder.setMessage(getContext().getString(R.string.choose_call));

        builder.setPositiveButton(getContext().getString(R.string.pen_call, getContext().getString(R.string.appName)), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if ( NetworkUtils.isNetworkAvailable(context) ) {
                    apiService.getFcmToken(new AdvancedCallback<String>(context) {
                        @Override
                        public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                            // The token is saved only on a successful response with a non-empty
                            // body; the upload below runs either way.
                            String voipToken = response.body();
                            if ( response.isSuccess() && !TextUtils.isEmpty(voipToken) ) {
                                prefs.setAccessToken(voipToken);
                            }
                            apiService.uploadFcmToken(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), context), new AdvancedCallback<String>(context) {
                                @Override
                                public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {

                                    // Three outcomes: success parses the body, a 500 keeps
                                    // lastActivity at 0, and any other error starts an in-app call
                                    // to the phone (toPhone true) and stops.
                                    Long lastActivity = 0L;

                                    if ( response.isSuccess() ) {
                                        // A non-numeric body makes Long.valueOf throw
                                        // NumberFormatException.
                                        lastActivity = Long.valueOf(response.body());


                                    } else if ( response.code() == 500 ) {
                                        Logger.e(".:CallArrayAdapter:.", "Server error returning last activity");

                                    } else {
                                        Logger.e(".:CallArrayAdapter:.", "Could not get last activity");
                                        startPenCall(contact, true, "default");
                                        return false;
                                    }

                                    // When the configured maximum is below lastActivity, the user
                                    // is warned and may continue with toPhone true; otherwise the
                                    // call starts with toPhone false. With a maximum of "300", 600
                                    // warns, while 0 from a server error calls directly.
                                    if ( Long.valueOf(getContext().getString(R.string.maxLastActivityInterval)).compareTo(lastActivity) < 0 ) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                        builder.setTitle(getContext().getString(R.string.alert_for_call, getContext().getString(R.string.appName)));
                                        builder.setMessage(getContext().getString(R.string.choose_call_2, getContext().getString(R.string.appName)));

                                        builder.setPositiveButton(R.string.continue_label, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                startPenCall(contact, true, "default");
                                            }
                                        });

                                        builder.setNeutralButton(R.string.abort, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });

                                        // The warning is shown only while the fragment is
                                        // attached; otherwise no call starts on this path.
                                        if (context != null && fragment != null && fragment.isAdded()) {
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }

                                    } else {
                                        startPenCall(contact, false, "default");
                                    }
                                    return false;
                                }

                                @Override
                                public void onFailureCallback(Throwable t) {
                                    // A network failure still starts the in-app call, with toPhone
                                    // false.
                                    Logger.e(".:CallArrayAdapter:.", "retrieveformatted " + t.getMessage());
                                    startPenCall(contact, false, "default");
                                }
                            });
                            return false;
                        }
                    });
                } else if ( context != null ) {
                    Toast.makeText(context, context.getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Native call dials the contact's normalized phone number.
        builder.setNeutralButton(getContext().getString(R.string.native_call), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startNativeCall(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), context));
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Launches the app internal call intent
     **/
    public void startPenCall(Contact contact, Boolean toPhone, String voipToken) {
        // The fragment gets the contact first; when it returns true it has handled the selection
        // and no activity is started here.
        if ( ( (BaseFragment.SelectionCallback) fragment ).onContactSelected(contact, toPhone, voipToken) ) {
            return;
        }

        if ( context == null ) {
            return;
        }

        // The calling activity receives the name, pen id, normalized phone, toPhone and the token
        // string passed in.
        Intent intent = new Intent(context.getApplicationContext(), CallingActivity.class);

        if ( contact.getName() != null ) {
            intent.putExtra("name", contact.getName());
        }
        if ( contact != null ) {
            String contactPhone = AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), context);
            String penId = contact.getContactUserId();
            AnalyticsTracker.getInstance(getContext()).trackEvent("Call", "Click", "PeN Call");
            intent.putExtra("penId", penId);
            intent.putExtra("phone", contactPhone);
            // toPhone travels as the string "true" or "false", not as a boolean extra.
            intent.putExtra("toPhone", toPhone.toString());
            intent.putExtra("voipToken", voipToken);

            context.startActivity(intent);
        }
    }


    /**
     * Launches the native call intent.
     */
    public void startNativeCall(String name) {
        // Returns without calling when there is no context or when the fragment handles the name
        // itself.
        if ( context == null || ( (BaseFragment.SelectionCallback) fragment ).onNameSelected(name) ) {
            return;
        }

        // ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
        // permission. After the call, the host MainActivity is asked to show an interstitial.
        Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + name));
        context.startActivity(intent);
        AnalyticsTracker.getInstance(getContext()).trackEvent("Call", "Click", "Native Call");
        ( (MainActivity) context ).showInterstitial = true;
        ( (MainActivity) context ).showInterstitialIfReady(false);
    }

    /**
     * Opens the chat for the row's stored contact found by pen id; without a pen id or a match
     * nothing happens.
     */
    private void openChat(int position) {
        Contact contact = null;
        String penId = histories.get(position).getRemotePenId();
        if ( penId != null ) {
            contact = ContactRealmUtils.findContactByUserId(penId, realm);
        }

        if ( contact != null ) {
            // Create the intent to launch the single chat activity
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.putExtra("contactName", contact.getName());
            intent.putExtra("contactPhone", contact.getPhoneNumber());
            // The chat is keyed by user_id when the contact has a user id, otherwise by its
            // database id under contactID; the host MainActivity then verifies the contact.
            if ( !TextUtils.isEmpty(contact.getContactUserId()) ) {
                intent.putExtra("user_id", contact.getContactUserId());
            } else {
                intent.putExtra("contactID", contact.getId());
            }
            intent.putExtra("sms", false);
            context.startActivity(intent); // Start the activity

            ( (MainActivity) context ).verifyContact(contact);
        }
    }

    /** @see android.widget.Filterable#getFilter() */
    @Override
    public Filter getFilter() {
        // Returns the filter given to the constructor, which may be null.
        return filter;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    static class ViewHolder {
        TextView nameText;
        TextView infoText;
        ImageButton callButton;
        ImageButton smsButton;
        ImageButton videoCallButton;
        ImageView contactImage;
        ImageView videoImage;
        ImageView envelopeImage;
    }
}
