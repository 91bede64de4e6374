/*
 * Defines and migrates the SQLite schema for chats, their participants, message history links,
 * messages and call history. SQLiteOpenHelper runs onCreate on a new database, onUpgrade when the
 * stored version is below the one passed to super, and onDowngrade when it is above. onCreate must
 * therefore produce the same tables and columns that the upgrade chain builds step by step.
 */
package net.renvolia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.renvolia.android.utils.Logger;

/**
 * The type Db helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Instantiates a new Db helper.
     *
     * @param context the context
     */
    public DatabaseHelper(Context context) {
        // 17 is the target schema version. Raising it makes existing installs run onUpgrade, so a
        // new column must be added both in onCreate and as a new upgrade step.
        super(context, "penDB.db", null, 17);
    }

    /**
     * Runs only when the database has no schema yet and builds the version 17 shape directly,
     * without going through the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Chat table
        String createChatTable = "CREATE TABLE IF NOT EXISTS Chat ( _id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT, chat_participants TEXT, chat_historyid TEXT,owner_email TEXT );";

        // Create participants table
        String createParticipantsTable = "CREATE TABLE IF NOT EXISTS ChatParticipants ( _id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT, contact_ID TEXT); ";

        // Create Chat History table
        String createChatHistoryTable = "CREATE TABLE IF NOT EXISTS ChatHistory ( _id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT, chatHistory_messages_id TEXT );";

        // Create Chat messages table
        String createMessagesTable = "CREATE TABLE IF NOT EXISTS ChatMessages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, stanza_id TEXT,chat_id TEXT, chatMessages_from_contactid TEXT, chatMessages_left TEXT, chatMessages_seen TEXT, chatMessages_time TEXT, is_native_sms TEXT, is_sinch_sms TEXT, status INTEGER,chatMessages_message TEXT );";

        String createCallsHistoryTable = "CREATE TABLE IF NOT EXISTS CallsHistory ( _id INTEGER PRIMARY KEY AUTOINCREMENT, remote_pen_id TEXT, user_remote TEXT, contact_pen_id TEXT, status TEXT, local_status TEXT, type INTEGER, time TEXT, unread INTEGER);";

        // Create indexes
        String createMessageIndex = "CREATE UNIQUE INDEX chat_message_index ON ChatMessages(chatMessages_time);";

        // The unique indexes make time the key of each message and each call. A second insert with
        // an already stored time is rejected by SQLite, and DbHandler's updates and deletes by
        // time rely on this to touch at most one row.
        String createCallsIndex = "CREATE UNIQUE INDEX calls_history_index ON CallsHistory(time);";

        //create database tables
        db.execSQL(createChatTable);
        db.execSQL(createParticipantsTable);
        db.execSQL(createChatHistoryTable);
        db.execSQL(createMessagesTable);
        db.execSQL(createCallsHistoryTable);

        db.execSQL(createMessageIndex);
        db.execSQL(createCallsIndex);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("DbHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
        // The blocks are cumulative rather than exclusive: each one runs for every older version,
        // in ascending order. Upgrading from 7, for example, runs the 7, 11, 12, 13, 14 and 16
        // blocks in that order, so a later block can rely on what an earlier one added.
        if (oldVersion <= 3) {
            // We need to add support for native sms in the database.
            String isNative = "ALTER TABLE ChatMessages ADD COLUMN is_native_sms TEXT;";

            String isSinch = "ALTER TABLE ChatMessages ADD COLUMN is_sinch_sms TEXT;";

            String addChatTitle = "ALTER TABLE Chat ADD COLUMN chat_title TEXT;";

            // Keeps only the lowest _id per chat_id. With rows 1 and 4 both for chat "a", row 4 is
            // deleted, leaving one Chat row per chat id for the update-or-insert in
            // DbHandler.saveChat.
            String removeDuplicates = "DELETE FROM Chat WHERE _id NOT IN( SELECT MIN(_id) FROM Chat GROUP BY chat_id )";

            // Do the upgrade.
            db.execSQL(isNative);
            db.execSQL(isSinch);
            db.execSQL(addChatTitle);
            db.execSQL(removeDuplicates);
        }
        if (oldVersion <= 4) {
            // Add column owner to chats.
            String addColumn = "ALTER TABLE Chat ADD COLUMN owner_email TEXT;";
            //Create calls history table
            String createCallsHistoryTable = "CREATE TABLE IF NOT EXISTS CallsHistory ( _id INTEGER PRIMARY KEY AUTOINCREMENT, remote_pen_id TEXT, user_remote TEXT, contact_pen_id TEXT, status TEXT, time TEXT);";
            // Do the upgrade.
            db.execSQL(addColumn);
            // CallsHistory is created here without local_status, type and unread. The 7, 12 and 13
            // blocks add those columns, so they must keep running after this one.
            db.execSQL(createCallsHistoryTable);
        }
        if (oldVersion <= 5) {
            // Add index
            String createMessageIndex = "CREATE UNIQUE INDEX chat_message_index ON ChatMessages(chatMessages_time);";
            db.execSQL(createMessageIndex);
        }
        if (oldVersion <= 6) {
            // Drop previous version of the view
            String deleteViewQuery = "DROP VIEW IF EXISTS CallsHistoryView";
            db.execSQL(deleteViewQuery);
            String createCallsIndex = "CREATE UNIQUE INDEX calls_history_index ON CallsHistory(time);";
            db.execSQL(createCallsIndex);
        }
        if (oldVersion <= 7) {
            String addLocalStatusColumn = "ALTER TABLE CallsHistory ADD COLUMN local_status TEXT;";
            db.execSQL(addLocalStatusColumn);
        }
        if (oldVersion <= 11) {
            String addStanzaIdColumn = "ALTER TABLE ChatMessages ADD COLUMN stanza_id TEXT;";
            String addStatusColumn = "ALTER TABLE ChatMessages ADD COLUMN status INTEGER;";
            db.execSQL(addStanzaIdColumn);
            db.execSQL(addStatusColumn);
        }
        if(oldVersion <= 12){
            // DEFAULT 0 fills existing rows, so older calls read back as type 0 and, after the
            // next block, as read (unread 0).
            String addTypeColumn = "ALTER TABLE CallsHistory ADD COLUMN type INTEGER DEFAULT 0;";
            db.execSQL(addTypeColumn);
        }
        if(oldVersion <= 13){
            String addUnreadColumn = "ALTER TABLE CallsHistory ADD COLUMN unread INTEGER DEFAULT 0;";
            db.execSQL(addUnreadColumn);
        }
        if (oldVersion <= 14) {
            String deleteViewQuery = "DROP TABLE IF EXISTS "
                    + "Contact" + ";";
            db.execSQL(deleteViewQuery);
        }
        if (oldVersion <= 16) {
            String deleteViewQuery = "DROP TABLE IF EXISTS "
                    + "Feed" + ";";
            db.execSQL(deleteViewQuery);
        }else{
            // For a stored version above 16 the Feed drop is skipped and onCreate runs instead.
            // Its IF NOT EXISTS tables leave existing tables as they are.
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade. Here
        // the versions are logged and the database opens as it is.
        Logger.e("DbHelper", "Trying to downgrade from version " + oldVersion +
                " to " + newVersion);
        // Only a stored version from 13 to 15 drops the SosTeam table; other versions change
        // nothing.
        if (oldVersion > 12 &&
                oldVersion <= 15)
        {
            String deleteSosTeam = "DROP TABLE IF EXISTS SosTeam;";
            db.execSQL(deleteSosTeam);
        }
    }
}
