/*
 * Persists chats, chat messages and call history in the SQLite database opened through
 * DatabaseHelper, and resolves participant and caller names against the Realm contacts store. One
 * shared instance comes from getInstance. Every public method is synchronized, opens the database
 * into the shared database field and closes it before returning. Composite methods such as
 * getChat, saveChat and updateSeenMessage call other methods that reopen and close that field, so
 * they open the database again after each such call. Messages belong to a chat through their
 * chat_id column and, via insertMessage, through a ChatHistory row holding the message's row id.
 */
package net.renvolia.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import net.renvolia.android.listeners.CallLocalStatus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.renvolia.android.R;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.database.models.Chat;
import net.renvolia.android.database.models.ChatHistoryItem;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;

public class DbHandler {
    /**
     * Reassigned by each method and closed at its end, so it is only usable between a method's
     * open and close. Because all access runs inside methods synchronized on the one instance, two
     * threads do not use it at once.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    /**
     * Obtained once in the constructor and used for contact lookups in getParticipants and
     * getCallsHistory.
     */
    private Realm realm;
    private static DbHandler instance;

    /**
     * Instantiates a new Db handler.
     *
     * @param context the context
     */
    private DbHandler(Context context) {
        helper = new DatabaseHelper(context);
        // The default Realm configuration must be set before getDefaultInstance, which opens the
        // Realm with it.
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(context));
        realm = Realm.getDefaultInstance();
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static DbHandler getInstance(Context context) {
        // The first caller's context builds the helper and the Realm. Later calls return that
        // instance and ignore their context argument.
        if (instance == null) instance = new DbHandler(context);
        return instance;
    }

    /**
     * Clear all tables.
     */
    public synchronized void clearAllTables() {
        // A null where clause deletes every row of each named table.
        database = helper.getWritableDatabase();
        database.delete("CallsHistory", null, null);
        database.delete(" contact", null, null);
        database.delete("Chat", null, null);
        database.delete("ChatHistory", null, null);
        database.delete("ChatParticipants", null, null);
        database.delete("ChatMessages", null, null);
        database.close();
    }

