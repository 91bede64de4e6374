/*
 * Brings a stored Realm database from schema version 0 through 12 up to the current layout by
 * creating missing object classes and adding, converting or dropping fields. migrate looks up each
 * class schema once, then switches on the old version and falls through from that step to the
 * last, so a database at version 3 runs steps 3 to 12 in order. Each ensure helper takes a class
 * schema or null, creates the class when it is null, otherwise patches it, and returns the result,
 * which the caller stores for later steps. Link targets are ensured before the classes that point
 * to them.
 */
package net.renvolia.android.config;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import net.renvolia.android.utils.Logger;

import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.LightNotification;
import net.renvolia.android.models.NotificationModel;
import net.renvolia.android.models.Participant;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.models.realmModels.AudioModel;
import net.renvolia.android.models.realmModels.CommunityC2CModel;
import net.renvolia.android.models.realmModels.CommunityEventModel;
import net.renvolia.android.models.realmModels.CommunityModel;
import net.renvolia.android.models.realmModels.CommunityPollModel;
import net.renvolia.android.models.realmModels.CommunityPostCommentModel;
import net.renvolia.android.models.realmModels.CommunityPostModel;
import net.renvolia.android.models.realmModels.FunQuestionModel;
import net.renvolia.android.models.realmModels.ImageModel;
import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.models.realmModels.LongModel;
import net.renvolia.android.models.realmModels.MyCliqueC2CModel;
import net.renvolia.android.models.realmModels.MyCliquePostCommentModel;
import net.renvolia.android.models.realmModels.MyCliquePostModel;
import net.renvolia.android.models.realmModels.P2PHistory;
import net.renvolia.android.models.realmModels.PopularC2CModel;
import net.renvolia.android.models.realmModels.PopularPostCommentModel;
import net.renvolia.android.models.realmModels.PopularPostModel;
import net.renvolia.android.models.realmModels.StickerModel;
import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.models.realmModels.VideoModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.FunQuestionChoice;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.ScreenUsage;
import net.renvolia.android.restservices.models.SosTeamMember;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.restservices.models.UserInterest;
import net.renvolia.android.restservices.models.response.CommPollChoice;

/**
 * Holds no state. Every schema change happens inside migrate, on the schema of the DynamicRealm it
 * is handed, and the private helpers act only on the RealmSchema and RealmObjectSchema arguments
 * they receive.
 */
public class DatabaseMigration implements RealmMigration {

    /**
     * Receives the version found on disk and the target version; only oldVersion steers the
     * switch, while newVersion appears only in the log line. The realm is dynamic, so classes and
     * fields are reached by string name rather than through the model classes, and the queries in
     * step 10 use string class and field names too.
     */
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // Logs the target version before any schema work, so the entry is written even when a
        // later step throws.
        Logger.e("MigrationManager", "MIGRATING to realm database version " + newVersion);

        // Each schema.get returns null when the database has no class of that name yet, and the
        // ensure helpers read that null as "create it". All lookups happen here, before any step
        // runs. A class created in one case is therefore visible to later cases only through the
        // local variable its helper result is assigned to.
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema lightNotificationTable = schema.get(TableNames.lightNotificationTable);
        RealmObjectSchema roomMessageTable = schema.get(TableNames.roomMessageTable);
        RealmObjectSchema participantTable = schema.get(TableNames.participantTable);
        RealmObjectSchema locationTable = schema.get(TableNames.locationTable);
        RealmObjectSchema roomChatTable = schema.get(TableNames.roomChatTable);
        RealmObjectSchema attachmentTable = schema.get(TableNames.attachmentTable);
        RealmObjectSchema contactTable = schema.get(TableNames.contactTable);
        RealmObjectSchema appAccountTable = schema.get(TableNames.appAccountTable);
        RealmObjectSchema screenUsageTable = schema.get(TableNames.screenUsageTable);
        RealmObjectSchema sosTeamMemberTable = schema.get(TableNames.sosTeamMemberTable);
        RealmObjectSchema notificationModelTable = schema.get(TableNames.notificationModelTable);
        RealmObjectSchema userInterestTable = schema.get(TableNames.userInterestTable);
        RealmObjectSchema stickerTable = schema.get(TableNames.stickerTable);
        RealmObjectSchema stickerModelTable = schema.get(TableNames.stickerModelTable);
        RealmObjectSchema communityEventTable = schema.get(TableNames.communityEventTable);
        RealmObjectSchema communityPollTable = schema.get(TableNames.communityPollTable);
        RealmObjectSchema linkTable = schema.get(TableNames.linkTable);
        RealmObjectSchema longTable = schema.get(TableNames.longTable);
        RealmObjectSchema stringTable = schema.get(TableNames.stringTable);
        RealmObjectSchema commPollChoiceTable = schema.get(TableNames.commPollChoiceTable);
        RealmObjectSchema audioTable = schema.get(TableNames.audioTable);
        RealmObjectSchema videoTable = schema.get(TableNames.videoTable);
        RealmObjectSchema imageTable = schema.get(TableNames.imageTable);
        RealmObjectSchema communityPostTable = schema.get(TableNames.communityPostTable);
        RealmObjectSchema popularPostTable = schema.get(TableNames.popularPostTable);
        RealmObjectSchema myCliquePostTable = schema.get(TableNames.myCliquePostTable);
        RealmObjectSchema communityTable = schema.get(TableNames.communityTable);
        RealmObjectSchema popularPostCommentTable = schema.get(TableNames.popularPostCommentTable);
        RealmObjectSchema myCliquePostCommentTable = schema.get(TableNames.myCliquePostCommentTable);
        RealmObjectSchema communityPostCommentTable = schema.get(TableNames.communityPostCommentTable);
        RealmObjectSchema popularC2CTable = schema.get(TableNames.popularC2CTable);
        RealmObjectSchema myCliqueC2CTable = schema.get(TableNames.myCliqueC2CTable);
        RealmObjectSchema communityC2CTable = schema.get(TableNames.communityC2CTable);
        RealmObjectSchema stickerPackTable = schema.get(TableNames.stickerPackTable);
        RealmObjectSchema p2pHistoryTable = schema.get(TableNames.p2pHistoryTable);
        RealmObjectSchema funQuestionTable = schema.get(TableNames.funQuestionTable);
        RealmObjectSchema funQuestionChoiceTable = schema.get(TableNames.funQuestionChoiceTable);

