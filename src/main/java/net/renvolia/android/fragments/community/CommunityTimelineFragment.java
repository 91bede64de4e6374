/*
 * Shows one community's page: a header with name, icon, privacy, description and member count, a
 * join/leave button, and a paged list of its posts, plus admin-only settings and post approval in
 * the options menu. onCreate reads the community from the arguments. onCreateView binds views,
 * wires the scroll and swipe listeners, and starts the settings, member-count and first-page
 * requests, whose callbacks touch views only while the fragment is added. loadPosts tracks paging
 * in currentPage, appendMode and endReached, and caches posts in Realm for joined users so
 * vibrate2 can show them offline.
 */
package net.renvolia.android.fragments.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import me.lorlato.sdk.Kiip;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateCommunities;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.CommunitySettings;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.DelayedRunner;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.RealmHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Extends ChatInputFragment, whose inherited fields (contentView, userService, mediaService,
 * playerFragment, adapter and others) this class sets and clears; the three interfaces let it take
 * list item clicks, reward-ad content results and outside refresh requests.
 */
public class CommunityTimelineFragment extends ChatInputFragment implements AdapterView.OnItemClickListener, Kiip.OnContentListener, Refreshable {
    @BindView(R.id.community_layout_top)
    RelativeLayout imagesLayout;

