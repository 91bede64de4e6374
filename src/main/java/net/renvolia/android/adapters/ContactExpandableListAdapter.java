/*
 * Backs a two-group expandable contact list. Group 0 holds pen pals and group 1 holds phone
 * contacts, and the constructor sorts each list case-insensitively by name. getChildView binds
 * each row and wires its buttons. Most tap handlers first check the shared session's isBusy flag,
 * then send the contact to a chat, voice call, video call or invite flow. Each row stores its
 * {group, child} position as a view tag, and the handlers use getChild to look the contact up
 * again from that position. Voice calls go through showCallOptions, startPenCall or
 * startNativeCall, and the last two first offer the contact to the fragment's SelectionCallback,
 * which can take over the action.
 */
package net.renvolia.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.BaseFragment.SelectionCallback;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.popups.BotSession;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

import transformations.CircleTransform;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter{

	/**
	 * Children of group 0. The constructor sorts this list in place, but setPenPals stores a
	 * replacement exactly as given, without sorting it.
	 */
	private List<Contact> penPals;
	private List<Contact> phoneContacts;
	/**
	 * Indexed directly by groupPosition, so its two entries must stay in the same order as the
	 * groups that isPenPalGroup and getGroupCount define.
	 */
	private String[] groupTitles;
	private LayoutInflater inflater;
	private Activity activity;
	private FriendService inviteService;
	/**
	 * When false, getChildView hides the call, SMS and video buttons and attaches no listeners to
	 * them.
	 */
	private boolean actionsEnabled;
	private FcmApiClient callStatusService;
	/**
	 * Cast to SelectionCallback in startPenCall and startNativeCall, so the fragment passed in
	 * must implement that interface or those calls throw ClassCastException.
	 */
	private BaseFragment callHandler;
	/**
	 * Fetched once in the constructor. Click handlers check isBusy on it and do nothing while it
	 * returns true.
	 */
	private BotSession actionGuard;


	/**
	 * Replaces group 0's data without sorting and without notifying the list, so the caller
	 * decides when the view refreshes.
	 */
	public void setPenPals(List<Contact> penPals) {
		this.penPals = penPals;
	}

	/**
	 * Same as setPenPals: no sorting and no refresh for group 1.
	 */
	public void setPhoneContacts(List<Contact> phoneContacts) {
		this.phoneContacts = phoneContacts;
	}

	/**
	 * Sorts both lists in place, so the caller's own lists are reordered. A null list, or a
	 * contact with a null name, makes the sort throw.
	 */
	public ContactExpandableListAdapter(Activity activity,List<Contact> penPals, List<Contact> phoneContacts, boolean actionsEnabled, BaseFragment callHandler) {
		
		actionGuard= BotSessionManager.getInstance().getSession();

		
		this.penPals = penPals;
		this.phoneContacts = phoneContacts;

		// Lower-cases both names before comparing them, so "alice" sorts before "Bob". A plain
		// compareTo would put "Bob" first, because 'B' (66) is less than 'a' (97).
		Comparator<Object> comparator = new Comparator<Object>() {

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByName((Contact)lhs, (Contact)rhs);	
			}
			public int compareByName(Contact a, Contact b) {
				return a.getName().toLowerCase().compareTo(b.getName().toLowerCase());
			}

		};
		Collections.sort(this.penPals,comparator);
		Collections.sort(this.phoneContacts,comparator);
		
		this.activity = activity;
		this.actionsEnabled = actionsEnabled;
		this.callHandler = callHandler;

		// Index 0 must be the pen pal title, because isPenPalGroup treats position 0 as the pen
		// pal group.
		groupTitles = new String[] {activity.getString(R.string.your_pen_pals),activity.getString(R.string.phone_contacts)};

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both REST clients are built from the activity's base context and used later by the
		// invite and call-option dialogs.
		Context context=activity.getBaseContext();
		inviteService = ServiceFactory2.createFriendService(context);
		callStatusService = ServiceFactory2.createFcmApiClient(context);


	}		

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any position other than 0 is counted as the phone contact group.
		return isPenPalGroup(groupPosition) ? penPals.size() : phoneContacts.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
			// The group object is the whole backing list, not a title.
			return isPenPalGroup(groupPosition) ? penPals : phoneContacts;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (isPenPalGroup(groupPosition)) return penPals.get(childPosition);
		else return phoneContacts.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates the header only when there is no recycled view, then always resets the title so
		// a reused header shows the right group.
		if (convertView == null) convertView = inflater.inflate(R.layout.expandablelist_group_item, parent, false);
		((TextView)convertView.findViewById(R.id.groupName)).setText(groupTitles[groupPosition]);
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// View holder pattern: the lookups are done once per inflated row and cached in the tag,
		// then reused when the list recycles the row.
		ContactViewHolder holder;

		if (convertView==null) {
			convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
			holder = new ContactViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder)convertView.getTag();
		}
		

		

		// This array is stored as the tag on several child views below. The invite and video
		// handlers read it back from the tapped view to find the contact again.
		final int positions[] = {groupPosition, childPosition};
		final Contact contact = (Contact)getChild(groupPosition, childPosition);

		Context context = parent.getContext();

		// Video calling is shown only for pen pals, and not when the contact's number is the
		// user's own. INVISIBLE keeps the button's space so the row layout does not shift.
		if (isPenPalGroup(groupPosition)&& !isOwnNumber(contact, context)){
			holder.videoCallButton.setVisibility(View.VISIBLE);
		}else{
			holder.videoCallButton.setVisibility(View.INVISIBLE);
		}
        // Friends in the pen pal group get the friend envelope and pencil. Everyone else gets the
        // add icon, and the pencil appears only in the pen pal group.
        if (contact.isFriend() && isPenPalGroup(groupPosition)) {
			
            Picasso.with(activity).load(R.drawable.envelope_friend).into(holder.envelopeView);
			holder.pencilView.setVisibility(View.VISIBLE);
			Picasso.with(activity).load(R.drawable.pencil_friend).into(holder.pencilView);
		} else {
        	Picasso.with(activity).load(android.R.drawable.ic_menu_add).into(holder.envelopeView);
			if(isPenPalGroup(groupPosition)){
				holder.pencilView.setVisibility(View.VISIBLE);
				Picasso.with(activity).load(R.drawable.pencil_no_friend).into(holder.pencilView);
			} else {
				holder.pencilView.setVisibility(View.GONE);
			}
		}

		// An empty name shows the "unknown" string; a null name would throw here.
		if (contact.getName().isEmpty()) holder.nameText.setText(R.string.unknown);
		else holder.nameText.setText(contact.getName());

		// One listener shared by the photo, the name and, for pen users, the SMS button, so all of
		// them open the same chat flow.
		OnClickListener chatListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!actionGuard.isBusy()) {
					openContactChat(contact);
				}
			}
		};

		if(actionsEnabled){
			holder.callButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!actionGuard.isBusy()) {
						AnalyticsTracker.getTracker(activity).logEvent("Call", "Click", "Call Button");			
						startCall(positions);
					}
				}
			});

			// Pen users chat through openContactChat and can be video called. Other contacts get
			// the SMS chat flow, and their video listener is cleared so a recycled row cannot keep
			// the previous contact's handler.
			if (contact.isPenUser()){
				holder.smsButton.setOnClickListener(chatListener);
				holder.videoCallButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!actionGuard.isBusy()) {
							// The tag is set further down in this method, so it is always in place
							// before the user can tap.
							int[] tempPositions = (int[])v.getTag();
							startVideoCall(tempPositions);
						}
					}
				});}
			else {
				holder.smsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!actionGuard.isBusy()) {
							startSmsChat(positions);
						}
					}
				});
				holder.videoCallButton.setOnClickListener(null);}
        } else {
			holder.callButton.setVisibility(View.GONE);
			holder.smsButton.setVisibility(View.GONE);
            holder.videoCallButton.setVisibility(View.GONE);

		}

		// Tags are rewritten on every bind, so a recycled row always points at its current
		// position rather than the one it was first built for.
		holder.pencilView.setTag(positions);
		holder.envelopeView.setTag(positions);
		holder.photoView.setTag(positions);
		holder.nameText.setTag(positions);
		holder.smsButton.setTag(positions);
        holder.videoCallButton.setTag(positions);

		// setting invitation listener
		if (!contact.isFriend() && isPenPalGroup(groupPosition)) {
			holder.envelopeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!actionGuard.isBusy()) {
						onInviteRequested(v);
					}
				}
			});
			holder.pencilView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!actionGuard.isBusy()) {
						onInviteRequested(v);
					}
				}
			});

		} else {
			holder.envelopeView.setOnClickListener(null);
			holder.pencilView.setOnClickListener(null);
		}

		if (contact.isFriend()) {
		}

		holder.photoView.setOnClickListener(chatListener);
		holder.nameText.setOnClickListener(chatListener);

		// Long-pressing a pen pal's photo or name also requests an invite. Phone contact rows
		// clear the long-click listener so recycled rows do not inherit it.
		if (isPenPalGroup(groupPosition)) {
			holder.photoView.setOnLongClickListener(longClickListener);
			holder.nameText.setOnLongClickListener(longClickListener);
		} else {
			holder.photoView.setOnLongClickListener(null);
			holder.nameText.setOnLongClickListener(null);
		}

		holder.infoText.setVisibility(View.GONE);

		// Both branches resize the photo to 150x150 with a center crop and onlyScaleDown, so small
		// images are not enlarged. Both show the default avatar while loading and make the image
		// round. Offline, NetworkPolicy.OFFLINE makes Picasso read only from its cache, so there
		// is no network attempt.
		if (NetworkUtils.isOnline(activity))
			Picasso.with(activity).load(AppUtils.appendWithoutScale(contact.getPhotoURL(),"&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown().placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(holder.photoView);
		else 
			Picasso.with(activity).load(AppUtils.appendWithoutScale(contact.getPhotoURL(),"&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown().placeholder(R.drawable.default_avatar).networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0]).transform(new CircleTransform()).into(holder.photoView);

		return convertView;
	}
	/**
	 * Exact string comparison against the stored number, so the same number written in another
	 * format does not match. A null contact number throws.
	 */
	private boolean isOwnNumber(Contact contact, Context context) {
		return contact.getPhoneNumber().equals(PenPreferences.getPhoneNumber(context));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable. All interaction goes through the listeners set on the row's
		// child views.
		return false;
	}

	private boolean isPenPalGroup(int groupPosition) {
		return groupPosition == 0;
	}

	/**
	 * Shared by every pen pal row. It does not check actionGuard, and it returns true to consume
	 * the long press so no normal click follows it.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			onInviteRequested(v);
			return true;
		}
	};

	/**
	 * The positive button sends acceptFriend with the user's account id and the contact's user id,
	 * and a successful response shows the success toast. A transport failure shows the request
	 * error toast. The negative button only dismisses the dialog.
	 */
	private void showInviteDialog(final Contact contact) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle(activity.getString(R.string.invite)).setMessage(activity.getString(R.string.invitation_message_friends)).setPositiveButton(activity.getString(R.string.send_invite), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
								
				AnalyticsTracker.getTracker(activity).logEvent("Contacts", "Click", "Send Invite (PeN Pals)");

				// calling api
				inviteService.acceptFriend(PenPreferences.getAppAccountId(activity), contact.getContactUserId(), new AdvancedCallback<RestStatusResponse>(activity){

					@Override
					public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
						// A response without success shows nothing to the user but still returns
						// true.
						if (response.isSuccess()) {
							//result success
							RestStatusResponse acceptFriendResponse = response.body();
							Logger.error(".:ContactExpandableListAdapter:.", "result: "  + acceptFriendResponse);				    		
							Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
							
						}
						return true;
					}

					@Override
					public void onFailureCallback(Throwable t) {
						Logger.error(".:ContactExpandableListAdapter:.", t.getMessage());
						if (context != null)
							Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
					}
					
				});
				
			}
		}).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});

		if (activity != null && activity != null) 
			alertDialogBuilder.create().show();
	}

	/**
	 * Opens the chat screen in SMS mode for a phone contact. When hosted in MainActivity, the
	 * contact is then passed to verifyContact.
	 */
	private void startSmsChat(int[] positions) {
		Contact contact = (Contact)getChild(positions[0], positions[1]);
		Intent intent  = new Intent(activity, SingleChatActivity.class);
		AnalyticsTracker.getTracker(activity).logEvent("Contacts", "Click", "Send SMS");

		intent.putExtra("contactName", contact.getName());
		intent.putExtra("contactPhone", contact.getPhoneNumber());
		intent.putExtra("contactID", contact.getId());
		intent.putExtra("sms", true);
		activity.startActivity(intent);
		if (activity instanceof MainActivity) ((MainActivity) activity).verifyContact(contact);	
	}

	/**
	 * Online, the preference decides the route: with auto pen calling off, the user picks between
	 * a pen call and a native call; with it on, a pen call starts at once. Offline, the normalized
	 * number is dialed natively.
	 */
	private void startCall(int[] positions) {
		
		Contact contact = (Contact)getChild(positions[0], positions[1]);
        Intent intent = new Intent(activity, CallingActivity.class);

		intent.putExtra("name",contact.getName());

		String normalizedPhone = AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), activity);
		String contactUserId= contact.getContactUserId();
		intent.putExtra("phone",normalizedPhone);
		intent.putExtra("penId",contactUserId);		

		if (NetworkUtils.isOnline(activity)) {

			if (!PenPreferences.isAutoCallPen(activity)) {
				showCallOptions(contact);

			}else{
				startPenCall(contact, false, "default");
			}
		} else {
			startNativeCall(normalizedPhone);
		}
	}

	/**
	 * Only runs when online; otherwise it shows the no-connection toast.
	 */
	private void startVideoCall(int[] positions) {
		
		if (NetworkUtils.isOnline(activity)) {
			AnalyticsTracker.getTracker(activity).logEvent("Contacts", "Click", "Video Call");			

			Contact contact = (Contact)getChild(positions[0], positions[1]);
	        Intent intent = new Intent(activity, CallingActivity.class);

			intent.putExtra("name",contact.getName());
			String normalizedPhone = AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), activity);
			String contactUserId= contact.getContactUserId();	
			// Sends exactly one identifier: the pen user id when the contact has one, otherwise
			// the normalized phone number.
			if (contactUserId == null)
				intent.putExtra("phone",normalizedPhone);
			else	
				intent.putExtra("penId",contactUserId);
			if (contact.getName() != null) intent.putExtra("name", contact.getName());
				Logger.error(".:ContactExpandableListAdapter:.", "start VideoCall to:" + contact.getName() + " " + contactUserId);
				intent.putExtra("videoCall", true);
				activity.startActivity(intent);
	    	} else {
			Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The pen call button asks the FCM client about the normalized number and reads the response
	 * body as a long, stored as lastActivity. That value decides whether the call starts directly
	 * or after a warning.
	 */
	private void showCallOptions(final Contact contact) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(activity.getString(R.string.make_call));
		alert.setMessage(activity.getString(R.string.choose_call));
		alert.setPositiveButton(activity.getString(R.string.pen_call, activity.getString(R.string.appName)), new DialogInterface.OnClickListener() {      
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				callStatusService.uploadFcmToken(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), activity),new AdvancedCallback<String>(activity.getBaseContext()) {

					@Override
					public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
						// Stays 0 when the response fails with any code other than 404, so the
						// comparison below then starts an ordinary pen call.
						Long lastActivity = (long) 0;
						if (response.isSuccess()) {
							lastActivity = Long.valueOf(response.body());
						} else if (response.code() == 404) {
							startPenCall(contact, true, "default");
							return true;
						}		
						
						// Compares the configured maximum against lastActivity. With a maximum of
						// 300, a lastActivity of 500 gives 300.compareTo(500) < 0, so the warning
						// dialog appears. A lastActivity of 0 gives a positive result, so the call
						// starts with toPhone false. Continuing from the warning starts the call
						// with toPhone true.
						if(Long.valueOf(activity.getString(R.string.maxLastActivityInterval)).compareTo(lastActivity)<0){
							AlertDialog.Builder alert = new AlertDialog.Builder(activity);
							alert.setTitle(activity.getString(R.string.alert_for_call, activity.getString(R.string.appName)));
							alert.setMessage(activity.getString(R.string.choose_call_2, activity.getString(R.string.appName)));
							alert.setPositiveButton(R.string.continue_label, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									startPenCall(contact, true, "default");
								}
							});
							alert.setNeutralButton(R.string.abort, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});

							// The response can arrive after the activity has closed, so the dialog
							// is shown only while the activity is not finishing.
							if (activity != null && activity != null && !activity.isFinishing()) 
								alert.create().show();
						} else {
							startPenCall(contact, false, "default");
						}
						return false;
					}

					@Override
					public void onFailureCallback(Throwable t) {
						// A transport failure still places the pen call, with toPhone false.
						startPenCall(contact, false, "default");
					}
				});

			}
		});
		// Dials the contact natively with the same normalized number the pen path uses.
		alert.setNeutralButton(activity.getString(R.string.native_call), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {
				startNativeCall(AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), activity));
			}
		});

		AlertDialog alertDialog = alert.create();

		if (!alertDialog.isShowing())
			alertDialog.show();
	}

	/**
	 * The fragment's callback gets the first chance at the call. If it returns true, nothing else
	 * happens here. Otherwise CallingActivity is started from the application context with the
	 * name, pen id, phone, toPhone and voipToken extras.
	 */
	public void startPenCall(Contact contact, Boolean startToPhone, String voipToken) {
		
		if (!((SelectionCallback)callHandler).onContactSelected(contact, startToPhone, voipToken)) {
	        Intent intent = new Intent(activity.getApplicationContext(), CallingActivity.class);
		
			if (contact!=null){
				if(contact.getName()!=null)
					intent.putExtra("name",contact.getName());
			}
	        String phone = null;
	        String contactUserId = null;
	        if (contact != null) {
                // Both values stay null for a null contact, so the intent then carries null penId
                // and phone extras.
                phone=AppUtils.normalizePhoneNumber(contact.getPhoneNumber(),activity);
				contactUserId=contact.getContactUserId();
			}

			intent.putExtra("penId",contactUserId);
			intent.putExtra("phone",phone);
			// toPhone is passed as the string "true" or "false", not as a boolean extra. A null
			// startToPhone throws here.
			intent.putExtra("toPhone",startToPhone.toString());
			intent.putExtra("voipToken",voipToken);
			AnalyticsTracker.getTracker(activity).logEvent("Call", "Click", "PeN Call");	
			if(contactUserId==null){
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
	            dlgAlert.setTitle(R.string.impossible_to_call);
	            dlgAlert.setMessage(R.string.free_call_ceiling_exceeded);
	            dlgAlert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });

	            dlgAlert.create();		
				}
			activity.startActivity(intent);
		}
	}

	public void startNativeCall(String phoneString) {
		// The callback can take over native dialing. Otherwise an ACTION_CALL intent for the tel:
		// URI is started only if some activity resolves it. The activity is cast to MainActivity,
		// so this path requires that host.
		if (!((SelectionCallback)callHandler).onNameSelected(phoneString)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneString));

			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				AnalyticsTracker.getTracker(activity).logEvent("Call", "Click", "Native Call");	
				((MainActivity) activity).startActivityForResult(intent, 500);
				((MainActivity) activity).showInterstitial = true;		
			} else {
				Toast.makeText(activity, R.string.cannot_call, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the {group, child} tag from the tapped view. Contacts without a pen user id are
	 * ignored. A non-friend opens the invite dialog unless the id is the user's own, and a friend
	 * gets the already-friend toast.
	 */
	private void onInviteRequested(View view) {
		int[] positions = (int[])view.getTag();
		Contact contact = (Contact)getChild(positions[0], positions[1]);
		if (contact.getContactUserId() != null && !contact.getContactUserId().isEmpty()){
		if (!contact.isFriend()) {
			if (!contact.getContactUserId().equals(PenPreferences.getPenUserId(activity.getBaseContext())))
			showInviteDialog(contact);
		} else {
			Toast.makeText(activity, contact.getName()+" "+activity.getString(R.string.already_friend), Toast.LENGTH_SHORT).show();
		}
		}
	}
	
	/**
	 * Normalizes the number before use. "012 345 678" loses its spaces and has 9 digits with no 00
	 * or + prefix, so the stored country code is put in front. "0044 20" becomes "+4420". Any
	 * number still lacking a plus gets one added.
	 */
	public void openContactChat(Contact contact){
		String phoneNumber = contact.getPhoneNumber();

		// normalize phone 
		phoneNumber = phoneNumber.replace(" ", "");
		if (phoneNumber.length() <= 9 && !phoneNumber.startsWith("00") && !phoneNumber.startsWith("+"))
			phoneNumber = PenPreferences.getUserPhoneCountryCode(activity) + phoneNumber;

		if (phoneNumber.startsWith("00")) phoneNumber = phoneNumber.replaceFirst("00", "+");
		else if (!phoneNumber.startsWith("+")) phoneNumber = "+" + phoneNumber;
		
		// Writes the normalized number back into the shared Contact, so later binds and calls for
		// this row see the normalized form.
		contact.setPhoneNumber(phoneNumber);
		
		// The launching intent picks the mode. ChatFragment=true returns the contact as a result
		// to ContactActivity, unless a name in the "names" extra matches it case-insensitively. If
		// ChatFragment is present but false, nothing happens and DialFragment is not checked.
		if(this.activity.getIntent().hasExtra("ChatFragment") ){
			if(this.activity.getIntent().getBooleanExtra("ChatFragment", false)){
				ArrayList<String> contactsList = activity.getIntent().getExtras().getStringArrayList("names");
				boolean contactExist = false;
                if (contactsList != null) {
                    for (String name: contactsList) {
						if(name.equalsIgnoreCase(contact.getName())){
							contactExist = true;
							break;
						}
                    }
                }
				if(contactExist){
					Toast.makeText(activity, R.string.contact_already_onchat, Toast.LENGTH_SHORT).show();		
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("contactName", contact.getName());
				intent.putExtra("contactPhone", contact.getPhoneNumber());
				intent.putExtra("contactPenID", contact.getContactUserId());
				intent.putExtra("contactID", contact.getId());
				this.activity.setResult(Activity.RESULT_OK,intent);
				((ContactActivity) this.activity).selectContact(contact);
				this.activity.finish();
			}
		}else if (this.activity.getIntent().hasExtra("DialFragment") ) {
			if (this.activity.getIntent().getBooleanExtra("DialFragment", false)) {
				Intent intent = new Intent();
				intent.putExtra("contactName", contact.getName());
				intent.putExtra("contactPhone", contact.getPhoneNumber());
				intent.putExtra("contactID", contact.getId());
				intent.putExtra("contactPenID", contact.getContactUserId());
			    this.activity.setResult(Activity.RESULT_OK,intent);
				this.activity.finish();
			}
		} else {
			Intent intent  = new Intent(activity, SingleChatActivity.class);

				intent.putExtra("contactName", contact.getName());
				intent.putExtra("contactPhone", contact.getPhoneNumber());
				if(contact.getContactUserId()!=null)intent.putExtra("user_id",contact.getContactUserId());			
				else intent.putExtra("contactID", contact.getId());
				activity.startActivity(intent);
				if (activity instanceof MainActivity) ((MainActivity) activity).verifyContact(contact);	
				else activity.finish();
		}
	}
	
	/**
	 * Holds the row's child views, looked up once when the row is inflated and reused on each
	 * later bind.
	 */
	static class ContactViewHolder {
		private TextView nameText;
		private TextView infoText;
		private ImageView photoView;
		private ImageButton callButton;
		private ImageButton videoCallButton;
		private ImageButton smsButton;
		private ImageView envelopeView;
		private ImageView pencilView;
		
		ContactViewHolder(final View root) {
			nameText = (TextView)root.findViewById(R.id.txtName);
	        infoText = (TextView)root.findViewById(R.id.textInfo);
	        photoView = (ImageView)root.findViewById(R.id.imageContact);
	        callButton = (ImageButton)root.findViewById(R.id.callBtn); 
			videoCallButton = (ImageButton)root.findViewById(R.id.videoCallBtn);
	        smsButton = (ImageButton)root.findViewById(R.id.smsBtn); 
	        
	        envelopeView = (ImageView)root.findViewById(R.id.envelopeImg); 
			pencilView = (ImageView)root.findViewById(R.id.pencilImg);
		}
		
	}

}
