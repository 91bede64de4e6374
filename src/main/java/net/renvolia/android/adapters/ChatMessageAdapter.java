/*
 * Backs a ListView of one conversation whose rows are messages interleaved with date rows. Before
 * the first message of each calendar day, addMessage inserts a TextMessage carrying that message's
 * time, and dateKeys records the formatted days that already have one. getCount, getItem and
 * getView read visibleMessages, while allMessages keeps every entry so the Filter can search the
 * full history and refill visibleMessages with the matches. Each change is also passed to the
 * ArrayAdapter base so its own list and change notifications follow. getView renders date rows as
 * a day label and message rows as bubbles, which may hold a sticker loaded from Realm or fetched
 * over the network.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.FileType;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.StickerRepository;

import retrofit.Response;
import retrofit.Retrofit;

public class ChatMessageAdapter
        extends ArrayAdapter {

    // to manipulate messages data in ListView
    private ArrayList<ChatMessage> visibleMessages = new ArrayList<ChatMessage>(); // filtered messages
    /**
     * Null while the constructor runs, so addMessage skips it there. Afterwards it starts as a
     * copy of the initial visible list and grows with every addMessage.
     */
    private final ArrayList<ChatMessage> allMessages; // contain all the messages for handling the search event
    /**
     * Formatted dates that already have a date row, so each day gets at most one.
     */
    private ArrayList<String>          dateKeys         = new ArrayList<String>(); // contain dates of all the messages.
    private Filter        messageFilter;

    @Override
    public void add(Object object) {
        addMessage((ChatMessage) object);
    }

    @Override
    public Object getItem(int index) {
        return getMessage2(index);
    }

    /**
     * Used only to render a sticker message as plain text when its id cannot be parsed.
     */
    private BundleKeys textFormatter = new BundleKeys();

    @Override
    public void remove(Object object) {
        removeMessage((ChatMessage) object);
    }

    /**
     * @param textViewResourceId The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param messages           A list of Message objects to display in the list.
     */
    public ChatMessageAdapter(Context context,
            @SuppressWarnings("SameParameterValue") int textViewResourceId,
            ArrayList<ChatMessage> messages) {
        // The base list starts empty and is filled through addMessage below.
        super(context, textViewResourceId);
        if (messages != null && !messages.isEmpty()) {
            // Message times are epoch milliseconds in string form and must parse as long, or
            // construction throws. The date row is added here before the message, so the
            // addMessage calls that follow find the day already recorded.
            for (ChatMessage m : messages) { // loop each time to create the timestamps to display
                // find the date of each message and add a historyDateKey before it to display the date
                if (!dateKeys.contains(AppUtils.formatDate(Long.parseLong((m.getTime()))))) {
                    dateKeys.add(AppUtils.formatDate(Long.parseLong((m.getTime()))));
                    // create a Message using the date and init it as a Text one
                    TextMessage h = new TextMessage(m.getChatId(), false, true, "", "");
                    h.setTime(m.getTime());
                    // finally save it to the data
                    this.addMessage(h);
                }
                this.addMessage(m);
                // Received messages that are still unseen are marked seen as they are loaded.
                if (m.isLeft() && !m.isSeen()) {
                    m.setSeen(true);
                }
            }
        }
        // Copied after all inserts, so it holds the same entries, date rows included. It is a
        // separate list the filter can read while visibleMessages changes.
        this.allMessages = new ArrayList<ChatMessage>(visibleMessages);
    }

    /**
     * Simply removes the argument passed as a parameter to the ListView
     *
     * @param message the message to be removed
     */
    public void removeMessage(ChatMessage message) {
        // Removed from both lists and the base list, so it stays gone after a later filter. The
        // day's date row is left in place.
        visibleMessages.remove(message);
        allMessages.remove(message);
        super.remove(message);
    }

    /**
     * Adds a message to the message list, preceded by a date entry when its day is not in the list yet.
     *
     * @param message A ChatMessage object to display in the list.
     */
    public void addMessage(ChatMessage message) {

        // try to extract the date from the message
        if (!dateKeys.contains(AppUtils.formatDate(Long.parseLong((message.getTime()))))) {
            dateKeys.add(AppUtils.formatDate(Long.parseLong((message.getTime()))));
            // create a Message using the date and init it as a Text one
            TextMessage h = new TextMessage(message.getChatId(), false, true, "", "");
            h.setTime(message.getTime());
            // finally save it to the data
            this.addMessage(h);
        }

        // set the data
        visibleMessages.add(message);
        if (allMessages != null) {
            allMessages.add(message);
        }
        // Keeps the base list in step; the base notifies observers on add by default.
        super.add(message);
    }

    @Override
    public void clear() {
        visibleMessages.clear();
        allMessages.clear();
        super.clear();
    }

    /**
     * @see android.widget.ArrayAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Two types match getItemViewType's 0 for date rows and 1 for messages, so the ListView
        // recycles each kind only into its own kind.
        int numOfViewType = 2;
        return numOfViewType;
    }

    /**
     * Returns 0 for a "Date" entry (a message without sender) and 1 otherwise.
     *
     * @param index the position we want to see if this is a "Date" message or not
     */
    @Override
    public int getItemViewType(int index) {
        // retrieve the message according to its position
        ChatMessage message = getMessage2(index);

        // Any entry with an empty sender counts as a date row.
        return ((message != null && TextUtils.isEmpty(message.getFrom())) ? 0 : 1);
    }

    /**
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressWarnings("StringEquality")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every entry is cast to TextMessage, so the list must hold only that type.
        TextMessage message = (TextMessage) getMessage2(position);
        MessageViewHolder viewHolder;
        // New rows cache their views in a holder stored as the view's tag; recycled rows take the
        // holder back from the tag.
        if (convertView == null) {
            // create a new view of my layout and inflate it in the row
            viewHolder = new MessageViewHolder();
            convertView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.fragment_chat_singlemessage, parent, false);
            viewHolder.messageContainer = (LinearLayout) convertView.findViewById(R.id.singleMessageContainer);
            viewHolder.messageLayout = (LinearLayout) convertView.findViewById(R.id.messageLayout);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.prgBar);
            viewHolder.playButton = (ImageButton) convertView.findViewById(R.id.playButton);
            viewHolder.playerLayout = (LinearLayout) convertView.findViewById(R.id.playerLayout);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.singleMessage);
            viewHolder.singleImage = (ImageView) convertView.findViewById(R.id.singleImage);
            viewHolder.stickerImage = (ImageView) convertView.findViewById(R.id.singleSticker);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeMsg);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.dayTxt);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.imgUser);
            viewHolder.smsText = (TextView) convertView.findViewById(R.id.bySMS);
            viewHolder.playerSeekBar = (AppCompatSeekBar) convertView.findViewById(R.id.playerSeekbar);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lnrContent);
            viewHolder.usernameText = (TextView) convertView.findViewById(R.id.txtUsername);
            // Consuming every touch stops the user from dragging the seek bar.
            viewHolder.playerSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
            // hide the images a recycled row may still show
            viewHolder.singleImage.setVisibility(View.GONE);
            viewHolder.stickerImage.setVisibility(View.GONE);
            viewHolder.messageText.setVisibility(View.VISIBLE);
        }
        // Date rows show only the day label and hide the bubble; message rows do the reverse.
        if (getItemViewType(position) == 0) {
            viewHolder.messageLayout.setVisibility(View.GONE);

            viewHolder.dayText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.messageLayout.setVisibility(View.VISIBLE);
            viewHolder.dayText.setVisibility(View.GONE);
        }
        // Name and avatar are always hidden here, whatever a recycled row showed.
        viewHolder.usernameText.setVisibility(View.GONE);
        viewHolder.userImage.setVisibility(View.GONE);

        // bind the body of the message
        final Context context = this.getContext();
        // Tags the sticker view with the message bound now, so an image fetch that finishes later
        // can tell whether the row has been reused since.
        viewHolder.stickerImage.setTag(message);
        if (getItemViewType(position) == 0) {
            if (message != null) {
                // it is a date history -> set the date
                viewHolder.dayText.setText(AppUtils.getRelativeDate(context, Long.parseLong((message.getTime()))));
            }
        } else {
            if (message != null) {
                final String msg = message.getMessage();
                if (msg != null) {
                    viewHolder.messageText.setText(AppUtils.linkifyText(context, msg));
                }
                // The time is parsed from its string form as epoch milliseconds.
                viewHolder.timeText.setText(AppUtils.formatTimestamp(context, Long.parseLong((message.getTime())), false));
                if ("pen".equalsIgnoreCase("simon")) {
                    viewHolder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog2 : R.drawable.me_dialog2);
                    viewHolder.messageText.setTextColor(message.left ? Color.BLACK : Color.WHITE);
                } else {
                    viewHolder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog : R.drawable.me_dialog);
                    viewHolder.messageText.setTextColor(Color.WHITE);
                }
                // Received messages align to the start and sent ones to the end.
                viewHolder.messageContainer.setGravity(message.left ? Gravity.START : Gravity.END);
                viewHolder.smsText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.messageContainer.getLayoutParams();
                // Sent messages get a 30 dp left margin and a sent mark after the time; received
                // ones get a 5 dp margin and no mark. The margin is set in both branches because a
                // recycled row's layout params keep the last value.
                if (!message.left) {
                    // right (sent) message
                    layoutParams.leftMargin = (int) (AppUtils.dpToPx(30, context));
                    viewHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sent, 0);
                } else {
                    // left (received) message
                    layoutParams.leftMargin = (int) (AppUtils.dpToPx(5, context));
                    viewHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                viewHolder.messageContainer.setLayoutParams(layoutParams);
                // Only a body containing the sticker marker is a sticker; anything else, null
                // included, is normal text.
                final FileType fileType = this.getMessageType(message.getMessage());
                switch (fileType) {
                    case STICKER:
                        viewHolder.singleImage.setVisibility(View.GONE);
                        viewHolder.stickerImage.setVisibility(View.VISIBLE);
                        viewHolder.messageText.setVisibility(View.GONE);
                        viewHolder.playerSeekBar.setVisibility(View.GONE);
                        viewHolder.playerLayout.setVisibility(View.GONE);
                        // Clearing the background shows the sticker without a bubble.
                        viewHolder.contentLayout.setBackgroundResource(0);
                        // The id is the text after the first ';', so a body of [STICKER];42 gives
                        // 42. A body with nothing after the marker gives an empty id, which fails
                        // to parse and takes the text path below.
                        final String id = message.getMessage().split(";").length > 1 ? message.getMessage().split(";")[1] : "";
                        // A Realm instance is opened for this lookup and closed in the finally
                        // block on every path.
                        final Realm realm = Realm.getDefaultInstance();
                        try {
                            // A sticker stored locally is decoded from its saved bytes straight
                            // away.
                            Sticker s = StickerRepository.getSticker(realm, Long.valueOf(Long.parseLong(id)));
                            if ((s != null)) {
                                viewHolder.stickerImage.setImageDrawable(
                                        new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(s.getImage(), 0, s.getImage().length)));
                            } else {
                                // Nothing is fetched without a network.
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    final MessageViewHolder stickerHolder = viewHolder;
                                    final TextMessage stickerMessage = message;
                                    // Fetches the image bytes by id; a failed call is ignored.
                                    ServiceFactory2.getStickerService(context).getStickerImage(Long.valueOf(Long.parseLong(id)), new AdvancedCallback<com.squareup.okhttp.ResponseBody>(context) {
                                        @Override
                                        public void onFailureCallback(Throwable t) {
                                        }

                                        @Override
                                        protected boolean onResponseCallback(Response<com.squareup.okhttp.ResponseBody> response, Retrofit retrofit) {
                                            // The image is applied only if the call succeeded and
                                            // the view's tag is still this message; a row recycled
                                            // for another message is left alone.
                                            if (response.isSuccess() && stickerHolder.stickerImage.getTag() == stickerMessage) {
                                                try {
                                                    byte[] bytes = response.body().bytes();
                                                    stickerHolder.stickerImage.setImageDrawable(new BitmapDrawable(
                                                            context.getResources(),
                                                            BitmapFactory.decodeByteArray(bytes,
                                                                    0,
                                                                    bytes.length)));

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            return false;
                                        }
                                    });
                                }
                            }
                        } catch (final NumberFormatException ex) {
                            // if parsing fails it is just normal text instead of a sticker
                            viewHolder.messageText.setVisibility(View.VISIBLE);
                            viewHolder.stickerImage.setVisibility(View.GONE);
                            viewHolder.messageText.setText(this.textFormatter.formatText(context, message.getMessage(), viewHolder.messageText, true));
                        } finally {
                            realm.close();
                        }
                        break;
                    // Normal text shows only the text view and hides the image, sticker and player
                    // views a recycled row may have shown.
                    default:
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                        viewHolder.singleImage.setVisibility(View.GONE);
                        viewHolder.stickerImage.setVisibility(View.GONE);
                        viewHolder.playerSeekBar.setVisibility(View.GONE);
                        viewHolder.playerLayout.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private FileType getMessageType(String message) {
        if (message == null || !message.contains("[STICKER];")) {
            return FileType.NORMAL;
        } else {
            return FileType.STICKER;
        }
    }

    /**
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Counts the visible, possibly filtered, list rather than the base list.
        return this.visibleMessages.size();
    }

    /**
     * Returns the visible message at the given position.
     *
     * @param index the position
     * @return the {@link net.renvolia.android.database.models.ChatMessage} in that position
     */
    @SuppressWarnings("WeakerAccess")
    public ChatMessage getMessage2(int index) {
        // The index refers to visibleMessages, so positions shift after filtering.
        return this.visibleMessages.get(index);
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused on later calls.
        if (messageFilter == null) {
            messageFilter = new Filter() {
                // Reused across runs and cleared at the start of each.
                private List<ChatMessage> filteredMessages = new ArrayList<ChatMessage>();

                @Override
                public String convertResultToString(Object resultValue) {
                    return getText(resultValue);
                }

                // Assumes every result is a TextMessage.
                public String getText(Object resultValue) {
                    return (String) ((TextMessage) resultValue).getMessage();
                }

                @Override
                protected FilterResults performFiltering(CharSequence filter) {
                    FilterResults filterResults = null;
                    if (filter != null) {
                        filteredMessages.clear();
                        for (ChatMessage msg : allMessages) {
                            filteredMessages = AppUtils.filterChatMessages(filteredMessages, msg, filter);
                        }
                        filterResults = new FilterResults();
                        filterResults.values = filteredMessages;
                        filterResults.count = filteredMessages.size();
                    }
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                    // Replaces the visible entries with the matches while allMessages stays whole,
                    // so each new search runs over the full history. Zero matches leave the list
                    // empty.
                    if (filterResults != null) {
                        final ArrayList<ChatMessage> filteredArrayList = (ArrayList<ChatMessage>) filterResults.values;
                        ChatMessageAdapter.this.visibleMessages.clear();
                        if (filterResults.count > 0) {
                            for (ChatMessage m : filteredArrayList) {
                                ChatMessageAdapter.this.visibleMessages.add(m);
                            }
                        }
                        ChatMessageAdapter.this.notifyDataSetChanged();
                    }
                }
            };
        }
        return this.messageFilter;
    }

    // our ViewHolder.
    // caches the views of a row
    static class MessageViewHolder {
        TextView         messageText;
        ImageButton      playButton;
        LinearLayout     playerLayout;
        LinearLayout     messageContainer;
        LinearLayout     messageLayout;
        ProgressBar      progressBar;
        TextView         timeText;
        TextView         dayText;
        TextView         smsText;
        AppCompatSeekBar playerSeekBar;
        ImageView        userImage;
        ImageView        singleImage;
        ImageView        stickerImage;
        LinearLayout     contentLayout;
        TextView         usernameText;
    }

}
