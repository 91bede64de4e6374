/*
 * Feeds a RecyclerView chat history list where position 0 is a fixed first row built from messages
 * stored under a fixed chat id, and each later position shows one RoomChat from visibleChats. The
 * item count is therefore one more than the list size, and getRoomChat shifts the position down by
 * one. Chat rows get a display name and avatar from Realm contacts or the chat's own fields, show
 * the last message's time and preview, and turn blue while that message is unseen. roomChats holds
 * the full set and visibleChats the subset shown; setChats replaces both and filterChats rebuilds
 * only visibleChats, and each then sorts newest first and redraws.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renvolia.android.R;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.JidUtils;
import net.renvolia.android.utils.Logger;

import transformations.CircleTransform;

public class ChatListAdapter extends BaseListAdapter {

    /**
     * Full set of chats that filterChats searches. setChats assigns the same list object to both
     * fields, so sorting visibleChats then also reorders this one.
     */
    private ArrayList<RoomChat> roomChats;
    /**
     * Chats currently shown, in display order from position 1. filterChats replaces it with a new
     * list holding only the matches.
     */
    private ArrayList<RoomChat> visibleChats;
    private Context context;
    /**
     * Opened in the constructor and kept for the adapter's lifetime, for contact lookups during
     * binding.
     */
    private Realm realm;

    public ChatListAdapter(Context context, ArrayList<RoomChat> visibleChats) {
        this.context = context;
        // The default configuration is set before getDefaultInstance, so the instance opened next
        // uses the app's configuration.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(context));
        realm = Realm.getDefaultInstance();
        // The given list is shown as passed, unsorted, until setChats or filterChats runs.
        this.roomChats = visibleChats;
        this.visibleChats = visibleChats;
    }

    /**
     * Caches the row's views so binding needs no lookups. Both row types use the same layout and
     * fields.
     */
    public static class RoomChatViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView messageText;
        public TextView dateText;
        public ImageView avatarImage;
        public ImageView checkImage;

        public RoomChatViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.contactName);
            messageText = (TextView) v.findViewById(R.id.message);
            dateText = (TextView) v.findViewById(R.id.dateItem);
            avatarImage = (ImageView) v.findViewById(R.id.imageContact);
            checkImage = (ImageView) v.findViewById(R.id.checkItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindChatRow(((RoomChatViewHolder) holder), position);
    }

    public RoomChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);

        return new RoomChatViewHolder(v);
    }

    /**
     * Dispatches on the holder's view type, which getItemViewType sets to 0 for position 0 and 1
     * for all others. A null holder is only logged and the row stays unbound.
     */
    public void bindChatRow(RoomChatViewHolder holder, int position) {
        if (holder == null) {
            Logger.e("ChatListAdapter", "onBindViewHolder: null holder view");
        } else {
            switch (holder.getItemViewType()) {
                case 0:
                    bindPenelopeRow(holder);
                    break;
                case 1:
                    bindChatRowData(holder, position);
                    break;
            }
        }
    }

    /**
     * Resolves name and avatar by chat kind. Type 10000 uses the chat's own name and image, and a
     * chat with a bot name also uses its own fields. Any other chat looks up the contact whose
     * user id is the other party's id before the first '@', and falls back to the chat's fields
     * when no contact is found.
     */
    private void bindChatRowData(RoomChatViewHolder holder, int position) {
        RoomChat roomChat = getRoomChat(position);
        String photoUrl = null;
        if (roomChat != null) {
            if (roomChat.getType() == 10000) {
                //Set group name
                holder.nameText.setText(roomChat.getName());
                // An empty image URL becomes null, so an empty string is never passed on as a URL.
                photoUrl = !TextUtils.isEmpty(roomChat.getImageURL()) ? roomChat.getImageURL() : null;
            } else {
                if (roomChat.getBotName() != null) {
                    holder.nameText.setText(roomChat.getName());
                    photoUrl = roomChat.getImageURL();
                } else {
                    // For an id such as 42@host the lookup key is 42.
                    String userId = AppUtils.getOtherUserId(context, roomChat.getJid()).split("@")[0];
                    Contact contact = ContactRealmUtils.findContactByUserId(userId, realm);
                    String name;
                    if (contact == null) {
                        name = roomChat.getName();
                        photoUrl = roomChat.getImageURL();
                    } else {
                        name = contact.getName();
                        photoUrl = contact.getPhotoURL();
                    }
                    holder.nameText.setText(name);
                }
            }

            // Only the last message in the list drives the date, the colors and the preview.
            if (roomChat.getMessages().size() > 0) {
                holder.dateText.setText(
                        AppUtils.formatTimestamp(context, ((RoomMessage) roomChat.getMessages().get(roomChat.getMessages().size() - 1)).getTimestamp(), true));

                // Both branches set all three colors because a recycled holder keeps the colors of
                // the row it last showed.
                if (!((RoomMessage) roomChat.getMessages().get(roomChat.getMessages().size() - 1)).isSeen()) {
                    holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.getContext(), R.color.baby_blue));
                    holder.messageText.setTextColor(ContextCompat.getColor(holder.nameText.getContext(), R.color.baby_blue));
                    holder.dateText.setTextColor(ContextCompat.getColor(holder.nameText.getContext(), R.color.baby_blue));
                } else {
                    holder.nameText.setTextColor(Color.WHITE);
                    holder.messageText.setTextColor(Color.WHITE);
                    holder.dateText.setTextColor(Color.WHITE);
                }

                String body = ((RoomMessage) roomChat.getMessages().get(roomChat.getMessages().size() - 1)).getBody();

                // Type 10001 shows the preview alone. Every other type prefixes it with the
                // sender, resolved from the message's normalized phone number to a contact name,
                // or left as the number when no contact matches.
                if (roomChat.getType() == 10001) {
                    String rawBody = AppUtils.getMessagePreview(context, body);

                    // When getMessagePreview yields nothing, the raw body is rendered through the
                    // emoticon builder at 20 by 20 instead.
                    if (!TextUtils.isEmpty(rawBody)) {
                        holder.messageText.setText(String.format("%s", rawBody));
                    } else {
                        holder.messageText.setText(EmoticonsManager.buildChatSpannable(body, holder.messageText.getContext(), 20, 20));
                    }
                } else {
                    String phoneNumber = JidUtils.normalizePhone(((RoomMessage) roomChat.getMessages().get(roomChat.getMessages().size() - 1)).getPhoneNumber());
                    Contact user = ContactRealmUtils.getContactByPhone(phoneNumber, realm);

                    String name = (user != null) ? user.getName() : phoneNumber;

                    // When the resolved name equals the stored user id, the stored user name is
                    // shown in its place.
                    if (TextUtils.equals(PenPreferences.getPenUserId(context), name)) {
                        name = PenPreferences.getUserName(context);
                    }
                    String rawBody = AppUtils.getMessagePreview(context, body);

                    if (!TextUtils.isEmpty(rawBody)) {
                        holder.messageText.setText(String.format("%s: %s", name, rawBody));
                    } else {
                        holder.messageText.setText(EmoticonsManager.buildChatSpannable(String.format("%s: %s", name, body), holder.messageText.getContext(), 20, 20));
                    }
                }
            } else {
                // A chat with no messages shows the placeholder text and clears any date left by a
                // recycled row.
                holder.messageText.setText(R.string.no_messages);
                holder.dateText.setText("");
            }
        }

        // Runs even when no URL was found. The default avatar is the placeholder and also the
        // image shown when loading fails; the result is cropped to 200 by 200 and drawn as a
        // circle.
        Picasso.with(holder.avatarImage.getContext())
                .load(AppUtils.appendWithoutScale(photoUrl, "&scale=200x200"))
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .error(R.drawable.default_avatar)
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform())
                .into(holder.avatarImage);
    }

    /**
     * Uses the last stored message for the time and preview. The text is always white because no
     * seen state is checked here, and the avatar and name come from fixed resources.
     */
    private void bindPenelopeRow(RoomChatViewHolder holder) {
        ArrayList<ChatMessage> tempMessage = DbHandler.getInstance(context.getApplicationContext()).getChatMessages("penelope_chat");

        if (tempMessage.size() > 0) {
            // The stored time is a string of epoch milliseconds; it must parse as a long or
            // binding throws.
            holder.dateText.setText(AppUtils.formatDateTime(context, Long.valueOf(Long.parseLong(tempMessage.get(tempMessage.size() - 1).getTime())), false));
            holder.nameText.setTextColor(Color.WHITE);
            holder.messageText.setTextColor(Color.WHITE);
            holder.dateText.setTextColor(Color.WHITE);

            // The cast assumes the last stored message is a TextMessage.
            String body = ((TextMessage) tempMessage.get(tempMessage.size() - 1)).getMessage();
            String rawBody = AppUtils.getMessagePreview(context, body);

            if (!TextUtils.isEmpty(rawBody)) {
                holder.messageText.setText(String.format("%s", rawBody));
            } else {
                holder.messageText.setText(EmoticonsManager.buildChatSpannable(body, holder.messageText.getContext(), 20, 20));
            }
        } else {
            holder.messageText.setText(R.string.no_messages);
            holder.dateText.setText("");
        }

        Picasso.with(holder.avatarImage.getContext()).load(R.drawable.penelope).resize(200, 200).centerCrop().onlyScaleDown().transform(new CircleTransform()).into(holder.avatarImage);
        holder.nameText.setText(R.string.penelope);
    }

    @Override
    public int getItemCount() {
        // One extra item for the fixed first row; with a null list only that row is shown.
        return visibleChats != null ? visibleChats.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public RoomChat getRoomChat(int position) {
        // Subtracts one for the fixed row, so position 0 must never reach here.
        return visibleChats.get(position - 1);
    }

    private void sortAndNotify() {
        sortByLastMessage();
        super.notifyDataSetChanged();
    }

    private void sortByLastMessage() {
        // Orders chats newest first by the timestamp of their last message. A chat with no
        // messages counts as timestamp 0 and sinks to the end, and a pair involving a null chat or
        // null message list compares as equal. Example: last timestamps 500 and 900 give 1 for
        // (500, 900), so the 900 chat sorts first.
        Comparator<RoomChat> comparator = new Comparator<RoomChat>() {
            @Override
            public int compare(RoomChat o1, RoomChat o2) {
                if (o1 != null && o1.getMessages() != null && o2 != null && o2.getMessages() != null) {
                    long o1Timestamp = 0;
                    long o2Timestamp = 0;
                    if (o1.getMessages().size() > 0) {
                        o1Timestamp = ((RoomMessage) o1.getMessages().get(o1.getMessages().size() - 1)).getTimestamp();
                    }

                    if (o2.getMessages().size() > 0) {
                        o2Timestamp = ((RoomMessage) o2.getMessages().get(o2.getMessages().size() - 1)).getTimestamp();
                    }

                    // Yields only -1, 0 or 1, so the cast to int cannot overflow the way a
                    // subtraction of two timestamps could.
                    return (int) (o1Timestamp == o2Timestamp ? 0 : (o1Timestamp < o2Timestamp ? 1 : -1));
                }

                return 0;
            }
        };
        // The sort is in place, so when visibleChats and roomChats are the same object both change
        // order.
        Collections.sort(visibleChats, comparator);
    }

    public void setChats(ArrayList<RoomChat> results) {
        this.visibleChats = results;
        this.roomChats = results;
        sortAndNotify();
    }

    /**
     * Matching is a case-insensitive substring test on the chat name. Chats without a name never
     * match, an empty term keeps every named chat, and a null term throws. The fixed first row
     * stays whatever the term.
     */
    public void filterChats(String term) {
        visibleChats = new ArrayList<>();

        //Add the chats with the name containing the given search term
        for (int i = 0; i < roomChats.size(); i++) {
            String chatName = roomChats.get(i).getName();
            if (chatName != null) {
                if (chatName.toLowerCase().contains(term.toLowerCase())) {
                    visibleChats.add(roomChats.get(i));
                }
            }
        }

        sortAndNotify();
    }

}
