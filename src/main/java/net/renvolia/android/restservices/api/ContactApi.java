package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.Contact;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit interface for contact upload. The user id fills the path segment, and the list is sent
 * as the body.
 */
public interface ContactApi {

    /**
     * Create new contacts in server.
     *
     * @param id user id.
     * @param contacts new contacts list.
     * @return new contacts.
     */
    @POST("api/v1.0.0/users/{userId}/contacts/new")
    Call<List<Contact>> createContacts(
            @Path("userId") String id,
            @Body List<Contact> contacts
    );
}
