/*
 * Feeds a chat list view: it turns chat messages into rows, inserts a date header row before the
 * first message of each calendar day, and draws each row as plain text, a map image, a picture, a
 * video link, a sticker or an inline audio player. Rows come from visibleMessages, which the
 * filter rebuilds from allMessages, while dayKeys records which days already have a header. Audio
 * rows work with the owning SoundFragment, which plays the sound and reports state changes back
 * through the PlaybackListener callbacks. A once-a-second loop copies the player's position and
 * duration into fields and refreshes the list, so getView redraws the seek bar of the row that is
 * playing.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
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
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.interfaces.PlaybackListener;
import net.renvolia.android.managers.LocationManager2;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MapDraw;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.FileType;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.StickerRepository;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Messages are also passed on to the ArrayAdapter superclass, but getCount, getItem and getView
 * read only visibleMessages, so that list decides what the user sees.
 */
public class ChatArrayAdapter extends ArrayAdapter implements PlaybackListener {

    /**
     * Every message and header added so far, kept so filtering can start from the full set. It is
     * assigned only at the end of the constructor and is still null while the constructor adds the
     * first rows.
     */
    private final ArrayList<ChatMessage> allMessages;
    /**
     * The rows currently shown, in display order, with each day header placed just before that
     * day's first message.
     */
    private ArrayList<ChatMessage> visibleMessages = new ArrayList<>();
    /**
     * Formatted day strings that already have a header row, so each day gets exactly one header.
     */
    private ArrayList<String> dayKeys = new ArrayList<>();
    private List<ChatMessage> filteredMessages = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Context context;
    private Realm realm;
    private CommunityPostService stickerService;
    /**
     * Playback position and duration in milliseconds, copied from the MediaPlayer on each progress
     * tick and read by getView when it draws the seek bar of the playing row.
     */
    private int playerPosition;
    private int playerDuration;
    /**
     * Filters against allMessages and replaces visibleMessages with the matches, so clearing the
     * filter needs a new constraint that matches everything.
     */
    private Filter messageFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((TextMessage) resultValue).getMessage();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // With a null constraint, null results are returned and publishResults leaves the
            // shown list unchanged.
            FilterResults filterResults = null;
            if (constraint != null) {
                filteredMessages.clear();
                for (final ChatMessage msg : allMessages) {
                    // The helper gets the list built so far and returns it, and the result is
                    // assigned back so each message is checked against the growing list.
                    filteredMessages = AppUtils.filterChatMessages(filteredMessages, msg, constraint);
                }
                filterResults = new FilterResults();
                filterResults.values = filteredMessages;
                filterResults.count = filteredMessages.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
                final ArrayList<ChatMessage> messages = (ArrayList<ChatMessage>) results.values;
                visibleMessages.clear();
                // A zero count leaves visibleMessages empty, and the list is still refreshed so
                // the old rows disappear.
                if (results.count > 0) {
                    for (final ChatMessage m : messages) {
                        visibleMessages.add(m);
                    }
                }
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Set true to end the progress loop. The running tick checks it before it reposts itself.
     */
    private boolean progressStopped = false;
    /**
     * Created with no looper argument, so delayed ticks run on the looper of the thread that built
     * the adapter.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable;
    private SoundFragment chatFragment;
    /**
     * Holder of the audio row whose play button was pressed last. The playback callbacks update
     * this row.
     */
    private ViewHolder playingHolder;
    private Thread progressThread;
    private String playingUrl;
    private BundleKeys messageTextFormatter;

    public ChatArrayAdapter(SoundFragment soundFragment, int textViewResourceId, ArrayList<ChatMessage> existingMessages) {
        super(soundFragment.getContext(), textViewResourceId);
        this.context = soundFragment.getContext();
        this.chatFragment = soundFragment;
        this.messageTextFormatter = new BundleKeys();
        this.stickerService = ServiceFactory2.getCommunityPostService(context);
        this.chatFragment.setPlaybackListener(this);
        // Sticker rows read cached sticker images from this default Realm instance.
        realm = Realm.getDefaultInstance();
        // The player is read from the fragment once here and used for all later checks.
        mediaPlayer = chatFragment.getMediaPlayer();

        // The day key is added before the header is passed to addMessage. The header's own day
        // check then finds the key and does not recurse, and the real message that follows finds
        // it too. Example: two messages on the same day give the rows header, message 1, message
        // 2.
        if (existingMessages != null && !existingMessages.isEmpty()) {
            for (ChatMessage cm : existingMessages) {
                if (!dayKeys.contains(AppUtils.formatDate(Long.parseLong(cm.getTime())))) {
                    dayKeys.add(AppUtils.formatDate(Long.parseLong(cm.getTime())));
                    TextMessage headerMessage = new TextMessage(cm.getChatId(), false, true, "", "");
                    headerMessage.setTime(cm.getTime());
                    addMessage(headerMessage);
                }
                addMessage(cm);

                // Incoming messages loaded here are marked seen on the object only. Nothing is
                // saved by this step.
                if (cm.isLeft()) {
                    if (!cm.isSeen())
                        cm.setSeen(true);
                }
            }
        }
        // Copies the rows built above, headers included, as the starting set for filtering. Until
        // this point addMessage skips allMessages because it is null.
        allMessages = new ArrayList<>(visibleMessages);
    }

    @Override
    public void add(Object item) {
        addMessage((ChatMessage) item);
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public void remove(Object item) {
        removeMessage((ChatMessage) item);
    }

    /**
     * Removes the message from both adapter lists and from the superclass list. It does not remove
     * that day's header or its dayKeys entry.
     */
    public void removeMessage(ChatMessage singleMessage) {
        visibleMessages.remove(singleMessage);
        allMessages.remove(singleMessage);
        super.remove(singleMessage);
    }

    /**
     * Rejects null and call-marker text messages. Otherwise it places a day header first when
     * needed, then appends the message to every list.
     */
    public void addMessage(ChatMessage object) {

        if (object != null) {
            // Text messages that carry video call or conference markers are dropped and never
            // become rows.
            if (object instanceof TextMessage)
                if (((TextMessage) object).getMessage().contains("[SINGLEVIDEOCALL:")
                        || ((TextMessage) object).getMessage().contains("[SINGLEVIDEOCALL_END:")
                        || ((TextMessage) object).getMessage().contains("[CONFERENCECALL"))
                    return;

            //first message of a new day gets a day header row before it
            if (!dayKeys.contains(AppUtils.formatDate(Long.parseLong(object.getTime())))) {
                // The key is stored before the recursive call so the header's own check passes.
                // This limits the recursion to one level and puts the header row ahead of the
                // message.
                dayKeys.add(AppUtils.formatDate(Long.parseLong(object.getTime())));
                TextMessage headerMessage = new TextMessage(object.getChatId(), false, true, "", "");
                headerMessage.setTime(object.getTime());
                addMessage(headerMessage);
            }
            visibleMessages.add(object);
            // Null only while the constructor is still running, as explained at the allMessages
            // field.
            if (allMessages != null)
                allMessages.add(object);
            super.add(object);
        }
    }

    @Override
    public void clear() {
        // The lists are emptied, but dayKeys keeps its entries, so days seen before the clear get
        // no new header later.
        visibleMessages.clear();
        allMessages.clear();
        super.clear();
    }

    @Override
    public int getViewTypeCount() {
        // The two row kinds are day headers (type 0) and messages (type 1). They share one layout
        // and differ only in which parts are visible.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getMessageAt(position);
        // A row with an empty sender is treated as a header. getView uses this type both to pick
        // the layout parts and to decide how the row is filled.
        return (message != null && TextUtils.isEmpty(message.getFrom())) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return visibleMessages.size();
    }

    /**
     * Gets a message from the list at a specific position.
     *
     * @param index the integer index of the message to retrieve
     * @return the chat message
     */
    public ChatMessage getMessageAt(int index) {
        return visibleMessages.get(index);
    }

    public ArrayList<ChatMessage> getVisibleMessages() {
        return visibleMessages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row is cast to TextMessage, so every item in visibleMessages must be one.
        final TextMessage message = (TextMessage) getMessageAt(position);
        final ViewHolder holder;

        if (convertView == null) {
            // this row hasn't been created, we need to do all this work...
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate((R.layout.fragment_chat_singlemessage), parent, false);
            holder.singleMessageContainer = (LinearLayout) convertView.findViewById(R.id.singleMessageContainer);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.messageLayout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.prgBar);
            holder.playButton = (ImageButton) convertView.findViewById(R.id.playButton);
            holder.playerLayout = (LinearLayout) convertView.findViewById(R.id.playerLayout);
            holder.messageText = (TextView) convertView.findViewById(R.id.singleMessage);
            holder.singleImage = (ImageView) convertView.findViewById(R.id.singleImage);
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.singleSticker);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeMsg);
            holder.dayText = (TextView) convertView.findViewById(R.id.dayTxt);
            holder.userImage = (ImageView) convertView.findViewById(R.id.imgUser);
            holder.smsText = (TextView) convertView.findViewById(R.id.bySMS);
            holder.seekBar = (AppCompatSeekBar) convertView.findViewById(R.id.playerSeekbar);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lnrContent);
            holder.usernameText = (TextView) convertView.findViewById(R.id.txtUsername);

