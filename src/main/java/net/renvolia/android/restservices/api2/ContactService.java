/*
 * Turns a list of phone numbers into Contact records for one account and posts them through
 * ContactApi.createContacts. The request is either queued with a callback or run synchronously
 * with the result returned. Both paths drop null numbers first. The proxy is built once, when the
 * instance is created, and is reused for every call.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.ContactApi;
import net.renvolia.android.restservices.models.Contact;

import retrofit.Call;
import retrofit.Response;

public class ContactService extends BaseApiClient {

    private ContactApi api = ServiceFactory.create(ContactApi.class);

    ContactService(Context context) {
        super(context);
    }

    public void addContacts(String accountId, List<String> phoneNumbers,
                            AdvancedCallback<List<Contact>> callback) {

        // Null entries are skipped and duplicates are kept, so three numbers with a null in the
        // middle yield two Contacts. An empty list is still sent, and a null list throws before
        // any request is made.
        List<Contact> contacts = new ArrayList<>();
        for (String phone : phoneNumbers) {
            if (phone != null) {
                contacts.add(new Contact(accountId, phone));
            }
        }

        api.createContacts(accountId, contacts).enqueue(callback);
    }

    /**
     * Blocks the calling thread in execute(). It returns the body only on HTTP 200, and returns
     * null on any other status or on an IOException, which is printed rather than rethrown.
     */
    public List<Contact> syncContacts(String accountId, List<String> phoneNumbers) {

        List<Contact> contacts = new ArrayList<>();
        for (String phone : phoneNumbers) {
            if (phone != null) {
                contacts.add(new Contact(accountId, phone));
            }
        }

        Call<List<Contact>> call = api.createContacts(accountId, contacts);

        List<Contact> contactsToReturn = null;

        try {
            Response<List<Contact>> response = call.execute();
            if (response.code() == 200) {
                contactsToReturn = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contactsToReturn;
    }
}