        // Cases fall through so every step after the old version is applied in order.
        switch ((int) oldVersion) {
            // The long version is cast to int for the switch. A version of 0 enters here and runs
            // every step, and 12 runs only the last block. Any value with no matching case, such
            // as 13 or -1, lands on default and leaves the schema untouched.
            case 0:
                // Participant and RoomMessage come first because the RoomChat class built next
                // needs both as the targets of its participants and messages list fields.
                participantTable = ensureParticipantTable(schema, participantTable);
                roomMessageTable = ensureRoomMessageTable(schema, roomMessageTable);
                roomChatTable = ensureRoomChatBaseTable(schema, roomMessageTable, participantTable, roomChatTable);
                // The result is not stored, as no later step links to the screen usage class.
                ensureScreenUsageTable(schema, screenUsageTable);

            case 1:
                // Step 1 builds the first form of Location, keyed by appAccId, and the first form
                // of Attachment. Both are passed to the app account helper because its location
                // and avatar fields link to them, so this order must hold. The SOS team member
                // class in turn links to the app account class, so it comes last.
                locationTable = ensureLocationBaseTable(schema, locationTable);
                attachmentTable = ensureAttachmentTableBase(schema, attachmentTable);
                appAccountTable = ensureAppAccountTable(schema, locationTable, attachmentTable, appAccountTable);
                ensureSosTeamMemberTable(schema, appAccountTable, sosTeamMemberTable);

            case 2:
                // Step 2 upgrades classes from steps 0 and 1: Attachment gains width and height,
                // RoomChat gains any missing fields, and Location is rekeyed from appAccId to a
                // generated numeric id. LightNotification is ensured before NotificationModel
                // because the latter's multilikes list points at it.
                attachmentTable = ensureAttachmentTable(schema, attachmentTable);
                lightNotificationTable = ensureLightNotificationTable(schema, lightNotificationTable);
                // NotificationModel receives the LightNotification schema returned on the line
                // above. When NotificationModel is first created here, that schema is the target
                // of its multilikes list, so the two calls cannot swap places.
                notificationModelTable = ensureNotificationTable(schema, lightNotificationTable, notificationModelTable);
                roomChatTable = ensureRoomChatTable(schema, roomMessageTable, participantTable, roomChatTable);
                ensureUserInterestTable(schema, userInterestTable);
                // A database that came through step 1 already has Location, so this call takes the
                // patch branch that swaps the primary key. A database that starts at version 2
                // with no Location class gets the full current layout at once.
                locationTable = ensureLocationTable(schema, locationTable);
                contactTable = ensureContactTable(schema, contactTable);

            case 3:
                // Step 3 adds a name text field to Location. This call has no hasField guard, so a
                // version 3 Location must not have a name field yet.
                locationTable = locationTable.addField("name", String.class);

            case 4:
                // Steps 4 and 5 rerun helpers from earlier steps. Each helper creates a class only
                // when its schema is null and adds only fields that are absent. A class already in
                // its current shape therefore passes through unchanged, while an older one is
                // brought level.
                contactTable = ensureContactTable(schema, contactTable);
                roomChatTable = ensureRoomChatTable(schema, roomMessageTable, participantTable, roomChatTable);

            case 5:
                // RoomChat is ensured last in this step because it takes the participant and
                // message schemas returned just above as its list targets.
                participantTable = ensureParticipantTable(schema, participantTable);
                roomMessageTable = ensureRoomMessageTable(schema, roomMessageTable);
                roomChatTable = ensureRoomChatTable(schema, roomMessageTable, participantTable, roomChatTable);

            case 6:
                // Step 6 first rechecks the notification, contact and chat classes, then adds the
                // community content classes in dependency order. The string, poll choice and media
                // classes come first. Then come the event, poll and link classes that point at
                // them, then the three post classes, the community class, and finally the comment
                // and C2C classes.
                lightNotificationTable = ensureLightNotificationTable(schema, lightNotificationTable);
                notificationModelTable = ensureNotificationTable(schema, lightNotificationTable, notificationModelTable);
                contactTable = ensureContactTable(schema, contactTable);
                participantTable = ensureParticipantTable(schema, participantTable);
                roomMessageTable = ensureRoomMessageTable(schema, roomMessageTable);
                roomChatTable = ensureRoomChatTable(schema, roomMessageTable, participantTable, roomChatTable);

                // StringModel is created before the event and poll classes because both use it as
                // the target of their invites lists. Location, which the event also needs, comes
                // from earlier steps.
                stringTable = ensureStringModelTable(schema, stringTable);
                communityEventTable = ensureCommunityEventTable(schema, communityEventTable, locationTable, stringTable);
                commPollChoiceTable = ensureCommPollChoiceTable(schema, commPollChoiceTable);
                // The poll takes the CommPollChoice schema from the line above and the StringModel
                // schema ensured at the start of this group.
                communityPollTable = ensureCommunityPollTable(schema, communityPollTable, commPollChoiceTable, stringTable);

                // The audio, video and image classes must exist before LinkModel, whose audio,
                // video and image fields each link to one object of these classes.
                audioTable = ensureAudioModelTable(schema, audioTable);
                videoTable = ensureVideoModelTable(schema, videoTable);
                imageTable = ensureImageModelTable(schema, imageTable);
                // LinkModel receives the three media schemas just created, in audio, video, image
                // order.
                linkTable = ensureLinkModelTable(schema, linkTable, audioTable, videoTable, imageTable);
                longTable = ensureLongModelTable(schema, longTable);
                stickerModelTable = ensureStickerModelTable(schema, stickerModelTable);
                // The three post classes receive the same link targets. Attachment serves both the
                // author avatar and the attachments list. The event, poll, link, Location and
                // LongModel classes follow, and StickerModel is the target of the stickers list.
                communityPostTable = ensureCommunityPostTable(schema, communityPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                popularPostTable = ensurePopularPostTable(schema, popularPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                myCliquePostTable = ensureMyCliquePostTable(schema, myCliquePostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                ensureCommunityModelTable(schema, communityTable);
                // Each comment and C2C class links to Attachment for its avatar and attachments
                // list, to the app account class for its author, and to LinkModel for its links
                // list. appAccountTable here comes either from the schema lookup or from step 1.
                popularPostCommentTable = ensurePopularPostCommentTable(schema, popularPostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                myCliquePostCommentTable = ensureMyCliquePostCommentTable(schema, myCliquePostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                communityPostCommentTable = ensureCommunityPostCommentTable(schema, communityPostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                popularC2CTable = ensurePopularC2CTable(schema, popularC2CTable, attachmentTable,
                        appAccountTable, linkTable);
                myCliqueC2CTable = ensureMyCliqueC2CTable(schema, myCliqueC2CTable, attachmentTable,
                        appAccountTable, linkTable);
                communityC2CTable = ensureCommunityC2CTable(schema, communityC2CTable, attachmentTable,
                        appAccountTable, linkTable);
                // The Sticker class, keyed by id, is separate from StickerModel. StickerModel has
                // no primary key and is the target of the post stickers lists.
                ensureStickerTable(schema, stickerTable);

            case 7:
                // Step 7 moves the post classes to their next layout. Each WithX helper first
                // builds the full base class when its schema is null and then applies its own
                // changes, so a null schema still ends as the complete class.
                communityPostTable = ensureCommunityPostTableWithBanner(schema, communityPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                // PopularPostModel and MyCliquePostModel also gain the self-referencing shared
                // link and its companion fields in this step; the community post class gets only
                // the isBanner and isAuthorDeactivate changes.
                popularPostTable = ensurePopularPostTableWithShared(schema, popularPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                myCliquePostTable = ensureMyCliquePostTableWithShared(schema, myCliquePostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);

            case 8:
                // Step 8 adds the sticker pack class and adds a botName text field to the app
                // account and contact classes.
                ensureStickerPackTable(schema, stickerPackTable);
                // The app account result is stored because step 11 passes it on again. The sticker
                // pack and contact results are not stored, as nothing after this step uses those
                // two schemas.
                appAccountTable = ensureAppAccountTableWithBotName(schema, locationTable, attachmentTable, appAccountTable);
                ensureContactTableWithBotName(schema, contactTable);

            case 9:
                // Step 9 adds the P2PHistory class. It links to no other class, so it needs no
                // earlier schema.
                ensureP2PHistoryTable(schema, p2pHistoryTable);

            case 10:
                // Step 10 deletes stored rows by exact string match: RoomMessage objects whose JID
                // field equals "ana_chat" and RoomChat objects whose jid field equals it, then the
                // same for "maya_chat". The field names differ in case because the two classes
                // define them that way. When nothing matches, deleteAllFromRealm removes nothing.
                // RoomChat is then checked for missing fields.
                realm.where("RoomMessage").equalTo("JID", "ana_chat").findAll().deleteAllFromRealm();
                realm.where("RoomChat").equalTo("jid", "ana_chat").findAll().deleteAllFromRealm();
                realm.where("RoomMessage").equalTo("JID", "maya_chat").findAll().deleteAllFromRealm();
                realm.where("RoomChat").equalTo("jid", "maya_chat").findAll().deleteAllFromRealm();
                ensureRoomChatTable(schema, roomMessageTable, participantTable, roomChatTable);

            case 11:
                // Step 11 reruns the app account, post, comment and C2C helpers. An existing app
                // account class gains followerStatus, friendStatus and isDeactivate where they are
                // missing. The other helpers add isAuthorDeactivate and the shared fields, and
                // drop isBanner, where needed.
                appAccountTable = ensureAppAccountTable(schema, locationTable, attachmentTable, appAccountTable);
                communityPostTable = ensureCommunityPostTableWithBanner(schema, communityPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                popularPostTable = ensurePopularPostTableWithShared(schema, popularPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                myCliquePostTable = ensureMyCliquePostTableWithShared(schema, myCliquePostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable);
                popularPostCommentTable = ensurePopularPostCommentTable(schema, popularPostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                myCliquePostCommentTable = ensureMyCliquePostCommentTable(schema, myCliquePostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                communityPostCommentTable = ensureCommunityPostCommentTable(schema, communityPostCommentTable, attachmentTable,
                        appAccountTable, linkTable);
                popularC2CTable = ensurePopularC2CTable(schema, popularC2CTable, attachmentTable,
                        appAccountTable, linkTable);
                myCliqueC2CTable = ensureMyCliqueC2CTable(schema, myCliqueC2CTable, attachmentTable,
                        appAccountTable, linkTable);
                communityC2CTable = ensureCommunityC2CTable(schema, communityC2CTable, attachmentTable,
                        appAccountTable, linkTable);

            case 12:
                // Step 12 adds fun questions. FunQuestionChoice comes first as the target of the
                // choices list, then FunQuestionModel, which each post class then links to through
                // a funQuestionDTO field.
                funQuestionChoiceTable = ensureFunQuestionChoiceTable(schema, funQuestionChoiceTable);
                funQuestionTable = ensureFunQuestionTable(schema, funQuestionChoiceTable, funQuestionTable);
                // The WithQuestion results are not stored, since no step follows that would read
                // them.
                ensureCommunityPostTableWithQuestion(schema, communityPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable, funQuestionTable);
                ensurePopularPostTableWithQuestion(schema, popularPostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable, funQuestionTable);
                ensureMyCliquePostTableWithQuestion(schema, myCliquePostTable, attachmentTable, communityEventTable,
                        communityPollTable, linkTable, locationTable, longTable, stickerModelTable, funQuestionTable);
                // This is the only break in the switch, so every step from the old version onward
                // runs before control leaves. A later step added to the switch has to sit before
                // this break to run after step 12.
                break;

            // Reached when oldVersion matches no case, such as 13 or higher; the method then
            // changes nothing.
            default:
                break;
        }
    }

    /**
     * Maps each schema class to a name taken from its model class by getSimpleName, so a model
     * class named ScreenUsage yields the class name "ScreenUsage". Renaming a model class changes
     * the name looked up here and used in the create calls. It does not change the literal
     * "RoomMessage" and "RoomChat" strings in step 10.
     */
    static class TableNames {
        static final String screenUsageTable = ScreenUsage.class.getSimpleName();
        static final String appAccountTable = AppAccount.class.getSimpleName();
        static final String sosTeamMemberTable = SosTeamMember.class.getSimpleName();
        static final String notificationModelTable = NotificationModel.class.getSimpleName();
        static final String userInterestTable = UserInterest.class.getSimpleName();
        static final String contactTable = Contact.class.getSimpleName();
        static final String lightNotificationTable = LightNotification.class.getSimpleName();
        static final String roomMessageTable = RoomMessage.class.getSimpleName();
        static final String participantTable = Participant.class.getSimpleName();
        static final String locationTable = Location.class.getSimpleName();
        static final String roomChatTable = RoomChat.class.getSimpleName();
        static final String attachmentTable = Attachment.class.getSimpleName();
        static final String communityPostTable = CommunityPostModel.class.getSimpleName();
        static final String popularPostTable = PopularPostModel.class.getSimpleName();
        static final String myCliquePostTable = MyCliquePostModel.class.getSimpleName();
        static final String communityEventTable = CommunityEventModel.class.getSimpleName();
        static final String communityPollTable = CommunityPollModel.class.getSimpleName();
        static final String linkTable = LinkModel.class.getSimpleName();
        static final String longTable = LongModel.class.getSimpleName();
        static final String stringTable = StringModel.class.getSimpleName();
        static final String commPollChoiceTable = CommPollChoice.class.getSimpleName();
        static final String audioTable = AudioModel.class.getSimpleName();
        static final String videoTable = VideoModel.class.getSimpleName();
        static final String imageTable = ImageModel.class.getSimpleName();
        static final String communityTable = CommunityModel.class.getSimpleName();
        static final String popularPostCommentTable = PopularPostCommentModel.class.getSimpleName();
        static final String myCliquePostCommentTable = MyCliquePostCommentModel.class.getSimpleName();
        static final String communityPostCommentTable = CommunityPostCommentModel.class.getSimpleName();
        static final String popularC2CTable = PopularC2CModel.class.getSimpleName();
        static final String stickerTable = Sticker.class.getSimpleName();
        static final String stickerModelTable = StickerModel.class.getSimpleName();
        static final String myCliqueC2CTable = MyCliqueC2CModel.class.getSimpleName();
        static final String communityC2CTable = CommunityC2CModel.class.getSimpleName();
        static final String stickerPackTable = StickerPack.class.getSimpleName();
        static final String p2pHistoryTable = P2PHistory.class.getSimpleName();
        static final String funQuestionTable = FunQuestionModel.class.getSimpleName();
        static final String funQuestionChoiceTable = FunQuestionChoice.class.getSimpleName();
    }

    /**
     * Creates the StickerPack class when it is missing, with a Long id key, name, type and raw
     * icon bytes. An existing class is returned as it stands.
     */
    private RealmObjectSchema ensureStickerPackTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.stickerPackTable)
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("type", String.class)
                    .addField("iconBytes", byte[].class);
        return table;
    }

    /**
     * Returns an existing contact class unchanged, and only a missing one is built, keyed by a
     * String id. The four flags use primitive boolean, so Realm stores them as required fields
     * that cannot hold null, unlike the boxed Boolean fields used elsewhere.
     */
    private RealmObjectSchema ensureContactTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.contactTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("photoURL", String.class)
                    .addField("email", String.class)
                    .addField("phoneNumber", String.class)
                    .addField("contactUserId", String.class)
                    .addField("status", String.class)
                    .addField("isPenUser", boolean.class)
                    .addField("isInvited", boolean.class)
                    .addField("isFriend", boolean.class)
                    .addField("isCelebrity", boolean.class);
        return table;
    }

    /**
     * Brings Location to its current layout, keyed by a numeric id. A missing class is built
     * whole. An existing one, such as the step 1 form keyed by appAccId, loses that key and gets
     * an id column if it lacks one. It then makes id the key and gains any place, time and
     * bounding-box fields it lacks.
     */
    private RealmObjectSchema ensureLocationTable(RealmSchema schema, RealmObjectSchema table) {
        // A new class gets the current layout directly, with a nullable Long id as its primary
        // key. No counter is needed because the class has no rows yet.
        if (table == null)
            table = schema.create(TableNames.locationTable)
                    .addField("id", Long.class)
                    .addPrimaryKey("id")
                    .addField("appAccId", String.class)
                    .addField("latitude", Double.class)
                    .addField("longitude", Double.class)
                    .addField("address", String.class)
                    .addField("placeId", String.class)
                    .addField("createdAt", String.class)
                    .addField("northEastLongitude", Double.class)
                    .addField("northEastLatitude", Double.class)
                    .addField("southWestLongitude", Double.class)
                    .addField("southWestLatitude", Double.class);
        else {
            // The primary key moves from "appAccId" to "id".
            table.removePrimaryKey();
            // An existing class without id gets the column filled by counting through all its
            // objects, so each row ends with a distinct value, which adding the primary key below
            // requires. With three stored locations, the transform sets ids 1, 2 and 3 in the
            // order it visits them. An empty class gets the column and no values.
            if (!table.hasField("id")) {
                // A one-element array lets the anonymous function raise the counter, since a
                // captured local variable must be effectively final in Java.
                final long[] nextId = {0};
                table.addField("id", Long.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                // Pre-increment makes the first id 1, not 0: nextId starts at 0,
                                // becomes 1, and 1 is stored.
                                obj.set("id", ++nextId[0]);
                            }
                        });
            }
            // Runs whether or not id already existed, because the previous key was removed above.
            // If id was already present, its values must be distinct for this call to succeed.
            table.addPrimaryKey("id");
            // The fields below are nullable Double and String, so rows that existed before read
            // null for each of them.
            if (!table.hasField("placeId"))
                table.addField("placeId", String.class);
            if (!table.hasField("createdAt"))
                table.addField("createdAt", String.class);
            if (!table.hasField("northEastLongitude"))
                table.addField("northEastLongitude", Double.class);
            if (!table.hasField("northEastLatitude"))
                table.addField("northEastLatitude", Double.class);
            if (!table.hasField("southWestLongitude"))
                table.addField("southWestLongitude", Double.class);
            if (!table.hasField("southWestLatitude"))
                table.addField("southWestLatitude", Double.class);
        }
        return table;
    }

    /**
     * A missing UserInterest class is built with a Long id key. An existing class with no primary
     * key gets id as its key. One that already has a key is returned unchanged, whichever field
     * that key is on.
     */
    private RealmObjectSchema ensureUserInterestTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.userInterestTable)
                    .addField("id", Long.class)
                    .addPrimaryKey("id")
                    .addField("category", String.class)
                    .addField("tagName", String.class);
        else if (!table.hasPrimaryKey())
            table.addPrimaryKey("id");
        return table;
    }

    /**
     * Brings RoomChat to its current layout. The class is created only when both the message and
     * the participant schemas are given; if the class is missing and either schema is null,
     * nothing is created and null is returned. For an existing class, each field is added only
     * when absent.
     */
    private RealmObjectSchema ensureRoomChatTable(RealmSchema schema, RealmObjectSchema messagesTable,
                                                  RealmObjectSchema participantsTable, RealmObjectSchema table) {
        if (table == null && messagesTable != null && participantsTable != null)
            table = schema.create(TableNames.roomChatTable)
                    .addField("jid", String.class).addPrimaryKey("jid")
                    .addField("name", String.class)
                    .addField("imageURL", String.class)
                    .addRealmListField("messages", messagesTable)
                    .addRealmListField("participants", participantsTable)
                    .addField("type", int.class)
                    .addField("botName", String.class);
        else if (table != null) {
            // Each field check stands alone, so a class missing any subset of these fields ends
            // with all of them.
            if (!table.hasField("imageURL"))
                table = table.addField("imageURL", String.class);
            if (!table.hasField("type"))
                table = table.addField("type", int.class);
            // The list fields are added only when their target schema is known. With a null target
            // the field is skipped, and a later call with the schema can add it.
            if (!table.hasField("messages"))
                if (messagesTable != null)
                    table = table.addRealmListField("messages", messagesTable);
            if (!table.hasField("participants"))
                if (participantsTable != null)
                    table = table.addRealmListField("participants", participantsTable);
            if (!table.hasField("name"))
                table = table.addField("name", String.class);
            // jid is added before the key check below because a class without a primary key is
            // keyed on jid.
            if (!table.hasField("jid"))
                table = table.addField("jid", String.class);
            if (!table.hasPrimaryKey())
                table = table.addPrimaryKey("jid");
            if (!table.hasField("botName"))
                table = table.addField("botName", String.class);
        }
        return table;
    }

    /**
     * Brings NotificationModel to its current layout; multilikesTable is the LightNotification
     * schema and the target of the multilikes list. An existing class first has secondId, userId
     * and appAccountId turned from numbers into text. It then gains the fields it lacks. Finally,
     * notificationOwnerAppAccountId and multilikes are replaced when their stored type differs.
     */
    private RealmObjectSchema ensureNotificationTable(RealmSchema schema, RealmObjectSchema multilikesTable, RealmObjectSchema table) {
        // A missing class is built with the id fields already as text and multilikes already as a
        // list of LightNotification, so none of the conversions below apply to it.
        if (table == null)
            table = schema.create(TableNames.notificationModelTable)
                    .addField("id", Long.class).addPrimaryKey("id")
                    .addField("secondId", String.class)
                    .addField("createdAt", String.class)
                    .addField("notifText", String.class)
                    .addField("notifType", String.class)
                    .addField("isViewed", Boolean.class)
                    .addField("isRead", Boolean.class)
                    .addField("userName", String.class)
                    .addField("userId", String.class)
                    .addField("userAvatar", String.class)
                    .addField("appAccountId", String.class)
                    .addField("notifDtoId", Long.class)
                    .addField("notificationOwnerAppAccountId", String.class)
                    .addRealmListField("multilikes", multilikesTable)
                    .addField("commId", Long.class)
                    .addField("commTitle", String.class)
                    .addField("notificationActionHandled", Boolean.class);
        else {
            // Numeric id fields are converted to string fields through a temporary column.
            if (!table.getFieldType("secondId").equals(RealmFieldType.STRING)) {
                // Converts a numeric secondId to text through a temporary column. The new column
                // is filled from each object's old value, the old column is removed, and the new
                // one takes its name. A stored 42 becomes "42". getFieldType is called before any
                // hasField check, so secondId must already exist on this path.
                table = table.addField("secondId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                // getLong returns a primitive value, which is boxed here and
                                // turned into decimal text, so a stored -7 becomes "-7".
                                obj.set("secondId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("secondId"))));
                            }
                        })
                        .removeField("secondId")
                        .renameField("secondId_tmp", "secondId");
            }

            // Same temporary-column conversion, applied to userId, so each stored number becomes
            // the matching decimal text.
            if (!table.getFieldType("userId").equals(RealmFieldType.STRING)) {
                table = table.addField("userId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("userId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("userId"))));
                            }
                        })
                        .removeField("userId")
                        .renameField("userId_tmp", "userId");
            }

