/*
 * Builds chat composing on top of BaseAttachmentFragment: @-mention suggestions, link detection,
 * the emoji and sticker panel, and the send button state. When mentionWatcher is attached to the
 * input, it turns the text before the cursor into mentionQuery, and loadAccountsByType searches
 * source 1, then 2, then 3. accountsCallback merges each page into accounts and moves to the next
 * source whenever a page holds fewer than 10 results. Once the sources run out, completeMention
 * either inserts the single match or hides the list. With linkDetectionEnabled, a two-second pause
 * in typing runs pendingAction, which creates a Link for each new URL. suppressTextWatch lets one
 * programmatic delete skip the watchers.
 */
package net.renvolia.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.renvolia.android.R;
import net.renvolia.android.adapters.InvitedAccountsAdapter;
import net.renvolia.android.dialogs.EmojiStickersDialog;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.ClientType;
import net.renvolia.android.listeners.TextChangeListener;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.managers.MentionHelper;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.Emojicon;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UserTagLoadTask;

import retrofit.Response;
import retrofit.Retrofit;

/***
 * This class provides the base functionality to chat input.
 */
public class ChatInputFragment extends BaseAttachmentFragment implements
        View.OnClickListener, ClientType {

    /**
     * Suggestions merged across all sources and pages for the current query; cleared whenever a
     * new query or trigger starts.
     */
    protected ArrayList<AppAccount> accounts;
    protected RecyclerView recyclerView;
    /**
     * Assigned asynchronously by UserTagLoadTask.onAdapterLoaded, so it is null until the first
     * suggestion load finishes.
     */
    protected InvitedAccountsAdapter adapter;
    protected boolean mentionEnabled;
    protected ImageView stickerPreview;
    protected AlertDialog stickerDialog;
    /**
     * Shared by all account searches; onDestroyView sets it to null and onCreateView builds it
     * again.
     */
    protected AdvancedCallback<List<AppAccount>> accountsCallback;
    protected TextChangeListener textListener;
    protected View emojiButton;
    protected View sendButton;
    protected View attachButton;

    private boolean keyboardShown;
    /**
     * Off by default; while false, typing never schedules pendingAction.
     */
    protected boolean linkDetectionEnabled = false;
    /**
     * Built when the fragment is constructed, so it posts to that thread's Looper; used only to
     * debounce link detection.
     */
    protected Handler handler2 = new Handler();
    /**
     * Text typed after "@" up to the cursor; its length is passed to MentionHelper.insertMention
     * when a suggestion is chosen or completed.
     */
    protected String mentionQuery = "";
    /**
     * One-based page of the current source; reset to 1 for each new query or source.
     */
    protected int page = 1;
    /**
     * Source being searched: 1 to 3 map to loadBySource1..3, and any higher value makes
     * loadAccountsByType call completeMention.
     */
    protected int searchType = 1;
    /**
     * True while no mention is being typed; checkMentionTrigger sets it false when "@" starts a
     * word, and choosing, completing or failing to parse a mention sets it true again.
     */
    protected boolean mentionDismissed = true;
    /**
     * While true, the watchers process each change. onBackspaceClicked sets it false, so the next
     * change skips that processing, and the first watcher that sees the skipped change sets it
     * back to true.
     */
    protected boolean suppressTextWatch = true;
    /**
     * Keeps the send button in step with the text; onTextChanged only computes checks and has no
     * other effect.
     */
    protected TextWatcher inputWatcher = new TextWatcher() {

        int previousLength;
        String tail = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // keep track of previous string length
            previousLength = s.length();
            // Example for tail: appending to "hello" (start 5) gives "llo", while editing inside
            // at start 3 gives "ell", the characters from start-2 through start. Texts of two
            // characters or less, or start 0 or 1, give "".
            if (previousLength > 0) {
                if (start == previousLength) {
                    tail = previousLength > 2 ? String.valueOf(s.subSequence(previousLength - 3,
                            previousLength)) : "";
                } else if (start < previousLength) {
                    tail = start > 1 ? String.valueOf(s.subSequence(start - 2, start + 1)) : "";
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (suppressTextWatch) {

                String str = s.toString();
                if (str.length() != 0) {
                    // count 0 and a length drop of at most 1 match a single-character deletion.
                    if (count == 0 && (previousLength - str.length()) <= 1) {
                        if (AppUtils.isErrorCode(tail)) {
                            if(BundleKeys.isBlank(messageInput.getText())) {

                            }
                        }
                    }
                }
            } else {
                suppressTextWatch = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty input disables the button; this watcher never passes sending=true.
            if (s.length() > 0) {
                updateSendButton(false, false);
            } else {
                updateSendButton(true, false);
            }
        }
    };
    protected TextWatcher mentionWatcher = new TextWatcher() {

        int previousLength;
        String tail = "";
        String lastChar = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // keep track of previous string length
            previousLength = s.length();
            if (previousLength > 0) {
                if (start == previousLength) {
                    // lastChar is read before the change. When appending, it is the character
                    // before the cursor, so typing "a" after "hi @" sees "@". When deleting or
                    // replacing inside, it is the character at start, the one being removed.
                    lastChar = String.valueOf(s.charAt(previousLength - 1));
                    tail = previousLength > 2 ? String.valueOf(s.subSequence(previousLength - 3,
                            previousLength)) : "";
                } else if (start < previousLength) {
                    lastChar = String.valueOf(s.charAt(start));
                    tail = start > 1 ? String.valueOf(s.subSequence(start - 2, start + 1)) : "";
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // textListener receives every change, including the one that suppressTextWatch skips.
            if (textListener != null) {
                textListener.onTextChanged(s);
            }

            if (suppressTextWatch) {

                // Each change cancels the pending run and schedules it again, so link detection
                // runs only after 2000 ms with no edits.
                if (linkDetectionEnabled) {
                    handler2.removeCallbacks(pendingAction);
                    handler2.postDelayed(pendingAction, 2000);
                }

                // This holds for the first character typed after an "@", or for an "@" being
                // deleted. It hides the list, resets paging to source 1, page 1, installs a fresh
                // layout manager and a single scroll listener, and empties the old results.
                if (lastChar.equals("@") && mentionEnabled && recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                    page = 1;
                    searchType = 1;
                    setupRecyclerView();
                    accounts.clear();
                    setupScrollPaging();
                }

                String str = s.toString();
                // Emptying the input ends any mention in progress.
                if (str.length() == 0) {
                    // reset input
                    mentionDismissed = true;
                } else {
                    if (count == 0 && (previousLength - str.length()) <= 1) {
                        // A single-character deletion of "]", or one whose tail passes
                        // AppUtils.isErrorCode, ends processing here when BundleKeys.isBlank
                        // reports the input blank.
                        if (lastChar.equals("]") || AppUtils.isErrorCode(tail)) {
                            if(BundleKeys.isBlank(messageInput.getText())) {
                                // skip the mention lookup
                                return;
                            }
                        }
                    }

                    if (mentionEnabled) {
                        // The list is hidden first and shown again only once a query has been
                        // parsed and a search started.
                        recyclerView.setVisibility(View.GONE);
                        // check if mentions should be shown
                        int selStart = messageInput.getSelectionStart();
                        // Only when a mention is already active and the cursor is past the start
                        // is the query parsed; otherwise checkMentionTrigger decides whether a new
                        // one starts.
                        if (!mentionDismissed && selStart > 0) {
                            // Only text before the cursor counts. Example: "hi @jo" gives ["hi",
                            // "jo"], so the query is "jo". "@jo" gives ["@jo"], which starts with
                            // "@", so the query is "jo". "hello" has no leading "@" and ends the
                            // mention.
                            String trimmedString = str.substring(0, selStart);
                            String[] arr = trimmedString.split(" @");
                            if (arr.length == 0) {
                                mentionQuery = "";
                            } else if (arr.length == 1) {
                                char c = arr[arr.length - 1].charAt(0);
                                if (c == '@') {
                                    mentionQuery = arr[arr.length - 1].substring(1);
                                } else {
                                    // no match found
                                    mentionDismissed = true;
                                    return;
                                }
                            } else {
                                mentionQuery = arr[arr.length - 1];
                            }
                            // A changed query always restarts from source 1, page 1, with an empty
                            // result list.
                            accounts.clear();
                            page = 1; //reset pages
                            searchType = 1;
                            loadAccountsByType(searchType, page);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // check auto mention
                            checkMentionTrigger(str, selStart);
                        }
                    }
                }
            } else {
                suppressTextWatch = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The results list, the search callback and the link runnable are created once per
        // fragment instance, before the superclass lifecycle runs.
        createAccountsCallback();
        accounts = new ArrayList<>();
        createPendingAction();
        super.onCreate(savedInstanceState);
    }

    private void createPendingAction() {
        pendingAction = new Runnable() {
            @Override
            public void run() {
                // Reads the whole input when the timer fires, not the text at the moment the timer
                // was scheduled.
                String text = messageInput.getText().toString();
                if(!TextUtils.isEmpty(text)) {
                    // URLs are de-duplicated in order, and any already in linkUrlSet are skipped.
                    // Example: "a.com b.com a.com" with a.com resolved requests only b.com. A URL
                    // enters linkUrlSet only when its response arrives, so if the timer fires
                    // again first, the URL is requested again.
                    List<String> urls = AppUtils.extractUrls(text);
                    if(!urls.isEmpty()) {
                        Set<String> uniqueSet = new LinkedHashSet<>(urls);
                        List<LinkRequest> linkRequests = new ArrayList<>();
                        for (String s : uniqueSet) {
                            if(!linkUrlSet.contains(s)) {
                                linkRequests.add(new LinkRequest(s, true));
                            }
                        } // end for loop

                        if(!linkRequests.isEmpty()) {
                            CommunityService communityService = ServiceFactory2.createCommunityService(getContext());
                            for (LinkRequest linkRequest : linkRequests) {
                                // Each new URL gets its own create request, and responses arrive
                                // independently and in any order.
                                communityService.createLink(linkRequest, new AdvancedCallback<Link>(ChatInputFragment.this) {
                                    @Override
                                    protected boolean onResponseCallback(Response<Link> response, Retrofit retrofit) {

                                        // Responses that arrive after the fragment detaches, and
                                        // failed responses, leave linkSet and linkUrlSet
                                        // unchanged.
                                        if(isAdded() && response.isSuccess()) {
                                            Link result = response.body();
                                            if(result != null) {
                                                linkSet.add(result);
                                                String originalUrl = result.getOriginalUrl();
                                                if(!TextUtils.isEmpty(originalUrl)) {
                                                    // The service's originalUrl is recorded rather than
                                                    // the extracted string, so a later skip depends on
                                                    // the two matching exactly.
                                                    linkUrlSet.add(originalUrl);
                                                }

                                                if(linkListener != null) {
                                                    linkListener.onLinkAdded(result);
                                                }
                                            }
                                        }

                                        return false;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
    }


    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // After onDestroyView cleared it, the callback is rebuilt before the new view is created.
        if (accountsCallback == null) {
            createAccountsCallback();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Drops view-bound references when the view is torn down; onCreateView creates the
        // callback again.
        accountsCallback = null;
        recyclerView = null;
    }

    /***
     * Create callback for Accounts Search & Mention
     */
    private void createAccountsCallback() {
        accountsCallback = new AdvancedCallback<List<AppAccount>>(this) {

            @Override
            public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                if(isAdded()) {
                    List<AppAccount> results = response.body();
                    if (results != null && response.isSuccess()) {
                        // Merges by id: an incoming account is skipped when an existing entry has
                        // the same id, and accounts with an empty id are always added. Example:
                        // results A, B merged into [A] give [A, B].
                        for (AppAccount acc: results) {
                            boolean flag = true;
                            for(AppAccount account: accounts) {
                                String id = acc.getId();
                                if(!TextUtils.isEmpty(id) && id.equals(account.getId())) {
                                    flag = false;
                                }
                            }

                            if(flag) {
                                // Add User Account
                                accounts.add(acc);
                            }
                        }

                        // Each page requests 10, so a shorter page means the source is exhausted;
                        // the next source starts at page 1. After source 3, searchType becomes 4
                        // and completeMention runs instead of a request.
                        if(results.size()<10) {
                            // Begin search with next source type
                            page = 1;
                            loadAccountsByType(++searchType, page);
                        }
                        // Show list of results
                        showAccounts(accounts);
                    } else {
                        // A null body or an unsuccessful response hides the list and stops the
                        // chain of source searches.
                        recyclerView.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /***
     * Load list of accounts for user mention and search.
     * @param namespace
     * @param pageNumber
     */
    public void loadAccountsByType(int namespace, int pageNumber) {
        // Sources are tried in ascending order; any other value, including 4 after source 3,
        // finishes the lookup.
        switch(namespace) {
            case 1:
                loadBySource1(pageNumber);
                break;
            case 2:
                loadBySource2(pageNumber);
                break;
            case 3:
                loadBySource3(pageNumber);
                break;
            default:
                completeMention();
                break;
        }
    }

    /**
     * Runs once every source is exhausted. With exactly one merged account, it inserts the
     * adapter's first account, so the adapter must already reflect that list. With none, the list
     * is hidden. With several, the list stays open for the user to pick.
     */
    public void completeMention() {
        // Add single account for mentions
        if(accounts.size() == 1) {
            mentionDismissed = true;
            AppAccount account = (this.adapter != null)?this.adapter.getFirstAccount(): null;
            if(account != null) {
                MentionHelper.insertMention(getContext(), messageInput,
                        account.getName(), "acc",
                        account.getId(), this.mentionQuery.length());
            }
            this.mentionQuery = ""; // empty query
            recyclerView.setVisibility(View.GONE);
        }

        if(accounts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        }

        // reset search alternatives
        searchType = 1;
    }

    /***
     * Search for all accounts by user name.
     * @param page
     */
    public void loadBySource1(int page) {
        // The page size of 10 here is the value that the fewer-than-10 check in accountsCallback
        // relies on.
        fileService.searchSource1(mentionQuery, page, 10L, accountsCallback);
    }

    /***
     * Search for all accounts by user name.
     * @param page
     */
    public void loadBySource2(int page) {
        fileService.searchSource2(mentionQuery, page, 10L, accountsCallback);
    }

    /***
     * Search for all accounts by user name.
     * @param page
     */
    public void loadBySource3(int page) {
        fileService.searchSource3(mentionQuery, page, 10L, accountsCallback);
    }

    /***
     * Search for all accounts by user name.
     * @param page
     */
    public void loadAccountsSinceId(int page, String sinceId) {
        // sinceId must parse as a decimal long; otherwise Long.parseLong throws
        // NumberFormatException before any request is made.
        fileService.searchSinceId(mentionQuery, Long.parseLong(sinceId), page, 10L, accountsCallback);
    }

    /***
     * Search for all accounts by user name.
     * @param page
     */
    public void loadAccountsBeforeId(int page, String beforeId) {
        // beforeId has the same rule: it is parsed with Long.parseLong before the request is sent.
        fileService.searchBeforeId(mentionQuery, Long.parseLong(beforeId), page, 10L, accountsCallback);
    }

    /**
     * Starts a mention when the character before the cursor is "@" at the very start or after a
     * space. Example: "hi @" with the cursor at 4 starts one, while "mail@" does not. It then
     * shows the user's own account from preferences as the first suggestion and searches source 1
     * with an empty query.
     */
    private void checkMentionTrigger(String text, int position) {
        //check for automatic user mentions
        if (!TextUtils.isEmpty(text) && position > 0) {
            if (text.charAt(position - 1) == '@') {
                if (position - 1 == 0) {
                    mentionDismissed = false;
                } else {
                    if (text.charAt(position - 2) == ' ') {
                        mentionDismissed = false;
                    }
                }
            }

            // Callers reach this only while no mention is active, so a false flag here means the
            // checks above have just started one.
            if (!mentionDismissed) {
                searchType = 1;
                AppAccount account = new AppAccount();
                Context context = getContext();
                account.setName(PenPreferences.getUserName(context));
                account.setId(PenPreferences.getAppAccountId(context));
                Attachment avatar = new Attachment();
                String avatarPath = PenPreferences.getUserPicturePath(context);
                avatar.setLink(avatarPath);
                account.setAvatar(avatar);
                accounts.clear();
                accounts.add(account);
                showAccounts(accounts);
                this.mentionQuery = "";
                loadAccountsByType(searchType, 1);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * Display results to user
     *
     * @param accounts
     */
    public void showAccounts(List<AppAccount> accounts) {

        // The task gets a copy, so later clears of accounts do not change the list it is drawing.
        final List<AppAccount> temp = new ArrayList<>(accounts);
        // Execute an Async task
        new UserTagLoadTask(getContext(), recyclerView, adapter, this) {

            @Override
            protected boolean isInvalid() {
                // The task drops its result if the fragment has detached or lost its activity by
                // the time it runs.
                return !isAdded() || getActivity() == null;
            }

            @Override
            protected void onAdapterLoaded(InvitedAccountsAdapter invitedAccountsAdapter) {
                ChatInputFragment.this.adapter = invitedAccountsAdapter;
            }
        }.execute(temp);
    }

    /***
     * Set recyclerView layout manager
     */
    protected void setupRecyclerView() {
        // Clearing the existing scroll listeners keeps setupScrollPaging from stacking duplicate
        // paging listeners.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.clearOnScrollListeners();
    }

    /***
     * Handle user scroll events
     */
    protected void setupScrollPaging() {
        recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager)
                recyclerView.getLayoutManager()) {

            @Override
            public void onScrolled(int dx, int dy, int totalItemsCount) {
            }

            @Override
            public void onLoadMore(int totalItemsCount) {
                if (NetworkUtils.isOnline(getActivity())) {
                    // Loads the next page of the current source only while online; page keeps the
                    // increment even if that request later fails.
                    int cursor = ++page;
                    loadAccountsByType(searchType, cursor);
                }
            }
        });
    }

    /**
     * The panel receives the keyboard height so it can take the keyboard's place on screen, along
     * with the sticker and chat mode flags.
     */
    public void createEmojiDialog(int keyboardHeight, boolean stickersEnable,
                                  boolean isChatMode) {

        emojiDialog = new EmojiStickersDialog();
        Bundle extras = new Bundle();
        extras.putInt(Constants2.keyboardHeightKey, keyboardHeight);
        extras.putBoolean("stickersEnable", stickersEnable);
        extras.putBoolean("isChatMode", isChatMode);
        emojiDialog.setArguments(extras);
        emojiDialog.setStyle(2,
                R.style.EmojisDialogFragment);
        emojiDialog.setCancelable(true);
    }

    public void showEmojiDialog(ClientType listener, boolean stickersEnable,
                                boolean isChatMode) {

        // Acts as a toggle: an open panel is dismissed; otherwise the keyboard is hidden and a new
        // panel sized to savedKeyboardHeight is shown, with listener receiving its emoji, sticker
        // and backspace events.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        } else {
            messageInput.requestFocus();
            KeyboardUtils.hideKeyboard(getActivity(), messageInput);
            createEmojiDialog(savedKeyboardHeight, stickersEnable, isChatMode);
            // set listener for click events
            emojiDialog.setEmojiListener(listener);
            emojiDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void onEmojiSelected(int position) {

        // position indexes the icon id array and must be within its bounds.
        int[] icons = Emojicon.retrieveIconsId();
        if (messageInput != null) {
            Drawable emoji = android.support.v4.content.ContextCompat.getDrawable(getContext(), icons[position]);
            String emojiId = Emojicon.retrieveImageId(icons[position]);
            // The emoji drawable is inserted into the input at 50 by 50 together with its image
            // id.
            EmoticonsManager.insertEmoticon(messageInput, emoji, emojiId, 50, 50);
        }
    }

    @Override
    public void onBackspaceClicked() {

        // Makes the text change from this synthetic delete skip the watchers' mention and link
        // handling.
        suppressTextWatch = false;
        if (messageInput != null) {
            // Only a key-down event is dispatched for the delete.
            messageInput.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
        }
    }

    @Override
    public void onStickerSelected(final Sticker sticker) {
        // A chosen sticker shows the preview thumbnail, and tapping the thumbnail opens the
        // enlarged preview dialog.
        stickerPreview.setVisibility(View.VISIBLE);
        stickerPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickerPreview(sticker);
            }
        });

        // Dismiss dialog
        emojiDialog.dismiss();
        KeyboardUtils.hideKeyboard(getActivity());
        // Records the keyboard as hidden right away rather than waiting for the layout listener.
        keyboardShown = false;
    }

    @Override
    public void onStickerPreviewDismissed(Long stickerId) {

        // stickerDialog is set only after a preview has been opened; with no dialog, the thumbnail
        // also stays visible.
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerPreview.setVisibility(View.GONE);
        }
    }

    public void showStickerPreview(Sticker sticker) {
        this.stickerDialog = buildStickerDialog(sticker);
    }

    @Override
    public void onPreviewClosed() {
    }

    /**
     * Decodes the sticker's image bytes into the preview. The dialog is created and shown only
     * while attached, so null is returned otherwise. Its window is made square at half the screen
     * width; for example, a 1080 px wide screen gives 540 by 540.
     */
    public AlertDialog buildStickerDialog(final Sticker sticker) {
        BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(),
                BitmapFactory.decodeByteArray(sticker.getImage(), 0, sticker.getImage().length));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_sticker_preview, null);
        ImageView iconDelete = (ImageView) layout.findViewById(R.id.delete_sticker);
        ImageView iconSticker = (ImageView) layout.findViewById(R.id.sticker);
        iconSticker.setImageDrawable(avatarDrawable);

        // set the click listener event
        iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon closes the preview and hides the thumbnail through
                // onStickerPreviewDismissed.
                onStickerPreviewDismissed(sticker.getId());
            }
        });

        // set dialog layout
        builder.setView(layout);
        AlertDialog dialog = null;
        if (isAdded()) {
            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);

            // Resize dialog window
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height are both set from the screen width, so the preview stays square in
            // any orientation.
            params.height = params.width = getScreenWidth(getContext()) / 2;
            dialog.getWindow().setAttributes(params);
        }

        return dialog;
    }

    /**
     * Get device screen width in pixels
     *
     * @param context
     * @return screen width
     */
    private static int getScreenWidth(Context context) {

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The x of the default display's size, that is the width available to the app, in pixels.
        return size.x;
    }

    @Override
    public void onEmojiDialogDismissed() {
    }

    protected void updateSendButton(boolean empty, boolean sending) {
        if (sendButton != null) {
            // The button is enabled only when the input has text and no send is in progress.
            sendButton.setEnabled(!empty && !sending);
        }
    }

    @Override
    public void onClick(View v) {
        // Suggestion rows carry their adapter position as an Integer tag; clicks on views with any
        // other tag, or before the adapter loads, do nothing.
        Object obj = v.getTag();
        if(obj instanceof Integer && adapter != null) {
            // Add Name to Group Item
            int adapterPos = (int) obj;
            mentionDismissed = true;
            AppAccount account = adapter.getAccount(adapterPos);
            // The chosen account replaces the typed query, whose length tells MentionHelper how
            // much text to replace; the state is then reset so typing starts fresh.
            MentionHelper.insertMention(getContext(), messageInput,
                    account.getName(), "acc", account.getId(),
                    mentionQuery.length());
            recyclerView.setVisibility(View.GONE);
            // Clear mention query
            mentionQuery = "";
            accounts.clear();
        }
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback callback, String data) {

    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {
        super.onKeyboardVisibilityChanged(visible, keyboardHeight);

        keyboardShown = visible;
        // The layout listener reports only changes, starting from hidden, so the first call is a
        // show with a positive height. That height is saved once per process and persisted for
        // later sessions.
        if (!keyboardHeightSaved) {
            savedKeyboardHeight = keyboardHeight;
            PenPreferences.setKeyboardHeight(getContext(), savedKeyboardHeight);
            keyboardHeightSaved = true;
        }
    }

}
