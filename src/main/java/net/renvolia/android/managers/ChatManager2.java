/*
 * Helpers for group chats and calls: build participant ID lists with the user's own ID first, join
 * them into one order-independent key, and generate random video call names. The singleton's
 * constructor ignores its account ID, so every getInstance call returns the same stateless
 * instance.
 */
package net.renvolia.android.managers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.database.models.Chat;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.utils.Logger;

public class ChatManager2 {
    /**
     * Created on the first getInstance call; account IDs passed later have no effect.
     */
    static ChatManager2 instance = null;
    private static String TAG = "ChatManager";

    private ChatManager2(String $accountId) {

    }

    public static ChatManager2 getInstance(String $accountId) {
        if (null == instance) {
            instance = new ChatManager2($accountId);
        }
        return instance;
    }

    /**
     * Sorts the caller's list in place, then joins it with hyphens, so the same set gives the same
     * key in any order: ["b","a","c"] becomes a-b-c. A null or empty list yields the empty string.
     */
    public static String joinIds(List<String> ids) {

        String idsMD5 = "";
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        // Sort the ids in asc order
        Collections.sort(ids);

        StringBuilder sb = new StringBuilder();

        for (String task : ids) {
            if (sb.length() != 0) {
                sb.append("-");
            }
            sb.append(task);
        }
        Logger.log(TAG, sb.toString());

        idsMD5 = sb.toString();

        return idsMD5;
    }

    public static String generateCallName(List<String> ids) {

        String callName = "VideoCall" + randomAlphanumeric(5);

        if (callName.equals("")) {
            callName += Long.valueOf(System.currentTimeMillis() / 1000).toString();
        }

        return callName;
    }

    /**
     * Draws each character uniformly from 36 digits and lowercase letters with SecureRandom;
     * length 5 gives 36^5 possible suffixes.
     */
    private static String randomAlphanumeric(int length) {
        String characterSet = "0123456789qwertyuiopasdfghjklzxcvbnm";

        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);

        for (int index = 0; index < length; index++) {
            builder.append(characterSet.charAt(random.nextInt(characterSet.length())));
        }

        return builder.toString();
    }

    public void handleChat(Chat chat) {

    }

    /**
     * The own ID comes first, then each selected ID in order; duplicates are kept.
     */
    public List<String> buildIdList(String myID, CharSequence selectedIds[]){
        List<String> selectedItems = new ArrayList<String>();

        // Begin with my own account id
        selectedItems.add(myID);

        for(CharSequence id : selectedIds){
            selectedItems.add(id.toString());
        }

        return selectedItems;
    }

    public List<String> buildContactIdList(String myID, ArrayList<Contact> selectedIds){
        List<String> selectedItems = new ArrayList<String>();

        // Begin with my own account id
        selectedItems.add(myID);

        // An empty list or a null first entry returns just the own ID.
        if (selectedIds.isEmpty() || selectedIds.get(0) == null){
            return selectedItems;
        }

        for(int i=0; i<selectedIds.size(); i++){

            // Uses the contact's user ID when present, otherwise its record ID.
            String userId = selectedIds.get(i).getContactUserId();

            if(userId != null){
                selectedItems.add(userId);
            }else {
                selectedItems.add(selectedIds.get(i).getId());
            }
        }

        return selectedItems;
    }
}