            // Same conversion for appAccountId. Once a field has been converted, its type reads
            // STRING, so a later call skips the block.
            if (!table.getFieldType("appAccountId").equals(RealmFieldType.STRING)) {
                table = table.addField("appAccountId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("appAccountId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("appAccountId"))));
                            }
                        })
                        .removeField("appAccountId")
                        .renameField("appAccountId_tmp", "appAccountId");
            }

            // Each missing field is added with the type the creation branch uses, so an older
            // class ends with the same set of fields as a newly built one. The checks for userId
            // and appAccountId follow the conversions above, which already required both to exist.
            if (!table.hasField("isViewed"))
                table = table.addField("isViewed", Boolean.class);
            if (!table.hasField("isRead"))
                table = table.addField("isRead", Boolean.class);
            if (!table.hasField("userName"))
                table = table.addField("userName", String.class);
            if (!table.hasField("userId"))
                table = table.addField("userId", String.class);
            if (!table.hasField("userAvatar"))
                table = table.addField("userAvatar", String.class);
            if (!table.hasField("appAccountId"))
                table = table.addField("appAccountId", String.class);
            if (!table.hasField("notifDtoId"))
                table = table.addField("notifDtoId", Long.class);
            if (!table.hasField("notificationOwnerAppAccountId"))
                table = table.addField("notificationOwnerAppAccountId", String.class);
            // multilikesTable must be non-null when the field is absent, which is why the migrate
            // steps ensure LightNotification first.
            if (!table.hasField("multilikes"))
                table = table.addRealmListField("multilikes", multilikesTable);
            if (!table.hasField("commId"))
                table = table.addField("commId", Long.class);
            if (!table.hasField("commTitle"))
                table = table.addField("commTitle", String.class);
            if (!table.hasField("notificationActionHandled"))
                table = table.addField("notificationActionHandled", Boolean.class);

            // When the owner id is not text, the old field is renamed aside, a new String field
            // takes the name, and the renamed field is dropped. No transform runs, so stored
            // values of this field are not carried over, and existing rows read null afterward.
            if (!table.getFieldType("notificationOwnerAppAccountId").equals(RealmFieldType.STRING)) {
                table = table.renameField("notificationOwnerAppAccountId", "notificationOwnerAppAccountId_tmp");
                table.addField("notificationOwnerAppAccountId", String.class);
                table.removeField("notificationOwnerAppAccountId_tmp");
            }

            // Same rename, replace and drop pattern for multilikes when its stored type is not a
            // list. The new list links to LightNotification and starts empty for each existing
            // row.
            if (!table.getFieldType("multilikes").equals(RealmFieldType.LIST)) {
                table = table.renameField("multilikes", "multilikes_tmp");
                table.addRealmListField("multilikes", multilikesTable);
                table.removeField("multilikes_tmp");
            }
        }
        return table;
    }

    /**
     * Brings LightNotification to its current layout. A missing class is created with its four id
     * fields already as text. An existing one has each of those fields converted from number to
     * text when needed, with one temporary column per field. This helper adds no missing fields,
     * so each of the four must already exist on an existing class.
     */
    private RealmObjectSchema ensureLightNotificationTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.lightNotificationTable)
                    .addField("id", Long.class).addPrimaryKey("id")
                    .addField("secondId", String.class)
                    .addField("createdAt", String.class)
                    .addField("userName", String.class)
                    .addField("userId", String.class)
                    .addField("userAvatar", String.class)
                    .addField("appAccountId", String.class)
                    .addField("notificationOwnerAppAccountId", String.class);
        else {
            // The same add, fill, remove and rename sequence as in the NotificationModel helper; a
            // stored 42 becomes "42".
            if (!table.getFieldType("secondId").equals(RealmFieldType.STRING)) {
                table = table.addField("secondId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("secondId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("secondId"))));
                            }
                        })
                        .removeField("secondId")
                        .renameField("secondId_tmp", "secondId");
            }

            if (!table.getFieldType("userId").equals(RealmFieldType.STRING)) {
                table = table.addField("userId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("userId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("userId"))));
                            }
                        })
                        .removeField("userId")
                        .renameField("userId_tmp", "userId");
            }

            if (!table.getFieldType("appAccountId").equals(RealmFieldType.STRING)) {
                table = table.addField("appAccountId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("appAccountId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("appAccountId"))));
                            }
                        })
                        .removeField("appAccountId")
                        .renameField("appAccountId_tmp", "appAccountId");
            }

            // The owner id is converted here with its values carried over through the transform,
            // so a stored 1001 becomes "1001".
            if (!table.getFieldType("notificationOwnerAppAccountId").equals(RealmFieldType.STRING)) {
                table = table.addField("notificationOwnerAppAccountId_tmp", String.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.set("notificationOwnerAppAccountId_tmp",
                                        String.valueOf(Long.valueOf(obj.getLong("notificationOwnerAppAccountId"))));
                            }
                        })
                        .removeField("notificationOwnerAppAccountId")
                        .renameField("notificationOwnerAppAccountId_tmp", "notificationOwnerAppAccountId");
            }
        }
        return table;
    }

    /**
     * Current Attachment layout: the step 1 form plus nullable Integer width and height. An
     * existing class gains only those two fields, and only when they are absent, so it builds on
     * the base form made by ensureAttachmentTableBase.
     */
    private RealmObjectSchema ensureAttachmentTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.attachmentTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("type", String.class)
                    .addField("link", String.class)
                    .addField("size", String.class)
                    .addField("createdAt", String.class)
                    .addField("filename", String.class)
                    .addField("appAccId", String.class)
                    .addField("scale", String.class)
                    .addField("width", Integer.class)
                    .addField("height", Integer.class);
        else {
            // width and height are nullable Integer, so existing attachments read null until new
            // values are written.
            if (!table.hasField("width"))
                table = table.addField("width", Integer.class);
            if (!table.hasField("height"))
                table = table.addField("height", Integer.class);
        }
        return table;
    }

    /**
     * The appAccount field links a team member to one object of the app account class, so that
     * schema must be passed in when the class is created. An existing class only gains
     * loggedAppAccountId.
     */
    private RealmObjectSchema ensureSosTeamMemberTable(RealmSchema schema, RealmObjectSchema appAccountTable, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.sosTeamMemberTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("loggedAppAccountId", String.class)
                    .addRealmObjectField("appAccount", appAccountTable);
        else {
            // Only loggedAppAccountId is patched; a class built by this helper already has the
            // appAccount link.
            if (!table.hasField("loggedAppAccountId"))
                table = table.addField("loggedAppAccountId", String.class);
        }
        return table;
    }

    /**
     * Builds the app account class with links to Location through location and to Attachment
     * through avatar, which is passed as avatarTable. An existing class gains followerStatus,
     * friendStatus and isDeactivate when they are absent.
     */
    private RealmObjectSchema ensureAppAccountTable(RealmSchema schema,
                                                    RealmObjectSchema locationTable,
                                                    RealmObjectSchema avatarTable,
                                                    RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.appAccountTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("name", String.class)
                    .addField("icon", String.class)
                    .addField("type", String.class)
                    .addField("login", String.class)
                    .addField("statusSentence", String.class)
                    .addField("onlineStatus", String.class)
                    .addRealmObjectField("location", locationTable)
                    .addField("createdAt", String.class)
                    .addField("lastActivityAt", String.class)
                    .addField("userSecret", String.class)
                    .addField("commRole", String.class)
                    .addField("birthday", String.class)
                    .addField("phoneNumber", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addField("appId", Long.class)
                    .addField("userId", String.class)
                    .addField("followerStatus", String.class)
                    .addField("friendStatus", String.class)
                    .addField("botName", String.class)
                    .addField("isDeactivate", boolean.class);
        else {
            // botName is not checked here; step 8 adds it through
            // ensureAppAccountTableWithBotName.
            if (!table.hasField("followerStatus"))
                table = table.addField("followerStatus", String.class);
            if (!table.hasField("friendStatus"))
                table = table.addField("friendStatus", String.class);
            if (!table.hasField("isDeactivate"))
                table = table.addField("isDeactivate", boolean.class);
        }
        return table;
    }


    /**
     * When the class is missing, the full build already includes botName. Only an existing class
     * can lack the field, and it gains it here.
     */
    private RealmObjectSchema ensureAppAccountTableWithBotName(RealmSchema schema,
                                                               RealmObjectSchema locationTable,
                                                               RealmObjectSchema avatarTable,
                                                               RealmObjectSchema table) {
        if (table == null)
            table = ensureAppAccountTable(schema, locationTable, avatarTable, null);
        else if (!table.hasField("botName"))
            table = table.addField("botName", String.class);

        return table;
    }

    /**
     * An existing contact class gains a botName text field when it is absent; a missing class is
     * built through ensureContactTable.
     */
    private RealmObjectSchema ensureContactTableWithBotName(RealmSchema schema,
                                                            RealmObjectSchema table) {
        if (table == null)
            table = ensureContactTable(schema, null);
        else if (!table.hasField("botName"))
            table = table.addField("botName", String.class);

        return table;
    }

    /**
     * First form of Attachment, used in step 1. It has the same fields as the current form except
     * width and height, and an existing class is returned unchanged.
     */
    private RealmObjectSchema ensureAttachmentTableBase(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.attachmentTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("type", String.class)
                    .addField("link", String.class)
                    .addField("size", String.class)
                    .addField("createdAt", String.class)
                    .addField("filename", String.class)
                    .addField("appAccId", String.class)
                    .addField("scale", String.class);
        return table;
    }

    /**
     * Creates P2PHistory keyed by a String id, with date held as a nullable Long and penneyAmount
     * as a nullable Integer. An existing class is left as is.
     */
    private RealmObjectSchema ensureP2PHistoryTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.p2pHistoryTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("date", Long.class)
                    .addField("appAccountId", String.class)
                    .addField("userName", String.class)
                    .addField("userAvatarURL", String.class)
                    .addField("penneyAmount", Integer.class)
                    .addField("status", String.class)
                    .addField("loggedAppAccountId", String.class);
        return table;
    }

    /**
     * First form of Location, keyed by appAccId. This allows at most one stored location per
     * appAccId value until step 2 rekeys the class by a numeric id.
     */
    private RealmObjectSchema ensureLocationBaseTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.locationTable)
                    .addField("appAccId", String.class).addPrimaryKey("appAccId")
                    .addField("latitude", Double.class)
                    .addField("longitude", Double.class)
                    .addField("address", String.class);
        return table;
    }

    /**
     * Creates ScreenUsage keyed by realmId. timeUsage and the day, month, year and sessions
     * counters are primitives, so they are required and cannot hold null.
     */
    private RealmObjectSchema ensureScreenUsageTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.screenUsageTable)
                    .addField("realmId", String.class).addPrimaryKey("realmId")
                    .addField("appAccId", String.class)
                    .addField("title", String.class)
                    .addField("subTitle", String.class)
                    .addField("timeUsage", long.class)
                    .addField("day", int.class)
                    .addField("month", int.class)
                    .addField("year", int.class)
                    .addField("sessions", int.class)
                    .addField("extra", String.class);
        return table;
    }

    /**
     * First form of RoomChat, without imageURL and botName, which ensureRoomChatTable adds later.
     * Both list targets are passed straight to addRealmListField.
     */
    private RealmObjectSchema ensureRoomChatBaseTable(RealmSchema schema, RealmObjectSchema messagesTable,
                                                      RealmObjectSchema participantsTable, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.roomChatTable)
                    .addField("jid", String.class).addPrimaryKey("jid")
                    .addField("name", String.class)
                    .addRealmListField("messages", messagesTable)
                    .addRealmListField("participants", participantsTable)
                    .addField("type", int.class);
        return table;
    }

    /**
     * Creates RoomMessage keyed by a String id. The chat id field is named JID in capitals, and
     * the step 10 query matches on that name.
     */
    private RealmObjectSchema ensureRoomMessageTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.roomMessageTable)
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("body", String.class)
                    .addField("JID", String.class)
                    .addField("isSeen", Boolean.class)
                    .addField("isGroup", Boolean.class)
                    .addField("timestamp", long.class)
                    .addField("status", int.class)
                    .addField("type", int.class)
                    .addField("phoneNumber", String.class);
        return table;
    }

    /**
     * Creates Participant with id and nick and no primary key, so rows with equal ids can coexist.
     * RoomChat reaches these objects through its participants list.
     */
    private RealmObjectSchema ensureParticipantTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.participantTable)
                    .addField("id", String.class)
                    .addField("nick", String.class);
        return table;
    }

    /**
     * Base layout for CommunityPostModel, used only when the class is missing. authorAvatar links
     * to one Attachment and attachments to a list of them. atts is a list of LongModel and
     * stickers a list of StickerModel. The WithBanner and WithQuestion helpers build on this
     * layout.
     */
    private RealmObjectSchema ensureCommunityPostTable(RealmSchema schema, RealmObjectSchema table,
                                                       RealmObjectSchema attachmentsTable,
                                                       RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                       RealmObjectSchema linksTable,
                                                       RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = schema.create(TableNames.communityPostTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("header", String.class)
                    .addField("subTitle", String.class)
                    .addField("text", String.class)
                    .addField("type", String.class)
                    .addField("createdAt", long.class)
                    .addField("commTitle", String.class)
                    .addField("commIcon", String.class)
                    .addField("commId", String.class)
                    .addField("likes", Long.class)
                    .addField("comments", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addRealmObjectField("authorAvatar", attachmentsTable)
                    .addRealmListField("attachments", attachmentsTable)
                    .addRealmObjectField("event", eventTable)
                    .addRealmObjectField("poll", pollTable)
                    .addRealmListField("links", linksTable)
                    .addRealmObjectField("location", locationTable)
                    .addField("forumId", String.class)
                    .addField("topicId", String.class)
                    .addField("views", Long.class)
                    .addField("isPinned", Boolean.class)
                    .addField("isBehalfOfAuthor", Boolean.class)
                    .addField("postType", String.class)
                    .addRealmListField("atts", attsTable)
                    .addRealmListField("stickers", stickersTable)
                    .addField("isAuthorDeactivate", boolean.class);
        return table;
    }

    /**
     * Handles both a new and an existing class. A missing one is built by the base helper; then,
     * either way, isBanner is removed if present and isAuthorDeactivate is added if absent. A
     * freshly built class already has isAuthorDeactivate, so that check then does nothing.
     */
    private RealmObjectSchema ensureCommunityPostTableWithBanner(RealmSchema schema, RealmObjectSchema table,
                                                                 RealmObjectSchema attachmentsTable,
                                                                 RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                                 RealmObjectSchema linksTable,
                                                                 RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = ensureCommunityPostTable(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        // Removing the field drops its stored value from every post in the class.
        if (table.hasField("isBanner"))
            table = table.removeField("isBanner");

        // Added as a primitive boolean, so the field is required and cannot hold null.
        if (!table.hasField("isAuthorDeactivate"))
            table=table.addField("isAuthorDeactivate",boolean.class);

        return table;
    }

    /**
     * Final community post layout. It ensures the class through WithBanner when missing, then adds
     * funQuestionDTO, a link to one FunQuestionModel, when absent. funQuestionTable must therefore
     * be ensured before this call, as step 12 does.
     */
    private RealmObjectSchema ensureCommunityPostTableWithQuestion(RealmSchema schema, RealmObjectSchema table,
                                                                   RealmObjectSchema attachmentsTable,
                                                                   RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                                   RealmObjectSchema linksTable,
                                                                   RealmObjectSchema locationTable, RealmObjectSchema attsTable,
                                                                   RealmObjectSchema stickersTable, RealmObjectSchema funQuestionTable) {
        if (table == null)
            table = ensureCommunityPostTableWithBanner(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        // The check keeps repeated runs from adding the link twice.
        if (!table.hasField("funQuestionDTO"))
            table = table.addRealmObjectField("funQuestionDTO", funQuestionTable);

        return table;
    }

    /**
     * Base layout for PopularPostModel: the community post layout plus an accountId text field.
     */
    private RealmObjectSchema ensurePopularPostTable(RealmSchema schema, RealmObjectSchema table,
                                                     RealmObjectSchema attachmentsTable,
                                                     RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                     RealmObjectSchema linksTable,
                                                     RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = schema.create(TableNames.popularPostTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("header", String.class)
                    .addField("subTitle", String.class)
                    .addField("text", String.class)
                    .addField("type", String.class)
                    .addField("createdAt", long.class)
                    .addField("commTitle", String.class)
                    .addField("commIcon", String.class)
                    .addField("commId", String.class)
                    .addField("likes", Long.class)
                    .addField("comments", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addRealmObjectField("authorAvatar", attachmentsTable)
                    .addRealmListField("attachments", attachmentsTable)
                    .addRealmObjectField("event", eventTable)
                    .addRealmObjectField("poll", pollTable)
                    .addRealmListField("links", linksTable)
                    .addRealmObjectField("location", locationTable)
                    .addField("forumId", String.class)
                    .addField("topicId", String.class)
                    .addField("views", Long.class)
                    .addField("isPinned", Boolean.class)
                    .addField("isBehalfOfAuthor", Boolean.class)
                    .addField("postType", String.class)
                    .addRealmListField("atts", attsTable)
                    .addField("accountId", String.class)
                    .addRealmListField("stickers", stickersTable)
                    .addField("isAuthorDeactivate", boolean.class);
        return table;
    }

    /**
     * Applies the sharing layout to PopularPostModel, building the base class first when it is
     * missing. Besides dropping isBanner and adding isAuthorDeactivate, it adds shared, sharedId
     * and sharedType when they are absent.
     */
    private RealmObjectSchema ensurePopularPostTableWithShared(RealmSchema schema, RealmObjectSchema table,
                                                               RealmObjectSchema attachmentsTable,
                                                               RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                               RealmObjectSchema linksTable,
                                                               RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = ensurePopularPostTable(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        if (table.hasField("isBanner"))
            table=table.removeField("isBanner");

        // shared links the class to itself, so a popular post object can point at one other
        // popular post object. sharedId and sharedType are added alongside it.
        if (!table.hasField("shared"))
            table=table.addRealmObjectField("shared",table);

        if (!table.hasField("sharedId"))
            table=table.addField("sharedId",Long.class);

        if (!table.hasField("sharedType"))
            table=table.addField("sharedType",String.class);

        if (!table.hasField("isAuthorDeactivate"))
            table=table.addField("isAuthorDeactivate",boolean.class);

        return table;
    }

    /**
     * Last popular post layout. A missing class goes through WithShared and the base build before
     * funQuestionDTO is added.
     */
    private RealmObjectSchema ensurePopularPostTableWithQuestion(RealmSchema schema, RealmObjectSchema table,
                                                                 RealmObjectSchema attachmentsTable,
                                                                 RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                                 RealmObjectSchema linksTable,
                                                                 RealmObjectSchema locationTable, RealmObjectSchema attsTable,
                                                                 RealmObjectSchema stickersTable, RealmObjectSchema funQuestionTable) {
        if (table == null)
            table = ensurePopularPostTableWithShared(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        if (!table.hasField("funQuestionDTO"))
            table = table.addRealmObjectField("funQuestionDTO", funQuestionTable);

        return table;
    }

    /**
     * Base layout for MyCliquePostModel, field for field the same as the popular post base,
     * including accountId.
     */
    private RealmObjectSchema ensureMyCliquePostTable(RealmSchema schema, RealmObjectSchema table,
                                                      RealmObjectSchema attachmentsTable,
                                                      RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                      RealmObjectSchema linksTable,
                                                      RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = schema.create(TableNames.myCliquePostTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("header", String.class)
                    .addField("subTitle", String.class)
                    .addField("text", String.class)
                    .addField("type", String.class)
                    .addField("createdAt", long.class)
                    .addField("commTitle", String.class)
                    .addField("commIcon", String.class)
                    .addField("commId", String.class)
                    .addField("likes", Long.class)
                    .addField("comments", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addRealmObjectField("authorAvatar", attachmentsTable)
                    .addRealmListField("attachments", attachmentsTable)
                    .addRealmObjectField("event", eventTable)
                    .addRealmObjectField("poll", pollTable)
                    .addRealmListField("links", linksTable)
                    .addRealmObjectField("location", locationTable)
                    .addField("forumId", String.class)
                    .addField("topicId", String.class)
                    .addField("views", Long.class)
                    .addField("isPinned", Boolean.class)
                    .addField("isBehalfOfAuthor", Boolean.class)
                    .addField("postType", String.class)
                    .addRealmListField("atts", attsTable)
                    .addField("accountId", String.class)
                    .addRealmListField("stickers", stickersTable)
                    .addField("isAuthorDeactivate", boolean.class);
        return table;
    }


    /**
     * Same sharing changes as the popular post helper, applied to MyCliquePostModel; shared again
     * links the class to itself.
     */
    private RealmObjectSchema ensureMyCliquePostTableWithShared(RealmSchema schema, RealmObjectSchema table,
                                                                RealmObjectSchema attachmentsTable,
                                                                RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                                RealmObjectSchema linksTable,
                                                                RealmObjectSchema locationTable, RealmObjectSchema attsTable, RealmObjectSchema stickersTable) {
        if (table == null)
            table = ensureMyCliquePostTable(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        if (table.hasField("isBanner"))
            table=table.removeField("isBanner");

        if (!table.hasField("shared"))
            table=table.addRealmObjectField("shared",table);

        if (!table.hasField("sharedId"))
            table=table.addField("sharedId",Long.class);

        if (!table.hasField("sharedType"))
            table=table.addField("sharedType",String.class);

        if (!table.hasField("isAuthorDeactivate"))
            table=table.addField("isAuthorDeactivate",boolean.class);

        return table;
    }

    /**
     * Adds the funQuestionDTO link to MyCliquePostModel, building the class through WithShared
     * first when it is missing.
     */
    private RealmObjectSchema ensureMyCliquePostTableWithQuestion(RealmSchema schema, RealmObjectSchema table,
                                                                  RealmObjectSchema attachmentsTable,
                                                                  RealmObjectSchema eventTable, RealmObjectSchema pollTable,
                                                                  RealmObjectSchema linksTable,
                                                                  RealmObjectSchema locationTable, RealmObjectSchema attsTable,
                                                                  RealmObjectSchema stickersTable, RealmObjectSchema funQuestionTable) {
        if (table == null)
            table = ensureMyCliquePostTableWithShared(schema, table, attachmentsTable, eventTable, pollTable,
                    linksTable, locationTable, attsTable, stickersTable);

        if (!table.hasField("funQuestionDTO"))
            table = table.addRealmObjectField("funQuestionDTO", funQuestionTable);

        return table;
    }

    /**
     * Creates CommunityEventModel with no primary key. location links to one Location object and
     * invites is a list of StringModel, so both schemas must exist first. An existing class is
     * returned unchanged.
     */
    private RealmObjectSchema ensureCommunityEventTable(RealmSchema schema, RealmObjectSchema table,
                                                        RealmObjectSchema locationTable, RealmObjectSchema invitesTable) {
        if (table == null)
            table = schema.create(TableNames.communityEventTable)
                    .addField("id", Long.class)
                    .addField("type", String.class)
                    .addField("name", String.class)
                    .addField("photo", String.class)
                    .addField("description", String.class)
                    .addField("eventDate", String.class)
                    .addField("appAccId", String.class)
                    .addRealmObjectField("location", locationTable)
                    .addRealmListField("invites", invitesTable)
                    .addField("isAllLikers", Boolean.class)
                    .addField("members", Long.class)
                    .addField("membersNotSure", Long.class)
                    .addField("status", String.class);
        return table;
    }

    /**
     * StringModel wraps one nullable text value and has no primary key; the event and poll invites
     * lists point at it.
     */
    private RealmObjectSchema ensureStringModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.stringTable)
                    .addField("value", String.class);
        return table;
    }

    /**
     * LongModel wraps one nullable Long and has no primary key; the post classes' atts lists point
     * at it.
     */
    private RealmObjectSchema ensureLongModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.longTable)
                    .addField("value", Long.class);
        return table;
    }

    /**
     * Creates CommunityPollModel. choices is a list of CommPollChoice and invites a list of
     * StringModel, so both must exist before this call. The flags are nullable Boolean.
     */
    private RealmObjectSchema ensureCommunityPollTable(RealmSchema schema, RealmObjectSchema table,
                                                       RealmObjectSchema choicesTable, RealmObjectSchema invitesTable) {
        if (table == null)
            table = schema.create(TableNames.communityPollTable)
                    .addField("id", Long.class)
                    .addField("type", String.class)
                    .addField("question", String.class)
                    .addField("photo", String.class)
                    .addField("isExpirable", Boolean.class)
                    .addField("expired", Boolean.class)
                    .addField("expiredAt", String.class)
                    .addField("appAccId", String.class)
                    .addRealmListField("choices", choicesTable)
                    .addField("appAccChoiceId", String.class)
                    .addRealmListField("invites", invitesTable)
                    .addField("isAllLikers", Boolean.class);
        return table;
    }

    /**
     * CommPollChoice stores commPollId, members and percent as primitives, so they are required.
     * Its id is a nullable String and not a primary key.
     */
    private RealmObjectSchema ensureCommPollChoiceTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.commPollChoiceTable)
                    .addField("commPollId", long.class)
                    .addField("text", String.class)
                    .addField("members", long.class)
                    .addField("percent", int.class)
                    .addField("id", String.class);
        return table;
    }

    /**
     * Creates LinkModel, which links to at most one audio, one video and one image object, so
     * those three schemas must be ensured first. An existing class is returned unchanged.
     */
    private RealmObjectSchema ensureLinkModelTable(RealmSchema schema, RealmObjectSchema table,
                                                   RealmObjectSchema audioTable, RealmObjectSchema videoTable,
                                                   RealmObjectSchema imageTable) {
        if (table == null)
            table = schema.create(TableNames.linkTable)
                    .addField("id", Long.class)
                    .addRealmObjectField("audio", audioTable)
                    .addRealmObjectField("video", videoTable)
                    .addRealmObjectField("image", imageTable)
                    .addField("originalUrl", String.class)
                    .addField("host", String.class)
                    .addField("isEmbedded", Boolean.class)
                    .addField("lastAccessedAt", String.class)
                    .addField("url", String.class)
                    .addField("title", String.class)
                    .addField("type", String.class)
                    .addField("description", String.class)
                    .addField("siteName", String.class)
                    .addField("locale", String.class)
                    .addField("hashSum", String.class)
                    .addField("accountChannelId", String.class);
        return table;
    }

    /**
     * The audio class holds URL, secure URL and type text. The video and image classes below add
     * primitive int width and height.
     */
    private RealmObjectSchema ensureAudioModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.audioTable)
                    .addField("url", String.class)
                    .addField("secureUrl", String.class)
                    .addField("type", String.class);
        return table;
    }

    private RealmObjectSchema ensureVideoModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.videoTable)
                    .addField("url", String.class)
                    .addField("secureUrl", String.class)
                    .addField("type", String.class)
                    .addField("width", int.class)
                    .addField("height", int.class);
        return table;
    }

    private RealmObjectSchema ensureImageModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.imageTable)
                    .addField("url", String.class)
                    .addField("secureUrl", String.class)
                    .addField("type", String.class)
                    .addField("width", int.class)
                    .addField("height", int.class);
        return table;
    }

    /**
     * Creates CommunityModel keyed by a String id. isConfirmed is a required primitive, while
     * unreadPosts and appId are nullable Long.
     */
    private RealmObjectSchema ensureCommunityModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.communityTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("icon", String.class)
                    .addField("logo", String.class)
                    .addField("description", String.class)
                    .addField("type", String.class)
                    .addField("memberRole", String.class)
                    .addField("memberStatus", String.class)
                    .addField("unreadPosts", Long.class)
                    .addField("appId", Long.class)
                    .addField("isConfirmed", boolean.class)
                    .addField("accountId", String.class);
        return table;
    }

    /**
     * Comment layout for popular posts. avatarTable is the Attachment schema, used both for avatar
     * and for the attachments list, and authorTable is the app account schema. postId is a text
     * field rather than a link, and c2cCount is a nullable count. An existing class only gains
     * isAuthorDeactivate.
     */
    private RealmObjectSchema ensurePopularPostCommentTable(RealmSchema schema, RealmObjectSchema table,
                                                            RealmObjectSchema avatarTable,
                                                            RealmObjectSchema authorTable,
                                                            RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.popularPostCommentTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("postId", String.class)
                    .addField("c2cCount", Long.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            // The added field is a required primitive boolean; the same patch appears in each
            // comment and C2C helper.
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * Same comment layout and the same isAuthorDeactivate patch, applied to
     * MyCliquePostCommentModel.
     */
    private RealmObjectSchema ensureMyCliquePostCommentTable(RealmSchema schema, RealmObjectSchema table,
                                                             RealmObjectSchema avatarTable,
                                                             RealmObjectSchema authorTable,
                                                             RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.myCliquePostCommentTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("postId", String.class)
                    .addField("c2cCount", Long.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * Same layout and patch again, applied to CommunityPostCommentModel.
     */
    private RealmObjectSchema ensureCommunityPostCommentTable(RealmSchema schema, RealmObjectSchema table,
                                                              RealmObjectSchema avatarTable,
                                                              RealmObjectSchema authorTable,
                                                              RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.communityPostCommentTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("postId", String.class)
                    .addField("c2cCount", Long.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * C2C layout for popular content. It is the comment layout with commentId in place of postId
     * and without c2cCount. An existing class only gains isAuthorDeactivate.
     */
    private RealmObjectSchema ensurePopularC2CTable(RealmSchema schema, RealmObjectSchema table,
                                                    RealmObjectSchema avatarTable,
                                                    RealmObjectSchema authorTable,
                                                    RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.popularC2CTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("commentId", String.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * Same C2C layout and patch, applied to MyCliqueC2CModel.
     */
    private RealmObjectSchema ensureMyCliqueC2CTable(RealmSchema schema, RealmObjectSchema table,
                                                     RealmObjectSchema avatarTable,
                                                     RealmObjectSchema authorTable,
                                                     RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.myCliqueC2CTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("commentId", String.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * Same C2C layout and patch, applied to CommunityC2CModel.
     */
    private RealmObjectSchema ensureCommunityC2CTable(RealmSchema schema, RealmObjectSchema table,
                                                      RealmObjectSchema avatarTable,
                                                      RealmObjectSchema authorTable,
                                                      RealmObjectSchema linksTable) {
        if (table == null) {
            table = schema.create(TableNames.communityC2CTable)
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addRealmObjectField("avatar", avatarTable)
                    .addRealmObjectField("author", authorTable)
                    .addField("authorId", String.class)
                    .addField("authorName", String.class)
                    .addField("authorIcon", String.class)
                    .addField("createdAt", long.class)
                    .addField("likes", Long.class)
                    .addField("isLiked", Boolean.class)
                    .addRealmListField("attachments", avatarTable)
                    .addRealmListField("links", linksTable)
                    .addField("commentId", String.class)
                    .addField("isAuthorDeactivate", boolean.class);
        } else {
            if (!table.hasField("isAuthorDeactivate"))
                table = table.addField("isAuthorDeactivate", boolean.class);
        }
        return table;
    }

    /**
     * Creates Sticker keyed by a Long id, with the image held as raw bytes.
     */
    private RealmObjectSchema ensureStickerTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.stickerTable)
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("packId", Long.class)
                    .addField("name", String.class)
                    .addField("packName", String.class)
                    .addField("type", String.class)
                    .addField("image", byte[].class);
        return table;
    }

    /**
     * StickerModel has the same fields as Sticker but no primary key, so several rows may share
     * one id.
     */
    private RealmObjectSchema ensureStickerModelTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.stickerModelTable)
                    .addField("id", Long.class)
                    .addField("packId", Long.class)
                    .addField("name", String.class)
                    .addField("packName", String.class)
                    .addField("type", String.class)
                    .addField("image", byte[].class);
        return table;
    }

    /**
     * Creates FunQuestionModel without a primary key. choices is a list of FunQuestionChoice, so
     * that schema must be created first, and choiceId is a nullable Long.
     */
    private RealmObjectSchema ensureFunQuestionTable(RealmSchema schema, RealmObjectSchema choicesTable, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.funQuestionTable)
                    .addField("id", Long.class)
                    .addField("question", String.class)
                    .addRealmListField("choices", choicesTable)
                    .addField("choiceId", Long.class);
        return table;
    }

    /**
     * Creates FunQuestionChoice with a nullable Long id, choice and answer text, and no primary
     * key.
     */
    private RealmObjectSchema ensureFunQuestionChoiceTable(RealmSchema schema, RealmObjectSchema table) {
        if (table == null)
            table = schema.create(TableNames.funQuestionChoiceTable)
                    .addField("id", Long.class)
                    .addField("choice", String.class)
                    .addField("answer", String.class);
        return table;
    }

    /**
     * Any two DatabaseMigration objects compare equal, since the class has no fields that could
     * tell them apart.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof DatabaseMigration);
    }

    /**
     * Matches equals: each instance returns the class object's hash, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return DatabaseMigration.class.hashCode();
    }
}
