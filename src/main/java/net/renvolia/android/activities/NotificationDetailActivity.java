/*
 * Opens the screen matching an incoming notification. onCreate reads the type extra and either
 * adds a local fragment directly or requests a post or comment from the server and shows it once
 * the response arrives. Two shared callbacks, postCallback and commentCallback, turn a fetched
 * CommunityPost into a post-comments or topic-comments fragment, while comment lookups use inline
 * callbacks that build a comment-to-comment fragment. All fragments go into the content_frame
 * container, and the show methods other than the topic ones record the fragment they add in
 * currentFragment. Unknown or missing types leave the container empty.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import net.renvolia.android.R;
import net.renvolia.android.fragments.IAP.LuckyDrawFragment;
import net.renvolia.android.fragments.community.CommunityPostC2CFragment;
import net.renvolia.android.fragments.community.CommunityPostCommentsFragment;
import net.renvolia.android.fragments.community.forum.CommunityTopicPostC2CFragment;
import net.renvolia.android.fragments.community.forum.CommunityTopicPostCommentsFragment;
import net.renvolia.android.fragments.feeds.UserPostC2CFragment;
import net.renvolia.android.fragments.feeds.UserPostCommentsFragment;
import net.renvolia.android.fragments.profile.FriendsAndFollowersFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;

import retrofit.Response;
import retrofit.Retrofit;

public class NotificationDetailActivity extends BotActivity {
  private Intent intent;
  private String notificationType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notifications);
    // Installs the toolbar as the action bar so the following getSupportActionBar calls configure
    // it.
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle(getString(R.string.notifications_title));

    intent = getIntent();
    if (intent != null) {
      // A missing type extra skips the switch, so nothing is added to the screen.
      notificationType = intent.getStringExtra("type");
      if (notificationType != null) {
        switch (notificationType) {
          case "follower":
            // Follower and invite notifications open the same friends screen, differing only in
            // the tab index passed under the position key.
            showFriendsAndFollowers("position", FriendsAndFollowersFragment.followersTab);
            break;
          case "friend_invite":
            showFriendsAndFollowers("position", FriendsAndFollowersFragment.pendingTab);
            break;
          case "comm_post_likes":
          case "comm_comments": {
            // Ids arrive as long extras and are sent as strings; an absent extra defaults to -1
            // and is sent as "-1", while commId 15 and postId 42 request post 42 of community 15.
            String communityId = String.valueOf(intent.getLongExtra("commId", -1));
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            // postCallback is a field initialized when the activity is constructed, so it is
            // already set when onCreate passes it here.
            ServiceFactory2.createCommunityService(this).getPost(communityId, postId, postCallback);
            break;
          }

          case "user_post_likes":
          case "user_post_comments": {
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            String authId = intent.getStringExtra("accId");
            // User posts are fetched through the community post service with the fixed string
            // USER_POSTS and the author's account id from accId.
            ServiceFactory2.createCommunityPostService(this).getPost(authId, "USER_POSTS", postId, postCallback);
            break;
          }

          case "user_post_comment_likes":
          case "user_post_c2c":
          case "user_post_c2c_likes": {
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            String commentId = String.valueOf(intent.getLongExtra("commentId", -1));
            String authId = intent.getStringExtra("accId");
            // authId is captured by the callback, so the author id from the intent reaches the
            // comment fragment as its authorId argument.
            ServiceFactory2.createCommunityPostService(this).getPostComment(authId, postId, commentId, new AdvancedCallback<PostComment>(this) {
              @Override
              protected boolean onResponseCallback(Response<PostComment> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                  // Shown without a back stack entry and without a comment listener.
                  showCommentFragment(null, authId, response.body(), "user_post", false, null);
                }
                return false;
              }
            });
            break;
          }

          case "comm_comment_likes":
          case "comm_comment2comments":
          case "comm_comment2comment_likes": {
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            String commentId = String.valueOf(intent.getLongExtra("commentId", -1));
            String communityId = String.valueOf(intent.getLongExtra("commId", -1));
            String authId = intent.getStringExtra("accId");
            ServiceFactory2.createCommunityService(this).getPostComment(communityId, postId, commentId, new AdvancedCallback<PostComment>(this) {
              @Override
              protected boolean onResponseCallback(Response<PostComment> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                  // The community id is read again from the intent held by the activity and
                  // converted the same way as the request's communityId.
                  String commId = String.valueOf(NotificationDetailActivity.this.intent.getLongExtra("commId", -1));
                  showCommentFragment(commId, authId, response.body(), "comm_post", false, null);
                }
                return false;
              }
            });
            break;
          }

          case "spins":
            // Spin notifications show the lucky draw screen and retitle the toolbar; no request is
            // made.
            getSupportActionBar().setTitle(getString(R.string.lucky_draw));
            setupBotTouch();
            break;
          case "comm_poll_invites":
          case "comm_event_invites": {
            String communityId = String.valueOf(intent.getLongExtra("commId", -1));
            Long forumId = intent.getLongExtra("forumId", -1);
            Long topicId = intent.getLongExtra("topicId", -1);
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            String authId = intent.getStringExtra("accId");
            // When forum and topic ids are both absent, each read as -1, the target is a plain
            // community post; if either is present the post is fetched as a topic post and shown
            // through commentCallback. For example, forumId 3 with no topicId requests topic "-1"
            // of forum "3".
            if (topicId == -1 && forumId == -1) {
              ServiceFactory2.createCommunityService(this).getPost(communityId, postId, postCallback);
            } else {
              ServiceFactory2.createCommunityService(this).getTopicPost(communityId, String.valueOf(forumId), String.valueOf(topicId), postId, authId, commentCallback);
            }
            break;
          }

          //community topic
          case "comm_topic_post_likes":
          case "comm_topic_comments": {
            String communityId = String.valueOf(intent.getLongExtra("commId", -1));
            String forumId = String.valueOf(intent.getLongExtra("forumId", -1));
            String topicId = String.valueOf(intent.getLongExtra("topicId", -1));
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            // Topic posts are requested with the app account id stored in preferences rather than
            // an id from the notification.
            ServiceFactory2.createCommunityService(this).getTopicPost(communityId, forumId, topicId, postId, PenPreferences.getAppAccountId(this), commentCallback);
            break;
          }

          case "comm_topic_comment_likes":
          case "comm_topic_comment2comments":
          case "comm_topic_comment2comment_likes": {
            String communityId = String.valueOf(intent.getLongExtra("commId", -1));
            String forumId = String.valueOf(intent.getLongExtra("forumId", -1));
            String topicId = String.valueOf(intent.getLongExtra("topicId", -1));
            String postId = String.valueOf(intent.getLongExtra("postId", -1));
            String commentId = String.valueOf(intent.getLongExtra("commentId", -1));
            ServiceFactory2.createCommunityService(this).getTopicPostComment(communityId, forumId, topicId, postId, commentId, PenPreferences.getAppAccountId(this), new AdvancedCallback<PostComment>(this) {
              @Override
              protected boolean onResponseCallback(Response<PostComment> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                  String commId = String.valueOf(intent.getLongExtra("commId", -1));
                  String forumId = String.valueOf(intent.getLongExtra("forumId", -1));
                  String topicId = String.valueOf(intent.getLongExtra("topicId", -1));
                  // The fragment's authorId argument is the app account id from preferences, not
                  // the accId extra.
                  showTopicCommentFragment(commId, forumId, topicId, PenPreferences.getAppAccountId(NotificationDetailActivity.this), response.body(), false, null);
                }
                return false;
              }
            });
            break;
          }

          default:
            break;
        }
      }
    }
  }

  /**
   * Both callbacks are created with this activity; each ignores failed responses and empty bodies,
   * so a failed fetch leaves the screen blank.
   */
  private AdvancedCallback<CommunityPost> postCallback
          = new AdvancedCallback<CommunityPost>(this) {

    @Override
    protected boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
      if (response.isSuccess()) {
        if (response.body() != null) {
          showPostFragment(PenPreferences.getAppAccountId(NotificationDetailActivity.this), response.body());
        }
      }
      return false;
    }
  };

  private AdvancedCallback<CommunityPost> commentCallback
          = new AdvancedCallback<CommunityPost>(this) {

    @Override
    protected boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
      if (response.isSuccess()) {
        if (response.body() != null) {
          // Topic posts carry their own community, forum and topic ids, which
          // showTopicPostComments copies into the fragment arguments.
          showTopicPostComments(response.body());
        }
      }
      return false;
    }
  };

  /**
   * Bot questions are ignored on this screen.
   */
  @Override
  public void showBotQuestion(BotStep botQuestion, long duration) {

  }

  /**
   * Picks the fragment from the post's own type, compared ignoring case; a user post also gets the
   * viewer's account id, while a community post gets only the post. A null type shows nothing.
   */
  public void showPostFragment(String appAccId, CommunityPost post) {
    Bundle args = new Bundle();
    String type = post.getPostType();
    if (type != null) {
      if ("user_post".equalsIgnoreCase(type)) {
        currentFragment = new UserPostCommentsFragment();
        args.putString("appAccId", appAccId);
      }
      if ("comm_post".equalsIgnoreCase(type)) {
        currentFragment = new CommunityPostCommentsFragment();
      }
      args.putParcelable("post", post);
      currentFragment.setArguments(args);
      // commitAllowingStateLoss lets the add go through even when the network response arrives
      // after the activity has saved its state, in which case the addition may not be restored.
      getSupportFragmentManager().beginTransaction()
              .add(R.id.content_frame, currentFragment, currentFragment.getClass().getName()).commitAllowingStateLoss();
    }
  }

  public void showCommentFragment(String communityId, String authId, PostComment com,
                                  String type, boolean addToBackStack, CommentListener listener) {
    Bundle args = new Bundle();
    // Only the type user_post, ignoring case, selects the user variant; any other type, including
    // null, selects the community variant, which receives communityId instead of authId. The
    // listener is given by setter rather than through the arguments bundle.
    if ("user_post".equalsIgnoreCase(type)) {
      currentFragment = new UserPostC2CFragment();
      ((UserPostC2CFragment) currentFragment).setCommentListener(listener);
      args.putString("authorId", authId);
    } else {
      currentFragment = new CommunityPostC2CFragment();
      ((CommunityPostC2CFragment) currentFragment).setCommentListener(listener);
      args.putString("commId", communityId);
    }
    args.putParcelable("comment", com);
    currentFragment.setArguments(args);
    FragmentTransaction t = getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame, currentFragment, currentFragment.getClass().getName());
    // Every call in this activity passes false, so backing out leaves the activity rather than
    // returning to an earlier fragment.
    if (addToBackStack) {
      t.addToBackStack((String) null);
    }
    t.commitAllowingStateLoss();
  }

  public void showTopicPostComments(CommunityPost cp) {
    // Built directly from fields of the fetched post, so no ids from the intent are used here.
    CommunityTopicPostCommentsFragment f = new CommunityTopicPostCommentsFragment();
    Bundle b = new Bundle();
    b.putString("commId", cp.getCommId());
    b.putParcelable("post", cp);
    b.putString("forumId", cp.getForumId());
    b.putString("topicId", cp.getTopicId());
    f.setArguments(b);
    getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame, f, f.getClass().getName())
            .commitAllowingStateLoss();
  }

  public void showTopicCommentFragment(String commId, String forumId, String topicId,
                                       String authId, PostComment com,
                                       boolean addToBackStack, CommentListener listener) {
    // Unlike showCommentFragment, this does not update currentFragment.
    CommunityTopicPostC2CFragment f = new CommunityTopicPostC2CFragment();
    f.setCommentListener(listener);
    Bundle args = new Bundle();
    args.putString("commId", commId);
    args.putString("forumId", forumId);
    args.putString("topicId", topicId);
    args.putString("authorId", authId);
    args.putParcelable("comment", com);
    f.setArguments(args);
    FragmentTransaction t = getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame, f, f.getClass().getName());
    if (addToBackStack) {
      t.addToBackStack((String) null);
    }
    t.commitAllowingStateLoss();
  }

  /**
   * extra is the argument key the fragment reads and position the tab index; called from onCreate,
   * where a plain commit is allowed because state has not been saved yet.
   */
  public void showFriendsAndFollowers(String extra, int position) {
    currentFragment = new FriendsAndFollowersFragment();
    Bundle args = new Bundle();
    args.putInt(extra, position);
    currentFragment.setArguments(args);
    getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame, currentFragment)
            .commit();
  }

  public void setupBotTouch() {
    // Adds the lucky draw fragment without arguments.
    currentFragment = new LuckyDrawFragment();
    getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame, currentFragment)
            .commit();
  }

  /**
   * Holds the last fragment added by showPostFragment, showCommentFragment,
   * showFriendsAndFollowers or setupBotTouch; it stays null if none of them ran.
   */
  public Fragment currentFragment;
}
