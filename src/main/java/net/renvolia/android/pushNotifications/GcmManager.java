package net.renvolia.android.pushNotifications;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import chat.ChatType;
import chat.OperationType;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import net.renvolia.android.R;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppVersionHelper;
import net.renvolia.android.utils.Logger;

public class GcmManager {

	private final String logTag = ".:GcmRegistration:.";
	private static GcmManager instance = null;
	/**
	 * Shared by both send methods, so message ids run 1, 2, 3 across all sends in this process.
	 */
	private AtomicInteger messageCounter = new AtomicInteger();
	/**
	 * Passed to gcm.send as its time-to-live in seconds.
	 */
	private final static Long sendTimeoutSeconds = 60L;
	private String registrationId = null;
	private String senderId = null;
	private GoogleCloudMessaging gcm = null;
				
	/**
	 * Reached only through createInstance. If Play Services is unavailable, gcm stays null and no
	 * registration starts here.
	 */
	private GcmManager(Context aContext) {
		senderId = aContext.getString(R.string.sender_id);
		if(isPlayServicesAvailable(aContext)){			
			gcm = GoogleCloudMessaging.getInstance(aContext);
			registrationId = PenPreferences.getRegistrationId(aContext);
			if (registrationId.isEmpty()) {
				registerInBackground(aContext);
			}
		}
				
	}
	
	/**
	 * The unsynchronized check skips the lock once the instance exists. createInstance checks
	 * again under the class lock, so racing first calls construct only one manager. Only the first
	 * caller's context is used by the constructor.
	 */
	public static GcmManager getInstance(Context mContext) {
		if (instance == null) {
			instance = createInstance(mContext);
		}		
		return instance;
	}
	
	private static synchronized GcmManager createInstance(
			Context mContext) {
		if (instance == null) { 
			instance = new GcmManager(mContext);
		}
		return instance;

	}
		
	
	private boolean isPlayServicesAvailable(Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
        ConnectionResult.SUCCESS;
		
	}
	
	/**
	 * Rereads preferences on every call. Each call that finds no id starts another registration
	 * task and returns null rather than an empty string.
	 */
	public String getRegistrationId(Context context) {
		registrationId = PenPreferences.getRegistrationId(context);
		if (registrationId== null || registrationId.isEmpty()) {
			registerInBackground( context);
			Logger.error(logTag, "No valid resID");
			return null;
		}
		return registrationId;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground(Context aContext) {
		// Final copy so the anonymous AsyncTask can use the context.
		final Context context = aContext;
		Logger.error(logTag, "registerInBackground ");
		Logger.error(logTag, "About to register GCM client with SENDER_ID "	+ senderId);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					Logger.error(logTag, "About to register GCM." + senderId);
					if(gcm != null){
						registrationId = gcm.register(senderId);
					}
					// On success msg is the new id. If gcm were still null, registrationId would
					// keep its earlier value.
					msg = registrationId;
				} catch (IOException ex) {
					// On failure registrationId is left unchanged, and onPostExecute still writes
					// that value back to preferences.
					msg = "Error :" + ex.getMessage();
					// On failure, keep polling for a registration id in the background
					Intent startServiceIntent = new Intent(context, GCMPingService.class);
					context.startService(startServiceIntent);
					Logger.error(logTag,
							"registerInBackground msg:" + registrationId);
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				
				// Runs on the main thread after doInBackground. It stores the registrationId field
				// rather than msg, so an error text is never saved as the id.
				AppVersionHelper mAppVersion = new AppVersionHelper(context);
				int appVersion = mAppVersion.getVersionCode(context);
				PenPreferences.setAppVersion( context,appVersion);
				PenPreferences.setRegistrationId(context,registrationId);				
				Logger.error(logTag, "registerInBackground msg:" + msg);			
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Sends this device's stored registration id, the contact as JSON and the contact-verification
	 * action upstream. Any exception becomes an "Error :" message that is only logged, with no
	 * retry.
	 */
	public void sendContactVerification(final Context context, final Contact contact) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String msg;
				try {
					Bundle data = new Bundle();
				    data.putString("from", PenPreferences.getRegistrationId(context));
				    data.putString("contact", contact.getJSONObject().toString());
				   
				    data.putString("action", "net.renvolia.action.CONTACTVERIFICATION");
				    
				    String currentMessageId = Integer.toString(messageCounter.incrementAndGet());

				    
				    gcm.send(senderId+ "@gcm.googleapis.com", currentMessageId, sendTimeoutSeconds, data);
				    msg= "Sent verification message: " + data.toString();
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				
				Logger.error(logTag, msg);
			}
		}.execute(null, null, null);
	}
	
	public void sendAcceptInviteGroupChat(final Context context, final Bundle data) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String msg;
				try {
					// Copies owner and chat_id from the incoming data and adds this device's
					// registration id and user id.
					Bundle dataToSend = new Bundle();					
				    dataToSend.putString("from", PenPreferences.getRegistrationId(context));
				    dataToSend.putString("from_pen_id", PenPreferences.getPenUserId(context));
				    dataToSend.putString("owner", data.getString("owner"));
				    dataToSend.putString("chat_id", data.getString("chat_id"));
				    // The operation and action values come from the shared chat enums, so the
				    // receiver must use the same strings.
				    dataToSend.putString("operation",String.valueOf(OperationType.ACCEPT_INVITE));
				    dataToSend.putString("action", ChatType.GROUP_CHAT.getValue());
				    
				    
				    String currentMessageId = Integer.toString(messageCounter.incrementAndGet());

				    
				    gcm.send(senderId+ "@gcm.googleapis.com", currentMessageId, sendTimeoutSeconds, dataToSend);
				    msg= "Sent ACCEPT_INVITE message: " + dataToSend.toString();
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				
				Logger.error(logTag, "acceptInviteGroupChat"+msg);
			}
		}.execute(null, null, null);
	}
}