    /**
     * Gets chat messages.
     *
     * @param chat_id the chat id
     * @return the chat messages
     */
    public synchronized ArrayList<ChatMessage> getChatMessages(String chat_id) {
        // Returns the messages of one chat as TextMessage objects, with the left, seen and SMS
        // flags decoded from their stored text, and closes the database before returning.
        database = helper.getReadableDatabase();
        database.beginTransaction();
        ArrayList<ChatMessage> history = new ArrayList<>();
        String[] columns = {"*"};
        // The subquery selects the chat's row ids, so the outer query returns every ChatMessages
        // row whose chat_id equals the argument.
        String where = "_id in (SELECT _id FROM ChatMessages WHERE chat_id = ? ORDER BY _id)";
        try {
            Cursor cursor = database.query("ChatMessages", columns, where, new String[]{String.valueOf(chat_id)}, null, null, null);
            if (cursor.getCount() >= 0) {
                Logger.d("DBHandler", "We have " + cursor.getCount() + " ChatMessage rows in chatid " + chat_id);
                if (cursor.moveToFirst())
                    do {
                        // Booleans written through ContentValues are bound as 1 or 0 and kept as
                        // the text "1" or "0" in these TEXT columns, so a flag is true only when
                        // the stored text is "1".
                        boolean left = cursor.getString(cursor.getColumnIndex("chatMessages_left")).equalsIgnoreCase("1");
                        boolean seen = cursor.getString(cursor.getColumnIndex("chatMessages_seen")).equalsIgnoreCase("1");
                        String NativeSMS = cursor.getString(cursor.getColumnIndex("is_native_sms"));
                        String SinchSMS = cursor.getString(cursor.getColumnIndex("is_sinch_sms"));
                        // A NULL flag reads as false, which covers rows written before these
                        // columns existed.
                        boolean isNativeSMS = NativeSMS != null ? NativeSMS.equalsIgnoreCase("1") : false;
                        boolean isSinchSMS = SinchSMS != null ? SinchSMS.equalsIgnoreCase("1") : false;
                        String stanzaId = cursor.getString(cursor.getColumnIndex("stanza_id"));
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        TextMessage message = new TextMessage(chat_id,
                                left,
                                seen,
                                cursor.getString(cursor.getColumnIndex("chatMessages_from_contactid")),
                                cursor.getString(cursor.getColumnIndex("chatMessages_time")),
                                cursor.getString(cursor.getColumnIndex("chatMessages_message")),
                                isNativeSMS,
                                isSinchSMS);
                        // An empty or NULL stanza_id leaves the message's stanza id unset.
                        if(!TextUtils.isEmpty(stanzaId)) {
                                message.setStanzaId(stanzaId);
                        }
                        message.setStatus(status);
                        history.add(message);
                    } while (cursor.moveToNext());
                cursor.close();
            }
            // The transaction only brackets the reads. endTransaction in finally ends it even if a
            // cursor read throws.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        database.close();
        return history;
    }

    /**
     * Loads the contacts stored for a chat. Each stored contact_ID is first looked up in Realm as
     * a contact id and, failing that, as a user id, which is the value saveParticipants writes.
     * Ids found by neither lookup are logged and dropped, so the list can be shorter than the
     * stored rows. It is empty, not null, when the chat has none. The method is only reached from
     * synchronized methods.
     */
    private ArrayList<Contact> getParticipants(String chat_id) {
        database = helper.getReadableDatabase();
        Contact contact;
        ArrayList<Contact> contacts;
        String[] columns = {"*"};
        contacts = new ArrayList<>();
        String where = "chat_id = ?";
        Cursor cursor = database.query("ChatParticipants", columns, where, new String[]{String.valueOf(chat_id)}, null, null, null);
        if (cursor.getCount() >= 0) {
            Logger.d("DBHandler", "We have " + cursor.getCount() + " Participants rows.");
            if (cursor.moveToFirst())
                do {
                    String contactId = cursor.getString(cursor.getColumnIndex("contact_ID"));
                    contact = ContactRealmUtils.findContactById(contactId, realm);
                    if (contact == null) {
                        if (contactId != null)
                            contact = ContactRealmUtils.findContactByUserId(contactId, realm);
                        if (contact != null)
                            contacts.add(contact);
                        else
                            Logger.e(this.getClass().getSimpleName(), "Contact " + contactId + " is not in CONTACTS DATABASE");
                    } else
                        contacts.add(contact);
                } while (cursor.moveToNext());
            cursor.close();
        }
        database.close();
        return contacts;
    }

    /**
     * Delete all chats boolean.
     *
     * @return the boolean
     */
    public synchronized boolean deleteAllChats() {
        database = helper.getWritableDatabase();
        // The where clause "1" matches every row, so each delete returns the number of rows it
        // removed for the log. ChatParticipants and CallsHistory are not touched, and the result
        // is always true.
        int count0 = database.delete("Chat", "1", null);
        int count1 = database.delete("ChatHistory", "1", null);
        int count2 = database.delete("ChatMessages", "1", null);
        database.close();
        Logger.d("DBHandler", String.format(Locale.US, "%d chats %d histories and %d messages where deleted from database.", count0, count1, count2));
        return true;
    }

    /**
     * Get chat chat.
     *
     * @param chatid the chatid
     * @return the chat
     */
    public synchronized Chat getChat(String chatid) {
        // Builds a Chat from three reads done in turn: the owner email from the Chat table, then
        // the participants and the messages, each through a method that opens and closes the
        // database itself. It always returns a Chat; for an unknown id the owner email is "" and
        // both lists are empty.
        database = helper.getReadableDatabase();
        String[] columns = {"*"};
        String where = "chat_id = ?";
        Cursor cursor = database.query("Chat", columns, where, new String[]{String.valueOf(chatid)}, null, null, null, null);
        String ownerEmail = "";
        if (cursor.getCount() >= 0) {
            Logger.d("DBHandler", "We have " + cursor.getCount() + " chat rows for " + chatid);
            if (cursor.moveToFirst())
                do {
                    // If several Chat rows share the id, the loop keeps the owner email of the
                    // last one read.
                    ownerEmail = cursor.getString(cursor.getColumnIndexOrThrow("owner_email"));
                } while (cursor.moveToNext());
            if(!cursor.isClosed())
                cursor.close();
        }
        // Closed before the next two calls, which reopen the shared database field themselves.
        database.close();
        ArrayList<Contact> participants = getParticipants(chatid);
        ArrayList<ChatMessage> history = getChatMessages(chatid);
        ChatHistoryItem historyItem = new ChatHistoryItem(history);
        Chat chat = new Chat(participants,  ownerEmail);
        chat.setHistory(historyItem);
        chat.setChatId(chatid);
        return chat;
    }

    /**
     * Save chat boolean.
     *
     * @param chat       the chat
     * @param ownerEmail the owner email
     * @return the boolean
     */
    public synchronized boolean saveChat(Chat chat, String ownerEmail) {
        // Loads the stored copy first so its unseen messages can be marked. The Chat row is
        // written last, after all nested calls have closed the database.
        Chat dbChat = getChat(chat.getChatId());
        long newInsertID;
        ContentValues values = new ContentValues();
        values.put("chat_id", chat.getChatId());
        values.put("owner_email", ownerEmail);

        //Insert participants
        getParticipants(chat.getChatId());
        // Participants are written only when none are stored yet for this chat; see
        // saveParticipants.
        saveParticipants(chat.getChatId(), chat.getParticipants());

        // Every stored message that is left but not seen is marked seen, both in memory and in the
        // database. The cast holds because getChatMessages builds only TextMessage objects.
        for (net.renvolia.android.database.models.ChatMessage message : dbChat.getHistory().getMessages()) {
            if (!message.isSeen() && message.isLeft()) {
                message.setSeen(true);
                updateSeenMessage(chat.getChatId(), (TextMessage) message);
            }
        }
        // Reopened because updateSeenMessage and the other nested calls closed the shared field.
        database = helper.getWritableDatabase();
        String where = "chat_id = ?";
        String[] whereArgs = {String.valueOf(chat.getChatId())};
        Cursor cursor = database.query("Chat", null, where, whereArgs, null, null, null, null);
        // Updates when a row already exists for the chat id and inserts otherwise, so a chat keeps
        // one row. After an update newInsertID holds the affected row count; after an insert it
        // holds the new row id, or -1 on failure.
        if (cursor.getCount() > 0) {
            newInsertID = database.update("Chat", values, where, whereArgs);
            Logger.d("DBHandler", String.format(Locale.US, "New Chat rows updated: %d", newInsertID));
        } else {
            newInsertID = database.insert("Chat", null, values);
            Logger.d("DBHandler", String.format(Locale.US, "New Chat row inserted with _ID: %d", newInsertID));
        }
        cursor.close();
        database.close();
        return (true);
    }

    /**
     * Inserts one ChatParticipants row per non-null contact, keyed by its user id, but only when
     * the chat has no stored participants; an existing list is never extended or replaced. Returns
     * false only when nothing is stored and nothing was given, true otherwise. The database is
     * opened and closed once per participant.
     */
    private boolean saveParticipants(String chat_id, ArrayList<Contact> savedParticipants) {
        long newInsertID;
        ArrayList<Contact> dbParticipants = getParticipants(chat_id);
        if (dbParticipants != null && dbParticipants.isEmpty()) {
            if (savedParticipants == null || savedParticipants.isEmpty())
                return (false);
            for (net.renvolia.android.database.models.Contact participant : savedParticipants) {
                database = helper.getWritableDatabase();
                ContentValues participantValues = new ContentValues();
                if (participant != null) {
                    participantValues.put("contact_ID", participant.getContactUserId());
                    participantValues.put("chat_id", chat_id);
                    newInsertID = database.insert("ChatParticipants", null, participantValues);
                    Logger.d("DBHandler", String.format(Locale.US, "New row chat participant inserted with _ID: %d", newInsertID));
                }
                database.close();
            }
        }
        return (true);
    }

    /**
     * Gets message by stanza id.
     *
     * @param messageID the message id
     * @return the message by stanza id
     */
    public synchronized TextMessage getMessageByStanzaId(String messageID) {
        // Returns the message whose stanza_id equals the argument, or null when no row matches.
        // With several matches each row overwrites message, so the last one read is returned.
        String[] columns = {"*"};
        database = helper.getReadableDatabase();
        String where = "stanza_id = ?";
        Cursor cursor = database.query("ChatMessages", columns, where, new String[]{String.valueOf(messageID)}, null, null, null, null);
        ArrayList<TextMessage> textItems = new ArrayList<TextMessage>();
        TextMessage message = null;
        if (cursor.getCount() >= 0){
            Logger.d("DBHandler", "We have " + cursor.getCount() + " TextMessage rows for " + messageID);
            if (cursor.moveToFirst()) {
                do{
                    boolean left = cursor.getString(cursor.getColumnIndex("chatMessages_left")).equalsIgnoreCase("1");
                    boolean seen = cursor.getString(cursor.getColumnIndex("chatMessages_seen")).equalsIgnoreCase("1");
                    String NativeSMS = cursor.getString(cursor.getColumnIndex("is_native_sms"));
                    String SinchSMS = cursor.getString(cursor.getColumnIndex("is_sinch_sms"));
                    String chat_id = cursor.getString(cursor.getColumnIndex("chat_id"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    boolean isNativeSMS = NativeSMS != null ? NativeSMS.equalsIgnoreCase("1") : false;
                    boolean isSinchSMS = SinchSMS != null ? SinchSMS.equalsIgnoreCase("1") : false;
                    message = new TextMessage(chat_id, left, seen, cursor.getString(cursor.getColumnIndex("chatMessages_from_contactid")), cursor.getString(cursor.getColumnIndex("chatMessages_time")), cursor.getString(cursor.getColumnIndex("chatMessages_message")), isNativeSMS, isSinchSMS);
                    // Taken from the argument, which the where clause guarantees equals the stored
                    // value.
                    message.setStanzaId(messageID);
                    message.setStatus(status);
                }while (cursor.moveToNext());
            }
            if(!cursor.isClosed())
                cursor.close();
        }
        database.close();
        return message;
    }

    /**
     * Insert message long.
     *
     * @param chat_id the chat id
     * @param message the message
     * @return the long
     */
    public synchronized long insertMessage(String chat_id, TextMessage message){
        // Writes the message row, then a ChatHistory row linking the chat to the new message row
        // id, both on one open database. Returns the message row id, or -1 when SQLite rejects the
        // insert, for example for a chatMessages_time already stored under the unique index.
        long newMessageInsertID;
        database = helper.getWritableDatabase();
        ContentValues messageValues = new ContentValues();
        messageValues.put("chat_id", chat_id);
        messageValues.put("chatMessages_from_contactid", message.getFrom());
        messageValues.put("chatMessages_message", message.getMessage());
        messageValues.put("chatMessages_time", message.getTime());
        messageValues.put("chatMessages_seen", message.isSeen());
        messageValues.put("chatMessages_left", message.isLeft());
        messageValues.put("is_native_sms", message.isNativeSMS());
        messageValues.put("is_sinch_sms", message.isSinchSMS());
        messageValues.put("stanza_id", message.getStanzaId());
        messageValues.put("status", message.getStatus());
        newMessageInsertID = database.insert("ChatMessages", null, messageValues);
        Logger.d("DBHandler", String.format(Locale.US, "New message row inserted with _ID: %d and from %s", newMessageInsertID, message.getFrom()+" "+message.getMessage()+" "+message.getStanzaId()+ " with status "+message.getStatus()));
        //Insert history
        ContentValues historyValues = new ContentValues();
        historyValues.put("chat_id", chat_id);
        historyValues.put("chatHistory_messages_id", newMessageInsertID);
        // No _id is given and ChatHistory has no other unique column, so replace adds a new row
        // each time.
        long historyInsertID = database.replace("ChatHistory", null, historyValues);
        Logger.d("DBHandler", String.format(Locale.US, "New history row inserted with _ID: %d", historyInsertID));
        database.close();
        return newMessageInsertID;
    }

    /**
     * A second entry point that behaves exactly like insertMessage.
     */
    public synchronized long saveMessage(String chat_id, TextMessage message) {
        return insertMessage(chat_id, message);
    }

    /**
     * Update message long.
     *
     * @param message the message
     * @return the long
     */
    public synchronized long updateMessage(TextMessage message){
        // Rewrites every column of the rows matching the message's chat id and stanza id, so time,
        // text, flags and status all take the object's current values. Returns the number of rows
        // updated, 0 when none match.
        ContentValues messageValues = new ContentValues();
        messageValues.put("chat_id", message.getChatId());
        messageValues.put("chatMessages_from_contactid", message.getFrom());
        messageValues.put("chatMessages_message", message.getMessage());
        messageValues.put("chatMessages_time", message.getTime());
        messageValues.put("chatMessages_seen", message.isSeen());
        messageValues.put("chatMessages_left", message.isLeft());
        messageValues.put("is_native_sms", message.isNativeSMS());
        messageValues.put("is_sinch_sms", message.isSinchSMS());
        messageValues.put("stanza_id", message.getStanzaId());
        messageValues.put("status", message.getStatus());
        database = helper.getWritableDatabase();

        // String.valueOf turns a null chat id or stanza id into the text "null", which then
        // matches only rows storing that text.
        long message_updated_id = database.update("ChatMessages", messageValues, "chat_id= ? AND stanza_id=?", new String[]{String.valueOf(message.getChatId()), String.valueOf(message.getStanzaId())});
        database.close();
        Logger.e(this.getClass().getSimpleName(), "Updated " + message_updated_id +" message rows with msg "+ message.getMessage() + " with stanzaid "+message.getStanzaId()+" status "+message.getStatus()) ;
        return message_updated_id;
    }

    /**
     * Update seen message.
     *
     * @param chat_id the chat id
     * @param message the message
     */
    public synchronized void updateSeenMessage(String chat_id,
                                               TextMessage message){
        // Finds the first stored message of the chat whose text equals the given one, ignoring
        // case. Without such a match nothing is written.
        ArrayList<ChatMessage> dbChat = getChatMessages(chat_id);
        TextMessage originalMessage = null;
        for (ChatMessage chatMessage : dbChat) {
            if (chatMessage != null
                    && ((TextMessage) chatMessage).getMessage() != null
                    && !TextUtils.isEmpty(message.getMessage())
                    && ((TextMessage) chatMessage).getMessage().equalsIgnoreCase(message.getMessage())) {
                originalMessage = (TextMessage) chatMessage;
                break;
            }
        }
        // This changes the caller's object before the match check below, so it ends up seen even
        // when no row is updated.
        message.setSeen(true);
        ContentValues messageValues = new ContentValues();
        messageValues.put("chat_id", chat_id);
        messageValues.put("chatMessages_from_contactid", message.getFrom());
        messageValues.put("chatMessages_message", message.getMessage());
        messageValues.put("chatMessages_seen", message.isSeen());
        messageValues.put("chatMessages_left", message.isLeft());
        messageValues.put("is_native_sms", message.isNativeSMS());
        messageValues.put("is_sinch_sms", message.isSinchSMS());
        // Matches on chat id, stored text, the left flag and, when known, the sender, and changes
        // every matching row. Two identical "ok" messages from the same sender in one chat are
        // both marked seen. Time, stanza id and status are not in the values and keep their stored
        // values.
        if (originalMessage != null) {
            database = helper.getWritableDatabase();
            // The left flag is a literal 1 or 0; compared with the TEXT column it becomes "1" or
            // "0", as insertMessage stores it. The text compare here is exact, unlike the
            // case-insensitive search above, so the stored text of originalMessage is bound rather
            // than the argument's text.
            String where = "chat_id= ? AND chatMessages_message= ? AND chatMessages_left= " + (message.isLeft() ? 1 : 0);
            List<String> whereArgs = new ArrayList<>();
            whereArgs.add(chat_id);
            whereArgs.add(originalMessage.getMessage());
            if (message.getFrom() != null) {
                where += " AND chatMessages_from_contactid= ?";
                whereArgs.add(message.getFrom());
            }
            long newMessageInsertID = database.update("ChatMessages", messageValues, where, whereArgs.toArray(new String[0]));
            Logger.d("DBHandler", String.format(Locale.US, "New message row updated with _ID: %d", newMessageInsertID));
            database.close();
        }
    }

    /**
     * Adds one CallsHistory row and returns its row id, or -1 if SQLite rejects it, such as for a
     * time already stored under the unique index. unread is stored as 1 or 0, and the local status
     * is stored through getValue; getCallsHistory reads that column back with
     * CallLocalStatus.valueOf.
     */
    public synchronized Long insertCall(CallsHistory callUpdateItem) {
        long newMessageInsertID;
        database = helper.getWritableDatabase();
        ContentValues messageValues = new ContentValues();
        messageValues.put("contact_pen_id", callUpdateItem.getPenId());
        messageValues.put("remote_pen_id", callUpdateItem.getRemotePenId());
        messageValues.put("user_remote", callUpdateItem.getRemoteUserName());
        messageValues.put("status", callUpdateItem.getStatus());
        messageValues.put("type", callUpdateItem.getType());
        messageValues.put("local_status", callUpdateItem.getLocalStatus().getValue());
        messageValues.put("time", callUpdateItem.getTime());
        messageValues.put("unread", callUpdateItem.isUnRead() ? 1 : 0);
        newMessageInsertID = database.insert("CallsHistory", null, messageValues);
        Logger.e("DBHandler", String.format(Locale.US, "New call row inserted with _ID: %d", newMessageInsertID)+" v: "+messageValues.toString());
        database.close();
        return newMessageInsertID;
    }

    public synchronized Long updateCallUnread(CallsHistory callUpdateItem) {
        long call_updated_id;
        database = helper.getWritableDatabase();
        ContentValues messageValues = new ContentValues();
        messageValues.put("unread", callUpdateItem.isUnRead()?1:0);;
        // Calls are keyed by time, which the unique index limits to at most one row. The returned
        // value is the number of rows updated (0 or 1), not a row id.
        call_updated_id = database.update("CallsHistory", messageValues, "time = ?", new String[]{String.valueOf(callUpdateItem.getTime())});
        Logger.e("DBHandler", String.format(Locale.US, "Call row updated with _ID: %d", call_updated_id)+" v: "+messageValues.toString());
        database.close();
        return call_updated_id;
    }

    /**
     * Returns the calls stored for penId, newest first by the time text compared as strings. Any
     * exception is logged and ends the read, and the calls collected up to then are returned, so
     * the list may be empty or partial but is never null.
     */
    public synchronized List<CallsHistory> getCallsHistory(String penId, Context context) {
        database = helper.getReadableDatabase();
        List<CallsHistory> callsHistoryList = new ArrayList<>();
        String[] columns = {
                "time",
                "status",
                "user_remote",
                "local_status",
                "remote_pen_id",
                "type",
                "unread"
        };
        String orderBy = "time DESC";
        String where = "contact_pen_id = ?";
        try {
            Cursor cursor = database.query("CallsHistory",
                    columns,
                    where,
                    new String[]{String.valueOf(penId)},
                    null,
                    null,
                    orderBy);
            if (cursor.getCount() >= 0) {
                Logger.d("DBHandler", "We have " + cursor.getCount() + " call rows.");
                if (cursor.moveToFirst()) {
                    do {
                        net.renvolia.android.database.models.CallsHistory callsHistory = new net.renvolia.android.database.models.CallsHistory();
                        callsHistory.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        callsHistory.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        callsHistory.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        callsHistory.setUnRead(cursor.getInt(cursor.getColumnIndex("unread"))!=0);
                        String local_status = cursor.getString(cursor.getColumnIndex("local_status"));
                        // A NULL local_status, as in rows from before that column was added, is
                        // treated as OUTGOING.
                        if (local_status != null)
                            callsHistory.setLocalStatus(CallLocalStatus.valueOf(local_status));
                        else
                            callsHistory.setLocalStatus(CallLocalStatus.OUTGOING);
                        String remote_user = cursor.getString(cursor.getColumnIndex("user_remote"));
                        String remote_pen_id = cursor.getString(cursor.getColumnIndex("remote_pen_id"));
                        // The display name comes from the stored user_remote if present.
                        // Otherwise, when a remote pen id is stored, it comes from the Realm
                        // contact with that user id, and failing that from the unknown string
                        // resource. If both columns are NULL, no name is set.
                        if(remote_user != null)
                            callsHistory.setRemoteUserName(remote_user);
                        if(remote_pen_id != null){
                            callsHistory.setRemotePenId(remote_pen_id);
                            if(remote_user == null) {
                                Contact contact = ContactRealmUtils.findContactByUserId(remote_pen_id, realm);
                                if (contact != null && contact.getName() != null)
                                    callsHistory.setRemoteUserName(contact.getName());
                                else
                                    callsHistory.setRemoteUserName(context.getString(R.string.unknown));
                            }
                        }
                        callsHistoryList.add(callsHistory);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            if(e.getMessage() != null)
                Logger.e("DBHandler", e.getMessage());
        }
        return callsHistoryList;
    }

    public synchronized void deleteCall(CallsHistory callsHistory){
        database = helper.getWritableDatabase();
        // Matches by time, so the unique index limits this to at most one call.
        int calls_deleted_id = database.delete("CallsHistory",
                "time = ?",
                new String[]{String.valueOf(callsHistory.getTime())});
        database.close();
        Logger.e("DBHandler", "removed calls: "+ calls_deleted_id);
    }

    public synchronized void deleteMessage(long message_id){
        database = helper.getWritableDatabase();
        // Removes the message row and the ChatHistory rows that insertMessage linked to it by row
        // id.
        int message_deleted_id = database.delete("ChatMessages",
                "_id = ?",
                new String[]{String.valueOf(message_id)});
        int history_deleted_id = database.delete("ChatHistory",
                "chatHistory_messages_id = ?",
                new String[]{String.valueOf(message_id)});
        database.close();
        Logger.e("DBHandler", "message removed :"+message_deleted_id + " history:"+history_deleted_id);
    }

    public synchronized void deleteMessagesByChat(String chat_id) {
        database = helper.getWritableDatabase();
        // Only messages are removed; the chat's ChatHistory rows stay, unlike in
        // deleteChatHistory.
        int message_deleted_id = database.delete("ChatMessages",
                "chat_id = ?",
                new String[]{String.valueOf(chat_id)});
        database.close();
        Logger.e("DBHandler", "message removed :"+message_deleted_id);
    }

    public synchronized void deleteChatHistory(String chat_id) {
        database = helper.getWritableDatabase();
        // Removes the chat's messages and its ChatHistory rows but leaves its Chat and
        // ChatParticipants rows.
        int message_deleted_id = database.delete("ChatMessages",
                "chat_id = ?",
                new String[]{String.valueOf(chat_id)});
        int history_deleted_id = database.delete("ChatHistory",
                "chat_id = ?",
                new String[]{String.valueOf(chat_id)});
        database.close();
        Logger.e("DBHandler", "message removed :"+message_deleted_id + " history:"+history_deleted_id);
    }

    public synchronized void deleteMessagesByTime(String time) {
        database = helper.getWritableDatabase();
        // The unique index on chatMessages_time limits this to at most one row.
        int message_deleted_id = database.delete("ChatMessages",
                "chatMessages_time = ?",
                new String[]{String.valueOf(time)});
        database.close();
        Logger.e("DBHandler", "messages removed :"+message_deleted_id);
    }
}
