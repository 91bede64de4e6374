/*
 * Shows a sorted list of address-book contacts and turns taps on each row into chats, SMS, voice
 * or video calls, friend invites, or a contact chosen for the calling screen. The constructor
 * drops the signed-in user from the list, sorts the rest by name and sets up the REST clients.
 * getView binds each recycled row and stores its position as a tag on the tappable views, so that
 * the shared click listeners can find the contact again. Voice calls go from callContact through
 * an optional choice dialog to startPenCall or startNativeCall, and both of those first let the
 * fragment's SelectionCallback take over the selection.
 */
package net.renvolia.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Adapts list contacts to display
 */
public class ContactsAdapter extends BaseAdapter implements Filterable {

	/**
	 * Holds the adapter's own sorted copy, so later changes to the caller's list do not show up
	 * here.
	 */
	private ArrayList<Contact> contacts = new ArrayList<>();
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;
	private FriendService contactService;
	private FcmApiClient messageService;
	private boolean callEnabled;
	private boolean actionsEnabled;
    private boolean showExtras;
    private BaseFragment fragment;
    private Filter filter;
	private ContactManager phoneHelper;
    private int selectedPosition = 0;

	/**
	 * Constructor
	 * @param context Context of application
	 * @param contacts List of the contacts to display
	 * @param callEnabled True if the calls are enable for this screen, false if the calls are disabled for the screen
	 */
	public ContactsAdapter(Activity context, List<Contact> contacts, boolean callEnabled, boolean actionsEnabled, boolean extras, BaseFragment fragment) {

		this.context = context;
		this.activity = context;
        this.contacts = new ArrayList<>();
        this.fragment = fragment;
		this.callEnabled = callEnabled;
		this.setActionsEnabled(actionsEnabled);
        this.setShowExtras(extras);

        // Looks up the signed-in user's own contact record so it can be left out of the list.
        Realm realm = Realm.getDefaultInstance();
        int position = -1;

        // the current user is not listed among the contacts
        Contact c1 = ContactRealmUtils.findContactByUserId(PenPreferences.getPenUserId(context), realm);
        // Only entries with a contact user id are compared, and only the first match is taken out.
        // That removal is made on the list passed in, so the caller's list loses the entry too.
        if (c1 != null) {
            for (Contact c2:contacts) {
                if(c2.getContactUserId() != null && c2.compareTo(c1) == 0) {
                    position = contacts.indexOf(c2);
                    break;
                }
            }
            if(position > -1)
                contacts.remove(position);
        }
		if (contacts != null) {
            this.contacts.addAll(contacts);

            // Sorts ignoring case, so "anna" comes before "Bob". A contact with a null name would
            // throw here.
            Collections.sort(this.contacts, new Comparator<Contact>() {
				@Override
				public int compare(final Contact object1, final Contact object2) {
					return compareByName(object1, object2);
				}
				public int compareByName(Contact contact1, Contact contact2) {
					return contact1.getName().toLowerCase().compareTo(contact2.getName().toLowerCase());
				}
			});
		}

		if (context != null) {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Gets the shared ContactManager with the signed-in user's id, their phone country code
		// and the country code resource array.
		this.phoneHelper = ContactManager.getInstance(context, PenPreferences.getPenUserId(context), PenPreferences.getUserPhoneCountryCode(context), context.getResources().getStringArray(R.array.country_codes));
		this.contactService = ServiceFactory2.createFriendService(context);
		this.messageService = ServiceFactory2.createFcmApiClient(context);
	}

	@Override
	public int getCount() {

		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(final int position) {

		// Returns null for a position at or past the end instead of throwing.
		return contacts != null && position < contacts.size() ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {

		// Every row reports id 0, so no stable ids are available for this list.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ContactViewHolder contactViewHolder;

		// check if the view already exists if so no need to inflate and findViewById again!
		if (convertView == null) {
			// Inflate the custom row layout from layout xml
			convertView = this.inflater.inflate(R.layout.contact_list_item, null);
			contactViewHolder = new ContactViewHolder(convertView);
			convertView.setTag(contactViewHolder);
		}
		else {
			// skip inflate and lookup - just get the holder which is already stored
			contactViewHolder = (ContactViewHolder)convertView.getTag();
		}

		Contact contact = this.contacts.get(position);

		//show action icons
		if(isActionsEnabled()) {
			// Actions mode always shows the envelope icon. The pencil icon has a different image
			// for friends and non-friends.
			com.squareup.picasso.Picasso.with(context).load(R.drawable.envelope_friend).into(contactViewHolder.envelopeView);
			if(contact.isFriend()) {
				com.squareup.picasso.Picasso.with(context).load(R.drawable.pencil_friend).into(contactViewHolder.pencilView);
			} else {
				com.squareup.picasso.Picasso.with(context).load(R.drawable.pencil_no_friend).into(contactViewHolder.pencilView);
			}
		}

		// contact name
		if (contact.getName().isEmpty()) {
			contactViewHolder.nameView.setText(R.string.unknown);
		}
		else {
			contactViewHolder.nameView.setText(this.contacts.get(position).getName());
		}
		//call button
		if (callEnabled) {
			// The listener is replaced on every bind, because recycled rows would otherwise keep
			// the previous row's position in this closure.
			contactViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					AnalyticsTracker.getInstance(context).logEvent("Call", "Click", "Call Button");
					callContact(position);
				}
			});
			// App users get the chat listener on the SMS button and a video-call listener. Other
			// contacts get a plain SMS chat, and any old video listener is cleared.
			if (contact.isPenUser()) {
				contactViewHolder.smsButton.setOnClickListener(contactClickListener);
				contactViewHolder.videoCallButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the position from the view tag set further down in this method,
						// not from the captured variable.
						int position = (Integer)view.getTag();
						videoCall(position);
					}
				});
			} else {
				contactViewHolder.smsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sendSms(position);
					}
				});
				contactViewHolder.videoCallButton.setOnClickListener(null);
			}
		}
		else {
			contactViewHolder.callButton.setVisibility(View.GONE);
			contactViewHolder.smsButton.setVisibility(View.GONE);
			contactViewHolder.videoCallButton.setVisibility(View.GONE);
		}

		// These tags carry the row index to the shared listeners, which cast the tag back to
		// Integer to find the contact.
		contactViewHolder.pencilView.setTag(position);
		contactViewHolder.photoView.setTag(position);
		contactViewHolder.nameView.setTag(position);
		contactViewHolder.smsButton.setTag(position);
		contactViewHolder.videoCallButton.setTag(position);

		if (contact.isFriend()) {
        }
		contactViewHolder.photoView.setOnClickListener(contactClickListener);
		contactViewHolder.nameView.setOnClickListener(contactClickListener);

		// long click invites the contact as a friend
		if (this.isActionsEnabled()) {
			// Long-press listeners are attached only in actions mode, where a long press starts
			// the friend-invite path.
			contactViewHolder.photoView.setOnLongClickListener(longClickListener);
			contactViewHolder.nameView.setOnLongClickListener(longClickListener);
		}

        contactViewHolder.infoView.setVisibility(View.GONE);

		// Online, Picasso may fetch the 150x150 circular avatar. Offline, NetworkPolicy.OFFLINE
		// limits it to cached copies, and the default avatar shows until something is found.
		if (NetworkUtils.isOnline(context)) {
			com.squareup.picasso.Picasso.with(context).load(AppUtils.appendWithoutScale(contact.getPhotoURL(), "&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown().placeholder(R.drawable.default_avatar).transform(new transformations.CircleTransform()).into(contactViewHolder.photoView);
		}
		else {
			com.squareup.picasso.Picasso.with(context).load(AppUtils.appendWithoutScale(contact.getPhotoURL(), "&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown().placeholder(R.drawable.default_avatar).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).transform(new transformations.CircleTransform()).into(contactViewHolder.photoView);
		}

		return convertView;
	}

	/**
	 * Works only for contacts that have a non-empty user id. A non-friend who is not the signed-in
	 * user gets the invite dialog, and a friend gets an "already friend" toast. Returning true
	 * consumes the long press, so no normal click follows it.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			int position = (Integer)view.getTag();
			Contact contact = contacts.get(position);
			String contactUserID = contact.getContactUserId();
			if(contactUserID != null && !contactUserID.isEmpty()) {
				if (!contact.isFriend()) {
					if (!contactUserID.equals(PenPreferences.getPenUserId(activity.getBaseContext()))) {
						showInviteDialog(contact);
					}
				} else {
					Toast.makeText(context, contact.getName() + " " + context.getString(R.string.already_friend), Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
	};

	/**
	 * Opens a chat, or returns the tapped contact to the screen that started this activity,
	 * depending on the boolean extras "ChatFragment" or "DialFragment" on that activity's intent.
	 */
	private View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = (Integer)view.getTag();
			Contact contact = contacts.get(position);

			// Turns the number into international form. For example, "612 345 678" loses its
			// spaces, has 9 digits and no prefix, and with a stored code of 34 becomes
			// "34612345678" and then "+34612345678". "0034612345678" becomes "+34612345678" by
			// changing its first "00" to "+".
			String phoneNumber = contact.getPhoneNumber().replace(" ","");
			if (phoneNumber.length()<=9 && !phoneNumber.startsWith("00") && !phoneNumber.startsWith("+")) {
				phoneNumber = PenPreferences.getUserPhoneCountryCode(context) + phoneNumber;
			}
			if (phoneNumber.startsWith("00")) {
				phoneNumber = phoneNumber.replaceFirst("00", "+");
			}else if (!phoneNumber.startsWith("+")) {
				phoneNumber = "+" + phoneNumber;
			}

			// The number is written back to the contact, so the extras below and any later reads
			// see the normalized number.
			contact.setPhoneNumber(phoneNumber);
			String contactName = contact.getName();

			if (activity.getIntent().hasExtra("ChatFragment")) {
				if (activity.getIntent().getBooleanExtra("ChatFragment", false)) {
					boolean canAdd = true;
					Bundle extras = activity.getIntent().getExtras();
					// Blocks adding someone whose name already appears, ignoring case, in the
					// "names" list the caller passed. A missing list would throw here.
					for (Iterator i = extras.getStringArrayList("names").iterator(); i.hasNext();) {
						String name = (String) i.next();
						if (name.equalsIgnoreCase(contactName)) {
							canAdd = false;
							break;
						}
					}

					if (canAdd) {
						// Sends the contact's name, phone, user id and record id back as the
						// result, tells ContactActivity about the selection, then closes.
						Intent i = new Intent();
						i.putExtra("contactName", contactName);
						i.putExtra("contactPhone", contact.getPhoneNumber());
						i.putExtra("contactPenID", contact.getContactUserId());
                        i.putExtra("contactID", contact.getId());
						activity.setResult(Activity.RESULT_OK, i);

						((ContactActivity) activity).selectContact(contact);

						activity.finish();
					} else {
						Toast.makeText(context, R.string.contact_already_onchat, Toast.LENGTH_SHORT).show();
					}

				}
			}
			else{
				if (activity.getIntent().hasExtra("DialFragment")) {
					if (activity.getIntent().getBooleanExtra("DialFragment", false)) {
						// In dial mode the same contact details go back as the result, and the
						// activity closes.
						Intent i = new Intent();
						i.putExtra("contactName", contactName);
						i.putExtra("contactPhone", contact.getPhoneNumber());
						i.putExtra("contactID", contact.getId());
						i.putExtra("contactPenID", contact.getContactUserId());
						activity.setResult(Activity.RESULT_OK, i);
						activity.finish();
					}
				} else {
					// Otherwise opens a one-to-one chat. It passes "user_id" for app users, or the
					// local "contactID" when there is no user id.
					Intent intent = new Intent(context, SingleChatActivity.class);
					intent.putExtra("contactName", contactName);
					intent.putExtra("contactPhone", contact.getPhoneNumber());
					if(contact.getContactUserId() != null)
						intent.putExtra("user_id", contact.getContactUserId());
					else
						intent.putExtra("contactID", contact.getId());
					context.startActivity(intent);

					// MainActivity stays open and checks the contact. Any other host activity is
					// closed after the chat starts.
					if (activity instanceof MainActivity) {
						((MainActivity) activity).verifyContact(contact);
					}
					else {
						activity.finish();
					}
				}
			}
		}
	};

	/**
	 * Expects a user id String as the view tag, unlike the other listeners, which expect an
	 * Integer position.
	 */
	private View.OnClickListener profileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String penID = (String) view.getTag();
			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("penID", penID);
			context.startActivity(intent);
		}
	};

	public void showInviteDialog(final Contact contact) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.invite)).setMessage(context.getString(R.string.invitation_message_friends)).setPositiveButton(context.getString(R.string.send_invite), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

				AnalyticsTracker.getInstance(context).logEvent("Contacts", "Click", "Send Invite (PeN Pals)");

				// Confirming the invite calls acceptFriend with the signed-in account id and the
				// contact's user id. Only a successful response shows the success toast.
				contactService.acceptFriend(PenPreferences.getAppAccountId(context), contact.getContactUserId(), new AdvancedCallback<RestStatusResponse>(context) {
					@Override
					public boolean onResponseCallback(final Response<RestStatusResponse> response, Retrofit retrofit) {

						if (response.isSuccess()) {
							Logger.error(".:ContactsAdapter:.", "result: " + response.body());
							Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
						}

						return true;
					}

					@Override
					public void onFailureCallback(final Throwable t) {

						Logger.error(".:ContactsAdapter:.", t.getMessage());
						if (context != null) {
							Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

				// User cancelled the dialog
				dialog.dismiss();
			}
		});

		// Create the AlertDialog object and show it
		if (activity != null && context != null) {
			// The dialog is shown only while both references are set.
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Opens the chat screen in SMS mode with the contact's name, phone and record id. It then
	 * casts context to MainActivity to check the contact, so it assumes that host.
	 */
	private void sendSms(int position) {
		Contact selectContact = contacts.get(position);
		Intent intent = new Intent(context, SingleChatActivity.class);

		AnalyticsTracker.getInstance(context).logEvent("Contacts", "Click", "Send SMS");

		intent.putExtra("contactName", selectContact.getName());
		intent.putExtra("contactPhone", selectContact.getPhoneNumber());
        intent.putExtra("contactID", selectContact.getId());
		intent.putExtra("sms",true);
		context.startActivity(intent);

		((MainActivity) context).verifyContact(selectContact);
	}

	/**
	 * Records the tapped row. Online, it either asks which kind of call to make or, when automatic
	 * app calls are on, starts an app call at once. Offline, it always falls back to a native
	 * phone call.
	 */
	private void callContact(int position) {
        setSelectedPosition(position);
		final Contact selectContact = contacts.get(position);

		Intent intent = new Intent(context, CallingActivity.class);
        intent.putExtra("name", selectContact.getName());
		String formatedPhoneNumber = AppUtils.normalizePhoneNumber(selectContact.getPhoneNumber(), context);
		String contactPenID = selectContact.getContactUserId();
		intent.putExtra("phone", formatedPhoneNumber);
        intent.putExtra("penId", contactPenID);

		if(NetworkUtils.isOnline(context)) {
			if(!PenPreferences.isAutoCallPen(context)) {
				showCallOptions(selectContact);
			} else {
				startPenCall(selectContact, false, "default");
			}
		}
		else {
			startNativeCall(formatedPhoneNumber);
		}
	}

	/**
	 * Video calls need a connection. The callee is addressed by user id when there is one,
	 * otherwise by normalized phone number, and the "videoCall" flag tells CallingActivity to
	 * start video.
	 */
	private void videoCall(int position) {
        setSelectedPosition(position);
		if (NetworkUtils.isOnline(context)){
			AnalyticsTracker.getInstance(context).logEvent("Contacts", "Click", "Video Call");

			Contact selectContact = contacts.get(position);
			Intent intent = new Intent(context, CallingActivity.class);
			intent.putExtra("name", selectContact.getName());
			String formatedPhoneNumber = AppUtils.normalizePhoneNumber(selectContact.getPhoneNumber(), context);
			String contactPenID = selectContact.getContactUserId();
			if(contactPenID == null)
				intent.putExtra("phone", formatedPhoneNumber);
			else
                intent.putExtra("penId", contactPenID);

			if(selectContact.getName() != null)
                intent.putExtra("name", selectContact.getName());
			Logger.error(".:ContactsAdapter:.", "start VideoCall to:" + selectContact.getName() + " " + contactPenID);
			intent.putExtra("videoCall",true);

			context.startActivity(intent);
		}
		else{
			Toast toast = Toast.makeText(context,R.string.noInternetConnection,Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * The positive choice first asks the server about the contact's last activity. The neutral
	 * choice places a native call to the normalized number.
	 */
	private void showCallOptions(final Contact contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.make_call));
		builder.setMessage(context.getString(R.string.choose_call));

		builder.setPositiveButton(context.getString(R.string.pen_call, context.getString(R.string.appName)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				messageService.uploadFcmToken(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), context), new AdvancedCallback<String>(context) {
					@Override
					public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
						// The body is parsed as a long. A 404 goes straight to a call with toPhone
						// true. Any other error leaves the value at 0, which goes on to an
						// ordinary app call unless the configured maximum is negative.
						Long lastActivity = Long.valueOf(0);
						if(response.isSuccess()) {
							lastActivity = Long.valueOf(response.body());
						} else if(response.code() == 404){
							Logger.error(".:ContactsAdapter:.","Could not get last activity");
							startPenCall(contact, true, "default");
							return false;
						}
						// When the last activity is greater than maxLastActivityInterval, a
						// warning dialog lets the user continue with toPhone true or abort.
						// Otherwise the app call starts with toPhone false.
						if(Long.valueOf(context.getString(R.string.maxLastActivityInterval)).compareTo(Long.valueOf(lastActivity)) < 0) {
							// The activity may have finished while the request was running, so the
							// dialog is built only while it is still alive.
							if(context != null && activity != null && !activity.isFinishing()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(context.getString(R.string.alert_for_call, context.getString(R.string.appName)));
								builder.setMessage(context.getString(R.string.choose_call_2, context.getString(R.string.appName)));

								builder.setPositiveButton(R.string.continue_label, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										startPenCall(contact, true, "default");
									}
								});

								builder.setNeutralButton(R.string.abort, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										return;
									}
								});
								builder.create().show();
							}
						} else {
							startPenCall(contact, false, "default");
						}
						return false;
					}

					@Override
					public void onFailureCallback(Throwable t) {
						Logger.error(".:ContactsAdapter:.", t.getMessage());
						// A network failure does not block the call. It goes ahead as an ordinary
						// app call.
						startPenCall(contact, false, "default");
					}
				});

			}
		});
		builder.setNeutralButton(context.getString(R.string.native_call), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startNativeCall(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), context));
			}
		});

		AlertDialog dialog = builder.create();
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Casts the fragment to BaseFragment.SelectionCallback, so the fragment must implement it. If
	 * onContactSelected returns true, the fragment has handled the selection and nothing else
	 * happens here.
	 */
	public void startPenCall(Contact selectContact, Boolean toPhone, String voipToken) {
		// We inform the custom contact selected callback
		BaseFragment.SelectionCallback customSelectionCallback = ((BaseFragment.SelectionCallback) fragment);
		Boolean interceptedClick = customSelectionCallback.onContactSelected(selectContact, toPhone, voipToken);

		if (!interceptedClick) {
			Intent intent = new Intent(context.getApplicationContext(), CallingActivity.class);

			if(selectContact != null) {
				if(selectContact.getName() != null) {
					intent.putExtra("name", selectContact.getName());
				}
			}

			String formatedPhoneNumber = AppUtils.normalizePhoneNumber(selectContact.getPhoneNumber(), context);
			String contactPenID = selectContact.getContactUserId();
			intent.putExtra("penId", contactPenID);
			intent.putExtra("phone", formatedPhoneNumber);
			// toPhone is sent as the string "true" or "false", not as a boolean extra.
			intent.putExtra("toPhone", toPhone.toString());
			intent.putExtra("voipToken", voipToken);

			AnalyticsTracker.getInstance(context).logEvent("Call", "Click", "PeN Call");

			if(contactPenID == null) {
				// We cannot make a free PenCall
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.impossible_to_call);
				builder.setMessage(R.string.free_call_ceiling_exceeded);

				builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				});

				builder.create();
			}

			// CallingActivity is started whether or not the contact has a user id.
			context.startActivity(intent);
		}
	}

	/**
	 * Lets the fragment intercept by phone number first. Otherwise it places an ACTION_CALL to a
	 * tel: URI, with request code 500 on MainActivity, and marks that an interstitial should be
	 * shown.
	 */
	public void startNativeCall(String formatedPhoneNumber) {
		// We inform the custom contact selected callback
		BaseFragment.SelectionCallback customSelectionCallback = ((BaseFragment.SelectionCallback) fragment);
		Boolean interceptedClick = customSelectionCallback.onNameSelected(formatedPhoneNumber);

		if (!interceptedClick) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + formatedPhoneNumber));
			// Checking resolveActivity first means a device with no dialer shows a toast instead
			// of throwing ActivityNotFoundException.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				AnalyticsTracker.getInstance(context).logEvent("Call", "Click", "Native Call");
				((MainActivity) context).startActivityForResult(intent, 500);
				((MainActivity) context).showInterstitial = true;
			} else {
				Toast.makeText(context, R.string.cannot_call, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
    public Filter getFilter() {
        return filter;
    }

	/**
	 * Caches the row's child views. The ids must exist in contact_list_item, or the fields stay
	 * null.
	 */
	static class ContactViewHolder {
		private TextView nameView;
		private TextView infoView;
		private ImageView photoView;
		private ImageButton callButton;
		private ImageButton videoCallButton;
		private ImageButton smsButton;
		private ImageView envelopeView;
		private ImageView pencilView;

		ContactViewHolder (View view) {
			this.nameView = (TextView)view.findViewById(R.id.txtName);
			this.infoView = (TextView)view.findViewById(R.id.textInfo);
			this.photoView = (ImageView)view.findViewById(R.id.imageContact);
			this.callButton = (ImageButton)view.findViewById(R.id.callBtn);
			this.videoCallButton = (ImageButton)view.findViewById(R.id.videoCallBtn);
			this.smsButton = (ImageButton)view.findViewById(R.id.smsBtn);
			this.envelopeView = (ImageView) view.findViewById(R.id.envelopeImg);
			this.pencilView = (ImageView) view.findViewById(R.id.pencilImg);
		}
	}

	public boolean isActionsEnabled() {
		return actionsEnabled;
	}

	public void setActionsEnabled(boolean actionsEnabled) {
		this.actionsEnabled = actionsEnabled;
	}

	public void setShowExtras(boolean showExtras) {
        this.showExtras = showExtras;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