            // Consuming all touches stops the user from dragging the seek bar. Its position
            // changes only through code in getView.
            holder.seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Branches below set only some of these views, so a recycled row first goes back to
            // the default text-only state. Otherwise images from an earlier row could show
            // through.
            holder.singleImage.setVisibility(View.GONE);
            holder.stickerImage.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.VISIBLE);
        }

        if (getItemViewType(position) == 0) {
            holder.messageLayout.setVisibility(View.GONE);
            holder.dayText.setVisibility(View.VISIBLE);
        } else {
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.dayText.setVisibility(View.GONE);
        }

        holder.usernameText.setVisibility(View.GONE);
        holder.userImage.setVisibility(View.GONE);

        if (message != null) {
            //header row
            if (getItemViewType(position) == 0) {
                // Header rows show only a relative date built from the message time.
                holder.dayText.setText(AppUtils.getRelativeDate(getContext(), Long.parseLong(message.getTime())));
            } else {
                //check to see if it's a map location, in which case draw an image
                MapDraw mapDraw = new MapDraw();
                mapDraw.setText(message.getMessage());
                mapDraw.setKey(getContext().getString(R.string.google_maps_key));
                // Requests a 300 by 200 map image. When the parser returns a URL, the picture
                // replaces the text and tapping it opens the location in a maps app.
                mapDraw.setWidth(300);
                mapDraw.setHeight(200);

                final MapDraw mapResult = LocationManager2.parseLocation(mapDraw, null);
                if (mapResult != null && mapResult.getUrl() != null) {
                    holder.messageText.setVisibility(View.GONE);
                    holder.singleImage.setVisibility(View.VISIBLE);

                    //image is from Maps, we'll set a text background
                    if ("pen".equalsIgnoreCase("simon"))
                        holder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog2 : R.drawable.me_dialog2);
                    else
                        holder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog : R.drawable.me_dialog);

                    com.squareup.picasso.Picasso.with(getContext()).load(mapResult.getUrl()).into(holder.singleImage);
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationManager2.openInMaps(mapResult, getContext());
                        }
                    });
                } else if (message.getMessage() != null) {
                    // Text is set only when no map URL was found, because a map row already hides
                    // the text view.
                    holder.messageText.setText(messageTextFormatter.formatMessage(getContext(), message.getMessage(), holder.messageText, true));
                }

                holder.timeText.setText(AppUtils.formatTimestamp(getContext(), Long.parseLong(message.getTime()), false));

                if ("pen".equalsIgnoreCase("simon")) {
                    holder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog2 : R.drawable.me_dialog2);
                    holder.messageText.setTextColor(message.left ? Color.BLACK : Color.WHITE);
                } else {
                    holder.contentLayout.setBackgroundResource(message.left ? R.drawable.other_dialog : R.drawable.me_dialog);
                    holder.messageText.setTextColor(Color.WHITE);
                }

                // Incoming messages line up at the start edge and outgoing ones at the end edge.
                holder.singleMessageContainer.setGravity(message.left ? Gravity.START : Gravity.END);

                // The SMS label is set on every bind, both ways, so recycled rows never keep a
                // stale label.
                if (message.isNativeSMS() || message.isSinchSMS())
                    holder.smsText.setVisibility(View.VISIBLE);
                else
                    holder.smsText.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.singleMessageContainer.getLayoutParams();

                // Outgoing rows get a 30dp left margin and a delivery icon. Incoming rows get a
                // 5dp margin and no icon.
                if (!message.left) {
                    lp.leftMargin = (int) AppUtils.dpToPx(30.0F, getContext());
                    // Without a stanza id no delivery state is known, so the icon is cleared.
                    if (TextUtils.isEmpty(message.getStanzaId())) {
                        //not set
                        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        //is set
                        switch (message.getStatus()) {
                            // Status values map to icons as follows: 0 not delivered, 1 sent, 3
                            // delivered, 2 seen.
                            case 1:
                                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sent, 0);
                                break;
                            case 0:
                                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_delivered, 0);
                                break;
                            case 3:
                                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delivered, 0);
                                break;
                            case 2:
                                holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.seen_icon, 0);
                                break;
                        }
                    }

                } else {
                    lp.leftMargin = (int) AppUtils.dpToPx(5.0F, getContext());
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The changed params object is set back so the margin takes effect on this bind.
                holder.singleMessageContainer.setLayoutParams(lp);

                /* Continue and display the message content */
                switch (getMessageType(message.getMessage())) {
                    case IMAGE:
                        holder.messageText.setVisibility(View.GONE);
                        holder.stickerImage.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.seekBar.setVisibility(View.GONE);
                        holder.playerLayout.setVisibility(View.GONE);

                        // The URL is the text after the first semicolon. For example
                        // "[IMAGE];pic.jpg" splits into "[IMAGE]" and "pic.jpg", and the second
                        // part is loaded as a 400 by 400 center-cropped thumbnail.
                        com.squareup.picasso.Picasso.with(getContext()).load(message.getMessage().split(";")[1]).resize(400, 400).centerCrop().noFade().into(holder.singleImage);

                        holder.singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openFullScreenMedia(getContext(), message.getMessage().split(";")[1]);
                            }
                        });

                        break;

                    case VIDEO:
                        holder.messageText.setVisibility(View.GONE);
                        holder.stickerImage.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.seekBar.setVisibility(View.GONE);
                        holder.playerLayout.setVisibility(View.GONE);

                        // Video rows show a play icon instead of a thumbnail, and a tap opens the
                        // media full screen.
                        holder.singleImage.setImageResource(android.R.drawable.ic_media_play);

                        holder.singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openFullScreenMedia(getContext(), message.getMessage().split(";")[1]);
                            }
                        });

                        break;

                    case AUDIO:
                        holder.messageText.setVisibility(View.GONE);
                        holder.stickerImage.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.seekBar.setVisibility(View.VISIBLE);
                        holder.playerLayout.setVisibility(View.VISIBLE);

                        final String audioUrl = message.getMessage().split(";")[1];

                        // The holder is kept in a final local so the click handler can record
                        // which row started playback.
                        final ViewHolder holderCopy = holder;
                        holder.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playingHolder = holderCopy;
                                Logger.e("ChatArrayAdapter", "playing position is " + position);
                                // Playback is requested first. onStopped then cancels any pending
                                // progress tick, and startProgressUpdates(true) clears the stop
                                // flag so a new loop can run. Without that reset the new loop
                                // would end at its first tick.
                                chatFragment.playSong(audioUrl);
                                onStopped();
                                startProgressUpdates(true);
                            }
                        });

                        // Only the row whose URL matches the fragment's current song can show the
                        // pause icon. Every other audio row shows play.
                        if (!TextUtils.isEmpty(chatFragment.getCurrentSong()) && chatFragment.getCurrentSong().equals(audioUrl)) {
                            if (mediaPlayer.isPlaying()) {
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.playButton.setVisibility(View.VISIBLE);
                                holder.playButton.setImageResource(android.R.drawable.ic_media_pause);
                            } else {
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.playButton.setVisibility(View.VISIBLE);
                                holder.playButton.setImageResource(android.R.drawable.ic_media_play);
                            }
                        } else {
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.playButton.setVisibility(View.VISIBLE);
                            holder.playButton.setImageResource(android.R.drawable.ic_media_play);
                        }

                        // The seek bar shows the stored position only on the playing row. Example:
                        // with playerDuration 60000 and playerPosition 15000 the bar is a quarter
                        // full, and other audio rows reset to 0.
                        if (chatFragment.getCurrentSong() != null && audioUrl.equals(chatFragment.getCurrentSong())) {
                            if (mediaPlayer != null && chatFragment.getMediaPlayer() != null && mediaPlayer.getDuration() > -1) {
                                holder.seekBar.setMax(playerDuration);
                                holder.seekBar.setProgress(playerPosition);
                                Logger.d("ChatArrayAdapter", "Time updated in pos: " + position + " " + AppUtils.formatDuration(chatFragment.getMediaPlayer().getCurrentPosition()) + ", seekbar: " + playerPosition + " from " + chatFragment.getMediaPlayer().getCurrentPosition());
                            } else {
                                holder.seekBar.setProgress(0);
                            }
                        } else {
                            holder.seekBar.setProgress(0);
                        }

                        // The image view is made visible at the start of this branch and hidden
                        // again here, so audio rows show only the player controls.
                        holder.singleImage.setVisibility(View.GONE);

                        break;

                    case STICKER:
                        holder.singleImage.setVisibility(View.GONE);
                        holder.stickerImage.setVisibility(View.VISIBLE);
                        holder.messageText.setVisibility(View.GONE);
                        holder.seekBar.setVisibility(View.GONE);
                        holder.playerLayout.setVisibility(View.GONE);

                        // Stickers are drawn without the chat bubble background.
                        holder.contentLayout.setBackgroundResource(0);

                        final String stickerId = message.getMessage().split(";")[1];
                        // The tag marks which sticker this view should show. The download callback
                        // compares it so an image does not land in a view that was recycled for
                        // another row.
                        holder.stickerImage.setTag(stickerId);

                        try {
                            // The cached sticker is used first. The network is tried only when the
                            // cache has none and the device is online, and the fetched image is
                            // not added to the cache here.
                            Sticker localSticker = StickerRepository.getSticker(realm, Long.valueOf(Long.parseLong(stickerId)));
                            if (localSticker != null) {
                                holder.stickerImage.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(localSticker.getImage(), 0, localSticker.getImage().length)));
                            } else {
                                if (NetworkUtils.isOnline(context)) {
                                    final ViewHolder holderCopy1 = holder;
                                    stickerService.getPostMedia(Long.valueOf(Long.parseLong(stickerId)), new AdvancedCallback<com.squareup.okhttp.ResponseBody>(context) {
                                        @Override
                                        public void onFailureCallback(Throwable t) {

                                        }

                                        @Override
                                        protected boolean onResponseCallback(Response<com.squareup.okhttp.ResponseBody> response, Retrofit retrofit) {
                                            // The image is set only on a successful response and
                                            // only if the view still carries this sticker's id.
                                            if (response.isSuccess() && stickerId.equals(holderCopy1.stickerImage.getTag())) {
                                                try {
                                                    byte[] imageBytes = response.body().bytes();
                                                    holderCopy1.stickerImage.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)));
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            // A sticker id that is not a number ends up here, and the row falls
                            // back to showing the formatted raw text.
                            holder.messageText.setVisibility(View.VISIBLE);
                            holder.stickerImage.setVisibility(View.GONE);
                            holder.messageText.setText(messageTextFormatter.formatMessage(getContext(), message.getMessage(), holder.messageText, true));
                        }
                        break;

                    // Location rows that were not turned into a map above still switch to the
                    // image view here, with no image loaded in this branch.
                    case MAP:
                        holder.messageText.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.stickerImage.setVisibility(View.GONE);
                        holder.seekBar.setVisibility(View.GONE);
                        holder.playerLayout.setVisibility(View.GONE);
                        break;

                    default:
                        holder.messageText.setVisibility(View.VISIBLE);
                        holder.singleImage.setVisibility(View.GONE);
                        holder.stickerImage.setVisibility(View.GONE);
                        holder.seekBar.setVisibility(View.GONE);
                        holder.playerLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Chooses a row kind from markers in the text. The checks run in a fixed order, so text
     * holding both "[Location];" and "[IMAGE];" counts as MAP. Text with none of the markers is
     * NORMAL.
     */
    private FileType getMessageType(String messageText) {
        if (messageText.contains("[Location];")) {
            return FileType.MAP;
        } else if (messageText.contains("[IMAGE];")) {
            return FileType.IMAGE;
        } else if (messageText.contains("[VIDEO];")) {
            return FileType.VIDEO;
        } else if (messageText.contains("[AUDIO];")) {
            return FileType.AUDIO;
        } else if (messageText.contains("[STICKER];")) {
            return FileType.STICKER;
        }
        return FileType.NORMAL;
    }

    /**
     * Passing true clears the stop flag first. A new loop is not started while the previous
     * progress thread is still in the RUNNABLE state.
     */
    private void startProgressUpdates(boolean stopped) {

        if (stopped)
            progressStopped = false;

        if (progressThread != null && progressThread.getState() == Thread.State.RUNNABLE) {
            Logger.d("ChatArrayAdapter", "thread already running " + progressThread.getState());
            return;
        }

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick first checks the stop flag. Once the flag is set, the tick does not
                // repost itself and the loop ends.
                if (!progressStopped) {

                    // Player fields are updated only while the fragment is attached, its activity
                    // is not finishing and the player is playing. Otherwise the tick only
                    // schedules the next one.
                    if (chatFragment.getActivity() != null
                            && !chatFragment.getActivity().isFinishing()
                            && chatFragment.isAdded()
                            && mediaPlayer != null
                            && mediaPlayer.isPlaying()) {

                        chatFragment.getActivity().runOnUiThread(new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Without a known playing URL the stored values drop to 0, so the
                                // seek bar of the matching row resets on the next redraw.
                                if (playingUrl != null && mediaPlayer.getDuration() > -1) {
                                    playerDuration = mediaPlayer.getDuration();
                                    playerPosition = mediaPlayer.getCurrentPosition();
                                    Logger.d("ChatArrayAdapter", "updating time " + AppUtils.formatDuration(mediaPlayer.getCurrentPosition()) + ", seekbar :" + mediaPlayer.getCurrentPosition());
                                } else {
                                    playerDuration = 0;
                                    playerPosition = 0;
                                    Logger.e("ChatArrayAdapter", "length is 0!");
                                }
                                // Refreshing the whole list makes getView redraw the seek bar of
                                // the playing row with the new position.
                                notifyDataSetChanged();
                            }
                        }));
                    }

                    // The first tick runs on the new thread. Later ticks are posted to the handler
                    // one second apart until the stop flag is set.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        progressThread = new Thread(progressRunnable);
        progressThread.start();
        Logger.d("ChatArrayAdapter", "started thread " + progressThread.getState());
    }

    @Override
    public Filter getFilter() {
        return messageFilter;
    }

    /**
     * Does nothing until an audio row has been pressed. A null URL resets that row to the play
     * icon and skips the list refresh.
     */
    private void updatePlaybackState(String url, SoundFragment.PlaybackState playbackState) {
        if (playingHolder != null) {
            playingHolder.progressBar.setVisibility(View.INVISIBLE);
            playingHolder.playButton.setVisibility(View.VISIBLE);

            if (url == null) {
                playingHolder.playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                // PLAYING shows the pause icon. STOPPED shows play, resets the stored position and
                // ends the progress loop. Any other state shows play.
                if (playbackState.equals(SoundFragment.PlaybackState.PLAYING)) {
                    playingHolder.playButton.setImageResource(android.R.drawable.ic_media_pause);
                } else if (playbackState.equals(SoundFragment.PlaybackState.STOPPED)) {
                    playingHolder.playButton.setImageResource(android.R.drawable.ic_media_play);
                    playerPosition = 0;
                    progressStopped = true;
                } else {
                    playingHolder.playButton.setImageResource(android.R.drawable.ic_media_play);
                }

                // The URL is stored so the next progress tick copies real player values instead of
                // zeros.
                playingUrl = url;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStateChanged(String url, SoundFragment.PlaybackState playbackState) {
        updatePlaybackState(url, playbackState);
    }

    @Override
    public void onPreparing() {
        // Shows the spinner in place of the play button while the sound loads, on the row recorded
        // when play was pressed.
        playingHolder.progressBar.setVisibility(View.VISIBLE);
        playingHolder.playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopped() {
        // Both steps are needed. The flag stops a tick that is already running from reposting
        // itself, and removeCallbacks drops the tick that is already queued.
        progressStopped = true;
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Caches the child views of one inflated row. It is stored as the row's tag so recycled rows
     * skip the view lookups.
     */
    static class ViewHolder {
        LinearLayout singleMessageContainer;
        LinearLayout messageLayout;
        TextView messageText;
        TextView smsText;
        TextView timeText;
        TextView dayText;
        ImageView userImage;
        ImageView singleImage;
        ImageView stickerImage;
        ProgressBar progressBar;
        ImageButton playButton;
        AppCompatSeekBar seekBar;
        LinearLayout playerLayout;
        LinearLayout contentLayout;
        TextView usernameText;
    }
}