    @BindView(R.id.btnAddPost)
    FloatingActionButton btnAddPost;
    @BindView(R.id.userStatus)
    ImageView userStatus;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.communityPostsLayout)
    FrameLayout communityPostsLayout;
    @BindView(R.id.postsList)
    public RecyclerView postsList;
    @BindView(R.id.loadingPosts)
    ProgressBar loadingPosts;
    @BindView(R.id.noContent)
    TextView noContent;
    @BindView(R.id.community_icon)
    ImageView commIcon;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.community_privacy)
    ImageView communityPrivacyImg;
    @BindView(R.id.community_members_number)
    TextView communityMembersNr;
    @BindView(R.id.community_name)
    TextView communityName;
    @BindView(R.id.community_sub_category)
    TextView communitySubCategory;
    @BindView(R.id.community_type)
    TextView communityTypeTxt;
    @BindView(R.id.community_verified_logo)
    ImageView communityVerifiedImg;
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.community_desc)
    TextView communityDesc;
    @BindView(R.id.joinedButton)
    Button joinedButton;
    @BindView(R.id.lnlSendMessage)
    LinearLayout lnlSendMessage;

    /**
     * Attached to postsList by onHistoryChanged; it drives paging through loadPosts and per-post
     * view reporting, and is reset after a swipe refresh so paging matches the restart at page 1.
     */
    private EndlessScrollListener scrollListener;

    private Community community;
    private String communityId;
    /**
     * Role of the current user in this community, read from the arguments and re-read from the
     * community in updateJoinedButton; it decides admin-only UI, the menu contents and what is
     * passed to post adapters and the host activity.
     */
    private String memberRole;

    /**
     * When true, the next first-page build for a joined user clears this community's cached posts
     * in Realm before the fresh list is cached; it starts true and each swipe refresh sets it
     * again.
     */
    private boolean needsRefresh = true;
    /**
     * Set once a page returns fewer than 10 posts; while true, loadPosts sends no request until a
     * call with Constants2.noValue clears it.
     */
    private boolean endReached;
    private TimelineListener listener;
    /**
     * Ids already reported as viewed during this fragment's life, so each post triggers at most
     * one setPostAsViewed call here; nothing clears it, so a refresh does not report the same
     * posts again.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();
    /**
     * Page last requested, counted from 1; loadPosts resets it to 1 whenever it gets
     * Constants2.noValue.
     */
    private int currentPage = 1;
    /**
     * True after a full page of 10 arrived, so the next successful page is appended to the
     * existing adapter instead of replacing it; false for first-page loads and after the last
     * page.
     */
    private boolean appendMode;
    private StatisticsManager analytics;
    /**
     * Counts successful join and leave responses; its parity picks the flag sent in
     * postCommunityUpdate.
     */
    private int clickCount = 0;
    /**
     * System.nanoTime() mark of when the screen became visible, set in onResume; onPause subtracts
     * it to get the time spent on screen.
     */
    private Long screenStartNanos;
    private Unbinder unbinder;
    /**
     * Runs browseReminder after a delay; it is created in onCreateView, so onResume and onPause
     * rely on that having run first.
     */
    private DelayedRunner scheduler;
    /**
     * Opened in onCreateView and used by the page callbacks to clear and cache this community's
     * posts.
     */
    private Realm realm;
    /**
     * Whether the user counts as a member, set by updateJoinedButton from the role and flipped by
     * successful join or leave responses; loadPosts clears or writes the Realm post cache, and
     * falls back to it offline, only when this is true.
     */
    private boolean joined;
    /**
     * Null until the settings fetch succeeds or the dialog saves, which is why onCreateOptionsMenu
     * checks it before applying.
     */
    private CommunitySettings communitySettings;
    /**
     * Present only after an admin role inflates the community menu; applySettingsUi toggles it
     * from the auto-approve setting.
     */
    private MenuItem approveMenuItem;

    /**
     * Shows the browse-minutes ad message when the fragment is still added, then reposts itself
     * through scheduleBrowseReminder, so it repeats after every delay until onPause removes it
     * from scheduler.
     */
    Runnable browseReminder = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                showKiipAd(getString(R.string.browse_minutes, 5),
                        PenPreferences.getAppAccountId(getContext()));
            }
            scheduleBrowseReminder();
        }
    };


    public CommunityTimelineFragment() {
        // Required empty public constructor
    }


    /**
     * Caches the id and role of the community passed as "communityParam"; without it, community,
     * communityId and memberRole stay null, while onCreateView calls community.getId() and so
     * needs one passed. The inherited service fields are created here so they exist before
     * onCreateView starts requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = "Community Timeline";
        attachmentType = "comm_post";
        if (getArguments() != null) {
            community = getArguments().getParcelable("communityParam");
            if (community != null) {
                communityId = community.getId();
                memberRole = community.getMemberRole();
            }

        }

        Context context = getContext();
        // userService gets the community-post service, used here only for view reporting;
        // mediaService gets the community service, used for posts, settings, members, membership
        // and icon updates.
        userService = ServiceFactory2.createCommunityPostService(context);
        mediaService = ServiceFactory2.createCommunityService(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first rebuilds the menu from scratch each time it is created.
        menu.clear();
        // Only admin roles get the community menu and the approve item; for other roles
        // applySettingsUi finds approveMenuItem null and skips it.
        if (AppUtils.isAdminRole(memberRole)) {
            inflater.inflate(R.menu.community_menu, menu);
            approveMenuItem = menu.findItem(R.id.approve_posts);

        }
        // Settings and menu creation can arrive in either order: if settings came first, applying
        // here sets the new approve item's visibility; if they come later, loadCommunitySettings
        // applies them.
        if (communitySettings != null) {
            applySettingsUi();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.settings);
                // The dialog edits a copy, so toggling switches leaves communitySettings untouched
                // until the server accepts the save; without valid settings both switches start
                // off.
                final CommunitySettings draft;
                if (communitySettings != null && communitySettings.isValid()) {
                    draft = new CommunitySettings(
                            communityId,
                            communitySettings.getPostingByMembers(),
                            communitySettings.getAutoApprove());
                } else {
                    draft = new CommunitySettings(
                            communityId,
                            false,
                            false);
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_community_sattings, null);
                builder.setView(view);

                Switch createPostsSwitch = (Switch) view.findViewById(R.id.create_posts_switch);
                createPostsSwitch.setChecked(draft.getPostingByMembers());
                createPostsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        draft.setPostingByMembers(isChecked);
                    }
                });

                Switch autoApproveSwitch = (Switch) view.findViewById(R.id.auto_approve_switch);
                autoApproveSwitch.setChecked(draft.getAutoApprove());
                autoApproveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        draft.setAutoApprove(isChecked);
                    }
                });


                // Not cancelable, so the dialog closes only through its buttons and the draft is
                // either sent or dropped.
                builder
                        .setCancelable(false)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The request is sent and the dialog closed right away; the toast
                                // and UI update come later in the callback and are skipped if the
                                // fragment has been removed meanwhile.
                                mediaService.updateCommunitySettings(communityId, draft, new AdvancedCallback<RestStatusResponse>(getContext()) {
                                    @Override
                                    protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if (isAdded()) {
                                            if (response.isSuccess()) {
                                                Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                                                communitySettings = draft;
                                                applySettingsUi();
                                            } else {
                                                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        return false;
                                    }
                                });

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );


                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
            // The host activity must be a CommunityTimelineActivity for this cast; this case ends
            // in the super call instead of returning true.
            case R.id.approve_posts:
                ((CommunityTimelineActivity) getActivity()).openApprovePosts(communityId, memberRole,this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the adapters from both lists, unbinds ButterKnife and nulls view references,
     * inherited ones included, so none are held after the view is gone; the paging fields keep
     * their values for a later onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(postsList);
        if (recyclerView != null)
            AppUtils.clearAdapter(recyclerView);

        unbinder.unbind();
        contentView = null;
        btnAddPost = null;
        messageInput = null;
        previewImage = null;
        statusText = null;
        userTagsDialog = null;
        playerProgressBar = null;
        scrollListener = null;
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_community_timeline, container, false);
        // Must come before any use of the @BindView fields below.
        unbinder = ButterKnife.bind(this, contentView);

        btnAddPost.setVisibility(View.VISIBLE);
        btnAddPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the post editor with request code 9015; onActivityResult reloads from the
                // first page when that request returns RESULT_OK.
                Bundle args = CardUtils.createCommunityPostArgs(1, "comm_post", memberRole, community.getId(), null, null, null);
                CardUtils.startCardActivity(getActivity(), new CommunityPost(), args, 9015);
            }
        });
        userStatus.setVisibility(View.GONE);

        // Opened before loadPosts so the page callbacks can clear and cache posts in it.
        realm = Realm.getDefaultInstance();

        // Non-admins start with the message input and add-post button hidden; applySettingsUi
        // shows them when the community allows posting by members.
        if (!AppUtils.isAdminRole(memberRole)) {
            lnlSendMessage.setVisibility(View.GONE);
            btnAddPost.setVisibility(View.GONE);
        }


        loadCommunitySettings();


        // Set before any PostAdapter is built, since both adapter builders pass playerFragment in.
        playerFragment = this;

        loadingPosts.bringToFront();

        setupSwipeRefresh();

        // Runs before loadPosts so postsList has a layout manager and scroll listener when the
        // first page arrives, and before the swipe listener can need the layout manager.
        startRecording();

        // Sets joined from the role before the first page is requested, so the page callback knows
        // whether to touch the Realm cache.
        updateJoinedButton();
        bindCommunityInfo();

        // Clearing endReached lets this request go out even if an earlier view reached the last
        // page; currentPage is 1 on a fresh instance.
        endReached = false;
        loadPosts(currentPage);

        // This member-count response is only logged; loadMemberCount below fills the count text.
        mediaService.getMemberCount(community.getId(), new AdvancedCallback<Long>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (isAdded()) {

                    Logger.e("CommTimelineFragment", "Community members response: " + response.toString());

                    if (response.isSuccess()) {

                    } else {
                        return true;
                    }
                }
                return false;
            }
        });

        scheduler = new DelayedRunner();
        // Gated by the show_reward_ads resource flag, the same flag that gates the reminder in
        // onResume.
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            Kiip.getInstance().setOnContentListener(this);
        }

        loadMemberCount();

        return contentView;
    }

    /**
     * Stores and applies settings only when the response is successful with a body; other outcomes
     * leave communitySettings as it was.
     */
    private void loadCommunitySettings() {
        mediaService.getCommunitySettings(communityId, new AdvancedCallback<CommunitySettings>(getContext()) {

            @Override
            protected boolean onResponseCallback(Response<CommunitySettings> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.body() != null) {
                        if (response.isSuccess()) {
                            communitySettings = response.body();
                            applySettingsUi();

                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Callers ensure communitySettings is non-null. For valid settings, posting by members makes
     * the input and add-post button visible for non-admins (it only ever shows them), and the
     * approve item is hidden when posts are auto-approved and shown otherwise.
     */
    private void applySettingsUi() {
        if (communitySettings.isValid()) {

            if (communitySettings.getPostingByMembers() && !AppUtils.isAdminRole(memberRole)) {
                lnlSendMessage.setVisibility(View.VISIBLE);
                btnAddPost.setVisibility(View.VISIBLE);
            }
            if (approveMenuItem != null) {
                if (communitySettings.getAutoApprove()) {
                    approveMenuItem.setVisible(false);
                } else {
                    approveMenuItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Does nothing when community is null. Otherwise it stores the new icon, reloads the image,
     * and when a network is available sends the whole updated community to the server; offline the
     * change stays local.
     */
    public void setCommunityIcon(String image) {
        if (community != null) {
            community.setIcon(image);
            if (community.getIcon() != null) {
                // The URL goes through appendWithoutScale with a 400x400 scale suffix to match the
                // resize, then is center-cropped and passed through CircleTransform with 10dp
                // converted to pixels.
                Picasso.with(getContext())
                        .load(AppUtils.appendWithoutScale(community.getIcon(), "&scale=400x400"))
                        .resize(400, 400)
                        .centerCrop()
                        .transform(new transformations.CircleTransform((int) AppUtils.dpToPx(10.0F, getContext()), true))
                        .into(commIcon);
            }

            if (NetworkUtils.isNetworkAvailable(getContext())) {
                mediaService.updateCommunity(community.getId(), community, new AdvancedCallback<RestStatusResponse>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        if (!response.isSuccess()) {
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Empty or "unknown" shows Join and clears joined; "owner" hides the button and sets joined;
     * "member" or an admin role shows Leave and sets joined. Any other role leaves button and
     * joined unchanged, as does a null community.
     */
    private void updateJoinedButton() {
        if (community != null) {
            memberRole = community.getMemberRole();
            if (TextUtils.isEmpty(memberRole) || memberRole.equals("unknown")) {
                joinedButton.setVisibility(View.VISIBLE);
                joinedButton.setBackgroundResource(R.drawable.join_background);
                joinedButton.setText(this.getString(R.string.join));
                joinedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.join_icon, 0, 0, 0);
                joined = false;
            } else {
                if (memberRole.equals("owner")) {
                    joinedButton.setVisibility(View.GONE);
                    joined = true;
                } else if (memberRole.equals("member") || AppUtils.isAdminRole(memberRole)) {
                    joinedButton.setVisibility(View.VISIBLE);
                    joinedButton.setBackgroundResource(R.drawable.leave_background);
                    joinedButton.setText(this.getString(R.string.leave));
                    joinedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leave_icon, 0, 0, 0);
                    joined = true;
                }
            }
        }
    }

    private void bindCommunityInfo() {
        if (community != null) {
            communityName.setText(community.getTitle());

            communitySubCategory.setVisibility(View.GONE);


            // Unconfirmed communities hide the verified badge and type text; confirmed ones keep
            // the layout's visibility.
            if (!community.isConfirmed()) {
                communityVerifiedImg.setVisibility(View.GONE);
                communityTypeTxt.setVisibility(View.GONE);
            }

            if (community.getIcon() != null) {
                Picasso.with(getContext())
                        .load(AppUtils.appendWithoutScale(community.getIcon(), "&scale=400x400"))
                        .resize(400, 400)
                        .centerCrop()
                        .transform(new transformations.CircleTransform((int) AppUtils.dpToPx(10.0F, getContext()), true))
                        .into(commIcon);
            }
            // Exactly "public" gets one icon, any other non-empty type the other; an empty type
            // leaves the image as laid out.
            if (!TextUtils.isEmpty(community.getType())) {
                if (community.getType().equals("public"))
                    communityPrivacyImg.setImageResource(R.drawable.places_bar_icon);
                else
                    communityPrivacyImg.setImageResource(R.drawable.settings_reset_account_icon);
            }


            // Null, empty or whitespace-only descriptions hide the view; for example "   " passes
            // isEmpty but trims to empty and is hidden.
            if (!TextUtils.isEmpty(community.getDescription())) {
                if (community.getDescription().trim().isEmpty()) {
                    communityDesc.setVisibility(View.GONE);
                } else {
                    communityDesc.setVisibility(View.VISIBLE);
                    communityDesc.setText(community.getDescription());
                }
            } else {
                communityDesc.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Writes the count, a space and the plural word for that quantity, so a body of 3 gives "3 "
     * plus the quantity-3 form of R.plurals.members. Only HTTP 200 updates the text; failures are
     * logged when they carry a message.
     */
    private void loadMemberCount() {
        if (communityId != null) {
            mediaService.getMemberCount(String.valueOf(communityId), new AdvancedCallback<Long>(this) {


                @Override
                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                    if (isAdded()) {
                        Logger.e("CommTimelineFragment", "Community members response: " + response.toString());
                        if (response.code() == 200) {
                            communityMembersNr.setText(String.valueOf(response.body()) + " " + getResources().getQuantityString(R.plurals.members, response.body().intValue()));
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {

                    if (t.getMessage() != null)
                        Logger.e("CommTimelineFragment", "Community members response: " + t.getMessage());

                }
            });

        }
    }


    /**
     * Leaves when joined, joins otherwise, tracking the click first. On HTTP 200 both paths notify
     * other screens through postCommunityUpdate, show a toast, swap the button's look and flip
     * joined; leaving also deletes the community from Realm. Other codes and failures leave joined
     * unchanged, and failures show an error toast.
     */
    @OnClick(R.id.joinedButton)
    public void changeCommunityMembership() {

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());

        if (joined) {

            tracker.trackEvent("Community", "Click", "Leave");

            mediaService.leaveCommunity(community.getId(), new AdvancedCallback<RestStatusResponse>(this) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {

                    if (isAdded()) {
                        if (response.code() == 200) {

                            postCommunityUpdate();
                            Toast.makeText(context, context.getString(R.string.leavingCommunity)
                                    , Toast.LENGTH_SHORT).show();
                            joinedButton.setBackgroundResource(R.drawable.join_background);
                            joinedButton.setText(CommunityTimelineFragment.this.getString(R.string.join));
                            joinedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.join_icon, 0, 0, 0);
                            joined = false;
                            RealmHelper.deleteCommunity(community.getId(), Realm.getDefaultInstance());
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    Logger.e("CommTimelineFragment", t.getMessage());
                    Toast.makeText(context, context.getString(R.string.error_leaving), Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            tracker.trackEvent("Community", "Click", "Join");

            mediaService.joinCommunity(community.getId(), new AdvancedCallback<RestStatusResponse>(this) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                    if (isAdded()) {

                        if (response.code() == 200) {
                            postCommunityUpdate();
                            Toast.makeText(context, context.getString(R.string.joiningCommunity)
                                    , Toast.LENGTH_SHORT).show();
                            joinedButton.setBackgroundResource(R.drawable.leave_background);
                            joinedButton.setText(CommunityTimelineFragment.this.getString(R.string.leave));
                            joinedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leave_icon, 0, 0, 0);
                            joined = true;
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    if (t.getMessage() != null)
                        Logger.e("CommTimelineFragment", t.getMessage());
                    Toast.makeText(context, context.getString(R.string.error_joining), Toast.LENGTH_SHORT).show();
                }


            });
        }
    }

    /**
     * The flag alternates with each successful join or leave: the first call (clickCount 1, odd)
     * sends true, the second (2, even) false, the third true again.
     */
    private void postCommunityUpdate() {
        clickCount++;
        Logger.e("CommTimelineFragment", "Click number: " + String.valueOf(clickCount));
        if (clickCount % 2 != 0) {
            EventBus.getDefault().post(new MessageUpdateCommunities(true));

        } else {
            EventBus.getDefault().post(new MessageUpdateCommunities(false));
        }
        Logger.e("CommTimelineFragment", "After post method");
    }

    /**
     * Only admin roles reach the host activity's picture picker; others get a no-permissions
     * snackbar.
     */
    @OnClick(R.id.community_icon)
    public void changeCommunityIcon() {
        if (AppUtils.isAdminRole(memberRole))
            ((CommunityTimelineActivity) getActivity()).showPicturePicker(true);
        else
            Snackbar.make(contentView, R.string.no_permissions, Snackbar.LENGTH_LONG).show();
    }

    /**
     * These click handlers all delegate to the host activity, so the fragment has to be hosted by
     * a CommunityTimelineActivity for the casts to work.
     */
    @OnClick(R.id.community_info)
    public void seeInfo() {
        ((CommunityTimelineActivity) getActivity()).setupBotTouch();
    }

    @OnClick(R.id.seeChat)
    public void seeGroupChat() {
        ((CommunityTimelineActivity) getActivity()).openCommunityForum(memberRole);
    }

    @Override
    @OnClick(R.id.btnShare)
    public void shareVideo() {
        ((CommunityTimelineActivity) getActivity()).showBotDialog();
    }

    @OnClick(R.id.btnImage)
    public void sharePhoto() {
        ((CommunityTimelineActivity) getActivity()).showPhotos(memberRole);
    }


    /**
     * browseReminder calls this again each time it runs, which forms the repeating loop with a
     * delay of 300000 on scheduler.
     */
    private void scheduleBrowseReminder() {
        scheduler.postDelayed(browseReminder, 300000L);
    }

    /**
     * Stops the reminder loop, records the time since screenStartNanos as a usage entry tagged
     * with the community id, and sends stored usages, clearing them only after a successful send;
     * the clock restarts afterward.
     */
    @Override
    public void onPause() {
        super.onPause();
        scheduler.removeCallbacks(browseReminder);
        if (analytics == null) {
            analytics = StatisticsManager.getInstance(getContext());
        }
        analytics.recordUsage(PenPreferences.getAppAccountId(getContext()),
                "Social",
                "CommunityTimeline",
                "commId=" + community.getId(),
                System.nanoTime() - screenStartNanos);

        analytics.sendUsages(getContext(), new AdvancedCallback<Void>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    analytics.clearUsages();
                    Logger.e("CommTimelineFragment","ScreenUsage records has been sent");
                }
                return false;
            }
        });
        screenStartNanos = System.nanoTime();
    }

    /**
     * Starts the visible-time clock and, when reward ads are enabled, restarts the reminder loop
     * that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        screenStartNanos = System.nanoTime();

        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            scheduleBrowseReminder();
        }
    }

    /**
     * Only request code 9015, from the add-post button, with RESULT_OK reloads the list from the
     * first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9015:
                    loadPosts(Constants2.noValue);
                    break;
            }
        }
    }


    /**
     * listener is kept only when the host implements TimelineListener, and is dropped on detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TimelineListener) {
            listener = (TimelineListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * ***********************
     * Swipe to Refresh UI   *
     */

    private void setupSwipeRefresh() {
        // Does nothing until postsList has a layout manager. Offline it stops the spinner and
        // shows cached posts through vibrate2 instead of requesting.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (postsList.getLayoutManager() != null) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        refreshPosts();
                    } else {
                        Toast.makeText(getContext(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        vibrate2();
                    }
                }

            }

            // Posts the reload through a new DelayedRunner with zero delay. needsRefresh makes the
            // first-page build clear the Realm cache for joined users.
            private void refreshPosts() {
                new DelayedRunner().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needsRefresh = true;
                        loadPosts(Constants2.noValue);
                        swipeRefreshLayout.setRefreshing(false);
                        if (scrollListener != null) {
                            scrollListener.reset();
                        }
                    }

                }, 0L);
            }
        });
    }


    /**********************
     * List of Records *
     */

    public void onHistoryChanged() {

        // The cast needs the LinearLayoutManager that startRecording installs.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) postsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    loadPosts(page);
                }
            }

            @Override
            public void onItemVisible(final int position, int limit, int total) {
                if (postsList.getAdapter() != null) {
                    CommunityPost post = ((PostAdapter) postsList.getAdapter()).getPostAt(position);

                    // Skipped because the id is needed both for the request and for viewedPostIds.
                    if (post == null || post.getId()==null) {
                        Logger.e("CommTimelineFragment", "NULL Id/banner at post with position " + position);
                        return;
                    }

                    // Each post is reported as viewed only once
                    if (viewedPostIds.contains(post.getId())) {
                        return;
                    }

                    // Long.valueOf needs a numeric id string and throws NumberFormatException
                    // otherwise.
                    userService.setPostAsViewed(Long.valueOf(post.getId()), "COMM_POSTS", new AdvancedCallback<FeedResponse>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                            if (response.code() == 500) {
                                Logger.e("CommTimelineFragment", "500 returned in setPostAsViewed");
                            } else if (response.isSuccess()) {

                                Logger.debug("CommTimelineFragment", "view post request success");
                            } else {
                                return true;
                            }
                            return false;
                        }
                    });

                    // Recorded when the request is sent, not when it succeeds, so a failed report
                    // is not retried for that post.
                    viewedPostIds.add(post.getId());

                    if (post.getViews() != null) {
                        Long views = post.getViews() + 1L;
                        // The adapter item at this position gets the previous count plus one, for
                        // example 41 becomes 42.
                        CommunityPost postDb = ((PostAdapter) postsList.getAdapter()).getPostAt(position);
                        if (postDb != null) {
                            postDb.setViews(views);
                        }
                    }

                    // Fires at positions 10, 20, 30 and so on; position 0 is excluded even though
                    // 0 % 10 is 0.
                    if (position > 0 && position % 10 == 0 && CommunityTimelineFragment.this.isAdded()) {
                        showKiipAd(getString(R.string.browse_posts, 10),
                                PenPreferences.getAppAccountId(getContext()));
                    }
                }

            }
        };

        postsList.addOnScrollListener(scrollListener);
    }

    /**
     * Clearing all scroll listeners before onHistoryChanged adds a fresh one keeps repeated calls
     * from stacking listeners.
     */
    public void startRecording() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        postsList.setLayoutManager(layoutManager);
        postsList.clearOnScrollListeners();
        onHistoryChanged();
    }

    /**
     * Loads one page of 10. Constants2.noValue restarts at page 1 in replace mode; any other value
     * requests that page. Nothing is sent when the fragment is not added or endReached is set;
     * offline, joined users get cached posts through vibrate2.
     */
    public void loadPosts(int page) {
        if (isAdded()) {

            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (page == Constants2.noValue) {
                    currentPage = 1;
                    appendMode = false;
                    endReached = false;
                } else {
                    currentPage = page;
                }

                if (!endReached) {

                    loadingPosts.setVisibility(View.VISIBLE);
                    // The page size 10 has to match the size check below that decides whether more
                    // pages exist.
                    mediaService.listCommunityPosts(community.getId(),
                            currentPage,
                            10,
                            PenPreferences.getAppAccountId(getActivity()),
                            new AdvancedCallback<List<CommunityPost>>(getContext()) {
                                @Override
                                public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                                    // ButterKnife's unbind nulls bound views in onDestroyView, so
                                    // this skips responses arriving after the view is gone while
                                    // the fragment stays added.
                                    if (isAdded() && loadingPosts != null) {
                                        loadingPosts.setVisibility(View.GONE);
                                        // Failed or empty responses show the no-content text only
                                        // when not appending, so an empty later page leaves shown
                                        // posts in place; true is returned only for unsuccessful
                                        // responses.
                                        if (!response.isSuccess() ||
                                                response.body() == null ||
                                                response.body().size() == 0) {
                                            if (!appendMode) {
                                                noContent.setVisibility(View.VISIBLE);
                                            }
                                            return !response.isSuccess();
                                        }

                                        // A success code other than 200 leaves the list and paging
                                        // flags untouched.
                                        if (response.code() == 200) {
                                            List<CommunityPost> posts = response.body();

                                            // Appends when a full page came before and an adapter
                                            // exists; otherwise a new adapter replaces the list,
                                            // after clearing the cache on the first build
                                            // following a refresh for joined users.
                                            if (appendMode && postsList.getAdapter() != null) {
                                                // Augment the existing
                                                ((PostAdapter) postsList.getAdapter()).appendItems(posts, null, null);
                                            } else {
                                                // Build for the first time
                                                if (needsRefresh && joined) {
                                                    needsRefresh = false;
                                                    RealmHelper.clearCommunityPosts(community.getId(), realm);
                                                }
                                                showPostsFromList(posts);
                                            }

                                            if (joined) {
                                                CommunityCache.cacheCommunityPosts(posts, community.getId(), realm);
                                            }

                                            // A full page means more may follow. With 23 posts,
                                            // pages 1 and 2 return 10 each and keep appending,
                                            // page 3 returns 3 and sets endReached. With exactly
                                            // 20, page 3 comes back empty and is handled by the
                                            // empty branch above.
                                            if (response.body().size() == 10) {
                                                endReached = false;
                                                appendMode = true;
                                            } else {
                                                endReached = true;
                                                appendMode = false;
                                            }
                                        }

                                        return false;
                                    }
                                    return false;
                                }


                                @Override
                                public void onFailureCallback(Throwable t) {
                                    if (loadingPosts != null) loadingPosts.setVisibility(View.GONE);
                                }


                            });

                }
            } else {
                // Only joined users fall back to the cache, since posts are cached only for them.
                if (joined) {
                    vibrate2();
                }
            }
        }
    }

    /**
     * Builds a PostAdapter from this community's Realm-cached posts on a background thread with
     * its own default Realm instance, then installs it or shows the no-content text when the cache
     * is empty. isAdded and getActivity are checked on both sides because the fragment may be gone
     * by then.
     */
    public void vibrate2() {

        new AsyncTask<Void, Void, PostAdapter>() {

            @Override
            protected PostAdapter doInBackground(Void... params) {
                PostAdapter postAdapter = null;
                if (isAdded() && getActivity() != null) {
                    List<CommunityPost> recordList = CommunityCache.getCommunityPosts(community.getId(), Realm.getDefaultInstance());
                    if (recordList != null && !recordList.isEmpty()) {
                        postAdapter = new PostAdapter(
                                getActivity(),
                                CommunityTimelineFragment.this.playerFragment,
                                true,
                                PenPreferences.getAppAccountId(getActivity()),
                                community.getId(), memberRole,
                                recordList,
                                null,
                                0);
                    }
                }
                return postAdapter;
            }

            @Override
            protected void onPostExecute(final PostAdapter adapter) {
                if (isAdded() && getActivity() != null) {

                    super.onPostExecute(adapter);
                    // onPostExecute already runs on the main thread, so runOnUiThread runs the
                    // Runnable right away.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                communityPostsLayout.setVisibility(View.VISIBLE);
                                postsList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Like vibrate2 but with a freshly downloaded list: the adapter is built off the main thread
     * and then replaces any earlier adapter; an empty list shows the no-content text.
     */
    private void showPostsFromList(final List<CommunityPost> postBeans) {
        new AsyncTask<Void, Void, PostAdapter>() {

            @Override
            protected PostAdapter doInBackground(Void... params) {
                PostAdapter postAdapter = null;
                if (isAdded() && getActivity() != null) {
                    postAdapter = new PostAdapter(
                            getActivity(),
                            CommunityTimelineFragment.this.playerFragment,
                            true,
                            PenPreferences.getAppAccountId(getContext()),
                            community.getId(),
                            memberRole,
                            postBeans,
                            null,
                            0);
                }
                return postAdapter;
            }

            @Override
            protected void onPostExecute(final PostAdapter adapter) {
                super.onPostExecute(adapter);
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && adapter.getItemCount() > 0) {
                                noContent.setVisibility(View.GONE);
                                communityPostsLayout.setVisibility(View.VISIBLE);
                                postsList.setAdapter(adapter);
                            } else {
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Type 1 loads accounts for this community id, types 2 to 4 call the three inherited source
     * loaders with count, and any other type completes the mention.
     */
    @Override
    public void loadAccountsByType(int type, int count) {
        switch (type) {
            case 1:
                loadAccountsSinceId(count, community.getId());
                break;
            case 2:
                loadBySource1(count);
                break;
            case 3:
                loadBySource2(count);
                break;
            case 4:
                loadBySource3(count);
                break;
            default:
                completeMention();
                break;
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible, int overlap) {
        super.onKeyboardVisibilityChanged(keyboardVisible, overlap);
        Logger.debug("CommTimelineFragment", "onKeyboardStateChanged: " + keyboardVisible);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Reloads from page 1 in replace mode, the same as a successful post-editor result.
     */
    @Override
    public void refresh() {
        loadPosts(Constants2.noValue);
    }

    /**
     * Empty interface that a host activity may implement to be kept in listener by onAttach.
     */
    interface TimelineListener {

    }

    /**
     * Every content callback is tracked as a redeem event, whatever reward or error code it
     * carries.
     */
    @Override
    public void onContent(Kiip kiipSdk, String reward, int errorCode, String message, String receipt) {
        AnalyticsTracker.getInstance(getContext()).trackEvent("Advertisement","Redeem","Kiip Ad Community Page");
    }
}
