/*
 * Hosts a contacts list and, when a contact is picked, asks the account service to verify that
 * contact's phone number for the current user. The answer is not returned to the caller. A
 * successful reply is rebroadcast as an app-internal intent with the verification result, the
 * returned id, the user status and the last activity, so any receiver registered for that action
 * can pick it up.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;

import net.renvolia.android.R;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.contacts.ContactsFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ContactVerificationResponse;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class ContactActivity extends BotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        // On recreation the fragment manager restores the existing ContactsFragment itself, so
        // adding one here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new ContactsFragment())
                    .commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    /**
     * The phone number is normalized before it is sent, and the user id comes from stored
     * preferences. The verification arrives later in the callback, not as a return value.
     */
    public void selectContact(Contact contact) {
        ServiceFactory2.createAccountService(this).requestContactVerification(PenPreferences.getUserId(this),
                AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), this),
                new AdvancedCallback<ContactVerificationResponse>(getApplicationContext()) {
                    @Override
                    public boolean onResponseCallback(Response<ContactVerificationResponse> response, Retrofit retrofit) {
                        ContactVerificationResponse verification = response.body();
                        if (response.isSuccess() && verification != null) {
                            Intent intent = new Intent("net.renvolia.android.activities.CONTACTVERIFICATION");
                            // Restricting the intent to this app's package keeps the verification
                            // data from reaching other apps' receivers for the same action.
                            intent.setPackage(getPackageName());
                            intent.putExtra("result", verification.getContact_verification_result());
                            intent.putExtra("user_id", verification.getPen_id());
                            intent.putExtra("user_status", verification.getUser_status());
                            intent.putExtra("last_activity", verification.getLast_activity());
                            sendBroadcast(intent);
                            // Returns false once a broadcast has gone out. An unsuccessful status
                            // or an empty body falls through to return true, and then nothing is
                            // broadcast.
                            return false;
                        }
                        return true;
                    }
                });
    }
}
