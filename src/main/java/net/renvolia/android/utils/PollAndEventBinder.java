/*
 * Binds poll and event posts into a PollAndEventHolder's views and wires their buttons to
 * CommunityService calls. For a poll, bindPoll either draws read-only results or builds one radio
 * button per choice. A vote is sent, the post is fetched again, and the results replace the radio
 * buttons while the in-memory post is updated to match. For an event, bindEvent fills the text
 * fields, highlights the user's status ("sure", "notsure" or none) and sets click listeners that
 * call join, leave or maybe-join. Switching between going and maybe chains a leave first. After
 * each successful change, refreshEventCounts refetches the post and stores the server's event on
 * it, so later clicks read the new status.
 */
package net.renvolia.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.InvitedUsersAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.PollAndEventHolder;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AppAccountLocation;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Post;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.response.CommPollChoice;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;

import retrofit.Response;
import retrofit.Retrofit;

public class PollAndEventBinder {

    /**
     * The same context serves resource lookups, view construction, image loading, preference reads
     * and every callback.
     */
    private Context context;
    /**
     * A single service instance is created in the constructor and shared by all poll and event
     * requests.
     */
    private CommunityService api;

    public PollAndEventBinder(Context context) {
        this.context = context;
        api = ServiceFactory2.getCommunityService(context);
    }

    /**
     * The holder is cleared first, so rebinding a reused holder never keeps views from an earlier
     * post.
     */
    public void bindPoll(final PollAndEventHolder holder, final CommunityPost post) {
        // Without a photo, the image is cleared and hidden, so a recycled holder shows no stale
        // picture.
        if (post.getPoll().getPhoto() != null) {
            holder.pollImage.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(post.getPoll().getPhoto()).into(holder.pollImage);
        } else {
            holder.pollImage.setImageDrawable(null);
            holder.pollImage.setVisibility(View.GONE);
        }
        holder.choices.removeAllViews();
        holder.resultsLayout.removeAllViews();
        holder.resultsLayout.setPadding(10, 0, 10, 10);
        // Results are shown instead of the ballot when the poll has expired or the user already
        // has a recorded choice.
        if (post.getPoll().isExpired() || (post.getPoll().getAppAccChoiceId()) != null)
            showResults(holder, post);
        else {
            holder.pollLayout.setVisibility(View.VISIBLE);
            holder.resultsLayout.setVisibility(View.GONE);
            holder.pollQuestion.setText(context.getString(R.string.poll_question) + post.getPoll().getQuestion());
            // Radio buttons are added in the same order as the choices list. This lets the checked
            // button's child index select the choice id when the vote is sent.
            for (CommPollChoice pollChoice : post.getPoll().getChoices()) {
                AppCompatRadioButton choice = new AppCompatRadioButton(context);
                styleChoiceButton(choice, pollChoice, context);
                holder.choices.addView(choice);
            }

            holder.submitPoll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so the click
                    // does nothing until a choice is picked and the network is up.
                    if ((holder.choices.getCheckedRadioButtonId() != -1) && (NetworkUtils.isNetworkAvailable(context))) {
                        RadioButton radioButton = (RadioButton) holder.choices.findViewById(holder.choices.getCheckedRadioButtonId());
                        if ((holder.choices.indexOfChild(radioButton) != -1)) {
                            // The choice id comes from the list position of the checked button.
                            // For example, checking the second button (index 1) sends the id of
                            // choices.get(1).
                            api.votePoll(String.valueOf(post.getCommId()),
                                    String.valueOf(post.getPoll().getId()),
                                    String.valueOf(post.getPoll().getChoices().get(holder.choices.indexOfChild(radioButton)).getId()),
                                    PenPreferences.getAppAccountId(context),
                                    new AdvancedCallback<RestStatusResponse>(context) {
                                        @Override
                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                            if (NetworkUtils.isNetworkAvailable(context)) {
                                                if (response.isSuccess()) {
                                                    // After a successful vote, the post is refetched by
                                                    // its type. Only "comm_post" and "topic_post" are
                                                    // handled; any other type, or a null type, leaves
                                                    // the ballot on screen.
                                                    if (post.getPostType() != null)
                                                        switch (post.getPostType()) {
                                                            case "comm_post":
                                                                api.getCommunityPost(String.valueOf(post.getCommId()),
                                                                        String.valueOf(post.getId()),
                                                                        new AdvancedCallback<CommunityPost>(context) {
                                                                            @Override
                                                                            public boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
                                                                                // Fresh data is used only when the body carries a
                                                                                // poll with at least one choice; otherwise nothing
                                                                                // changes on screen.
                                                                                if ((response.isSuccess()) && (response.body() != null) && (response.body().getPoll() != null) && (response.body().getPoll().getChoices() != null) && (response.body().getPoll().getChoices().size() != 0)) {
                                                                                    showResults(holder, response.body());
                                                                                    // Marking the local post expired and copying the
                                                                                    // fresh choices into it makes a later bindPoll on
                                                                                    // the same post take the results path with current
                                                                                    // percentages.
                                                                                    markPollExpired(post);
                                                                                    post.getPoll().getChoices().clear();
                                                                                    post.getPoll().getChoices().addAll(response.body().getPoll().getChoices());
                                                                                }
                                                                                return false;
                                                                            }
                                                                        });
                                                                break;
                                                            case "topic_post":
                                                                api.getTopicPost(String.valueOf(post.getCommId()),
                                                                        String.valueOf(post.getForumId()),
                                                                        String.valueOf(post.getTopicId()),
                                                                        String.valueOf(post.getId()),
                                                                        PenPreferences.getAppAccountId(context),
                                                                        new AdvancedCallback<CommunityPost>(context) {
                                                                            @Override
                                                                            public boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
                                                                                // Same handling as the "comm_post" branch, for a
                                                                                // post inside a forum topic.
                                                                                if ((response.isSuccess()) && (response.body() != null) && (response.body().getPoll() != null) && (response.body().getPoll().getChoices() != null) && (response.body().getPoll().getChoices().size() != 0)) {
                                                                                    showResults(holder, response.body());
                                                                                    markPollExpired(post);
                                                                                    post.getPoll().getChoices().clear();
                                                                                    post.getPoll().getChoices().addAll(response.body().getPoll().getChoices());
                                                                                }
                                                                                return false;
                                                                            }
                                                                        });
                                                                break;
                                                        }
                                                }
                                            }
                                            return false;
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the in-memory flag changes; nothing is sent to the server.
     */
    private void markPollExpired(final Post post) {
        post.getPoll().setExpired(true);
    }

    private void styleChoiceButton(AppCompatRadioButton choice, CommPollChoice pollChoice, Context context) {
        choice.setText(pollChoice.getText());
        choice.setTextColor(ContextCompat.getColor(context, R.color.register_textview));
        // API 21 and later use the framework tint method; older versions use the AppCompat support
        // tint. Both apply the same orange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            choice.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.polls_orange)));
        else
            choice.setSupportButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.polls_orange)));
        // One line with an end ellipsis keeps long choice texts from growing the row.
        choice.setMaxLines(1);
        choice.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Rebuilds the results section from scratch: a header, then a bar and a labeled button for
     * each choice. i counts choices from 1 and picks each button's color.
     */
    private void showResults(PollAndEventHolder holder, Post post) {
        holder.pollLayout.setVisibility(View.GONE);
        holder.resultsLayout.setVisibility(View.VISIBLE);
        TextView textView = new TextView(context);
        setResultHeader(textView, post);
        // The views are removed again here because this method also runs from the vote callback,
        // where the results layout may already hold views.
        holder.resultsLayout.removeAllViews();
        holder.resultsLayout.addView(textView);
        int i = 0;
        for (CommPollChoice pollChoice : post.getPoll().getChoices()) {
            i++;
            AppCompatSeekBar seekBar =
                    new AppCompatSeekBar(context);
            styleResultBar(seekBar, pollChoice);
            holder.resultsLayout.addView(seekBar);
            Button choice = new Button(context);
            styleResultButton(choice, pollChoice, i);
            holder.resultsLayout.addView(choice);
        }
    }

    private void setResultHeader(TextView textView, Post post) {
        // The header puts the "check results" text and the question on separate lines, using the
        // platform line separator.
        textView.setText(context.getString(R.string.check_results)
                + System.getProperty("line.separator")
                + post.getPoll().getQuestion());
        textView.setTextColor(ContextCompat.getColor(context, R.color.chat_black));
    }

    private void styleResultBar(AppCompatSeekBar seekBar, CommPollChoice pollChoice) {
        Drawable progressDrawable = ContextCompat.getDrawable(context, R.drawable.sliderresult);
        // The progress layer is clipped from the left in proportion to the seek bar's progress,
        // drawn over an inset background layer.
        ClipDrawable clipDrawable = new
                ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable backgroundDrawable1 = ContextCompat.getDrawable(context, R.drawable.sliderbg);
        InsetDrawable backgroundDrawable = new
                InsetDrawable(backgroundDrawable1, 1, 5, 1, 5);
        seekBar.setProgressDrawable(new LayerDrawable(new Drawable[]
                {backgroundDrawable, clipDrawable}));
        // The percent is used directly as progress, relying on the SeekBar's default maximum of
        // 100. For example, 40% fills 40 of 100.
        seekBar.setProgress(pollChoice.getPercent());
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.sliderbutton));
        // results are read-only, so swallow all touches
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the thumb cannot be dragged.
                return true;
            }
        });
    }

    private void styleResultButton(Button choice, CommPollChoice pollChoice, int i) {
        choice.setGravity(Gravity.CENTER_HORIZONTAL);
        choice.setText(pollChoice.getText() + ": " + pollChoice.getPercent() + "% (" + pollChoice.getMembers() + " voted)");
        choice.setTextColor(ContextCompat.getColor(context, R.color.chat_black));

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 10);
        choice.setLayoutParams(layoutParams);
        // The background is chosen by percent: up to 33 uses result3, 34 to 67 uses result2, and
        // above 67 uses result1. For example, 50% gives result2.
        if (pollChoice.getPercent() <= 33)
            choice.setBackgroundResource(R.drawable.result3);
        else if (pollChoice.getPercent() <= 67)
            choice.setBackgroundResource(R.drawable.result2);
        else
            choice.setBackgroundResource(R.drawable.result1);
        // The color cycles with position: i = 1 uses poll_answer1, 2 uses poll_answer2, 3 uses
        // poll_answer3, and 4 wraps back to poll_answer1. mutate() keeps the tint off other
        // buttons built from the same drawable resource.
        switch (i % 3) {
            case 0:
                choice.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.poll_answer3), PorterDuff.Mode.SRC_ATOP);
                break;
            case 1:
                choice.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.poll_answer1), PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                choice.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.poll_answer2), PorterDuff.Mode.SRC_ATOP);
                break;
        }
    }

    /**
     * Each text field is set only when its value is non-null; for a null value the view keeps
     * whatever text it already had.
     */
    public void bindEvent(final PollAndEventHolder holder, final CommunityPost post) {
        if (post.getEvent().getName() != null)
            holder.eventName.setText(post.getEvent().getName());
        if (post.getEvent().getType() != null)
            holder.kindOfEvent.setText(post.getEvent().getType());
        if (post.getEvent().getEventDate() != null)
            holder.eventDate.setText(AppUtils.formatDateTime(context, Long.parseLong(post.getEvent().getEventDate()), false));
        if (post.getEvent().getLocation() != null)
            holder.eventLocation.setText(post.getEvent().getLocation().getAddress());
        if (post.getEvent().getPhoto() != null){
            holder.eventImage.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(context).load(post.getEvent().getPhoto()).into(holder.eventImage);
        }else {
            holder.eventImage.setImageDrawable(null);
            holder.eventImage.setVisibility(View.GONE);
        }
        if (post.getEvent().getMembers() != null)
            holder.eventMembersSure.setText("  " + post.getEvent().getMembers() + " going");
        if (post.getEvent().getDescription() != null)
            holder.eventDetails.setText(post.getEvent().getDescription());
        if (post.getEvent().getMembersNotSure() != null)
            holder.eventMembersNotSure.setText("  " + post.getEvent().getMembersNotSure() + " maybe");

        // String.valueOf turns a null status into the text "null", which falls to the default
        // case. So a null status, like any value other than "sure" or "notsure", shows "not going"
        // as selected.
        switch (String.valueOf(post.getEvent().getStatus())) {
            case "sure":
                styleStatusView(holder.eventGoingChoice, Color.RED, R.drawable.red_going_me);
                styleStatusView(holder.eventNotGoingChoice, Color.BLACK, R.drawable.grey_not_going_me);
                styleStatusView(holder.eventMaybeChoice, Color.BLACK, R.drawable.grey_maybe_me);
                break;
            case "notsure":
                styleStatusView(holder.eventMaybeChoice, Color.RED, R.drawable.red_maybe_me);
                styleStatusView(holder.eventNotGoingChoice, Color.BLACK, R.drawable.grey_not_going_me);
                styleStatusView(holder.eventGoingChoice, Color.BLACK, R.drawable.grey_going_me);
                break;
            default:
                styleStatusView(holder.eventNotGoingChoice, Color.RED, R.drawable.red_not_going_me);
                styleStatusView(holder.eventMaybeChoice, Color.BLACK, R.drawable.grey_maybe_me);
                styleStatusView(holder.eventGoingChoice, Color.BLACK, R.drawable.grey_going_me);
        }

        // Each listener reads post.getEvent() at click time, so it sees any event stored by
        // refreshEventCounts since binding.
        holder.eventGoingChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking going when already "sure" does nothing. From null it joins directly;
                // from "notsure" it leaves first. Any other non-null status sends nothing.
                if (NetworkUtils.isNetworkAvailable(context) && !String.valueOf(post.getEvent().getStatus()).equals("sure")) {
                    if (post.getEvent().getStatus() == null) {
                        api.joinEvent(String.valueOf(post.getCommId()),
                                String.valueOf(post.getEvent().getId()),
                                PenPreferences.getAppAccountId(context),
                                new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                            // Only "not going" is greyed here, because from a null
                                            // status neither maybe nor going was highlighted.
                                            styleStatusView(holder.eventNotGoingChoice, Color.BLACK, R.drawable.grey_not_going_me);
                                            styleStatusView(holder.eventGoingChoice, Color.RED, R.drawable.red_going_me);
                                            refreshEventCounts(post, holder.eventMembersSure, holder.eventMembersNotSure);
                                        }
                                        return false;
                                    }
                                });
                    } else if (String.valueOf(post.getEvent().getStatus()).equals("notsure")) {
                        // leave the "maybe" state first, then join
                        api.leaveEvent(String.valueOf(post.getCommId()),
                                String.valueOf(post.getEvent().getId()),
                                PenPreferences.getAppAccountId(context),
                                new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                            // Maybe is greyed as soon as the leave succeeds. If
                                            // the following join then fails, no option is
                                            // highlighted.
                                            styleStatusView(holder.eventMaybeChoice, Color.BLACK, R.drawable.grey_maybe_me);
                                            api.joinEvent(String.valueOf(post.getCommId()),
                                                    String.valueOf(post.getEvent().getId()),
                                                    PenPreferences.getAppAccountId(context),
                                                    new AdvancedCallback<RestStatusResponse>(context) {
                                                        @Override
                                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                            if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                                                styleStatusView(holder.eventGoingChoice, Color.RED, R.drawable.red_going_me);
                                                                refreshEventCounts(post, holder.eventMembersSure, holder.eventMembersNotSure);
                                                            }
                                                            return false;
                                                        }
                                                    });
                                        }
                                        return false;
                                    }
                                });
                    }
                }
            }
        });

        holder.eventNotGoingChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not going is sent only when some status is set; with a null status the click
                // does nothing.
                if ((NetworkUtils.isNetworkAvailable(context)) && (post.getEvent().getStatus() != null))
                    api.leaveEvent(String.valueOf(post.getCommId()),
                            String.valueOf(post.getEvent().getId()),
                            PenPreferences.getAppAccountId(context),
                            new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                        // All three options are restyled because leaving can start
                                        // from either going or maybe.
                                        styleStatusView(holder.eventNotGoingChoice, Color.RED, R.drawable.red_not_going_me);
                                        styleStatusView(holder.eventMaybeChoice, Color.BLACK, R.drawable.grey_maybe_me);
                                        styleStatusView(holder.eventGoingChoice, Color.BLACK, R.drawable.grey_going_me);
                                        refreshEventCounts(post, holder.eventMembersSure, holder.eventMembersNotSure);
                                    }
                                    return false;
                                }
                            });
            }
        });

        holder.eventMaybeChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the going listener. Clicking maybe when already "notsure" does
                // nothing, a null status calls maybeJoinEvent directly, and "sure" leaves first.
                if (NetworkUtils.isNetworkAvailable(context) && !String.valueOf(post.getEvent().getStatus()).equals("notsure")) {
                    if (post.getEvent().getStatus() == null) {
                        api.maybeJoinEvent(String.valueOf(post.getCommId()),
                                String.valueOf(post.getEvent().getId()),
                                PenPreferences.getAppAccountId(context),
                                new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                            styleStatusView(holder.eventNotGoingChoice, Color.BLACK, R.drawable.grey_not_going_me);
                                            styleStatusView(holder.eventMaybeChoice, Color.RED, R.drawable.red_maybe_me);
                                            refreshEventCounts(post, holder.eventMembersSure, holder.eventMembersNotSure);
                                        }
                                        return false;
                                    }
                                });
                    } else if (String.valueOf(post.getEvent().getStatus()).equals("sure")) {
                        // leave the "going" state first, then mark as maybe
                        api.leaveEvent(String.valueOf(post.getCommId()),
                                String.valueOf(post.getEvent().getId()),
                                PenPreferences.getAppAccountId(context),
                                new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                            // Going is greyed once the leave succeeds, before the
                                            // maybe request is sent.
                                            styleStatusView(holder.eventGoingChoice, Color.BLACK, R.drawable.grey_going_me);
                                            api.maybeJoinEvent(String.valueOf(post.getCommId()),
                                                    String.valueOf(post.getEvent().getId()),
                                                    PenPreferences.getAppAccountId(context),
                                                    new AdvancedCallback<RestStatusResponse>(context) {
                                                        @Override
                                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                            if ((response.isSuccess()) && (NetworkUtils.isNetworkAvailable(context))) {
                                                                styleStatusView(holder.eventMaybeChoice, Color.RED, R.drawable.red_maybe_me);
                                                                refreshEventCounts(post, holder.eventMembersSure, holder.eventMembersNotSure);
                                                            }
                                                            return false;
                                                        }
                                                    });
                                        }
                                        return false;
                                    }
                                });
                    }
                }
            }
        });

        holder.eventInvited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fetches the invited accounts with arguments 1 and 25 and, on success, lists them
                // in a dialog.
                api.getEventInvited(String.valueOf(post.getCommId()),
                        String.valueOf(post.getEvent().getId()),
                        1,
                        25,
                        new AdvancedCallback<List<AppAccountLocation>>(context) {
                            @Override
                            public boolean onResponseCallback(Response<List<AppAccountLocation>> response, Retrofit retrofit) {
                                if (response.isSuccess()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(context.getString(R.string.invited));
                                    InvitedUsersAdapter users = new InvitedUsersAdapter(context, response.body());
                                    // No item click listener is set, so the list is display-only
                                    // and only the OK button closes the dialog.
                                    builder.setAdapter(users, null);
                                    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });

                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                return false;
                            }

                        });
            }
        });
    }

    /**
     * Refetches the post by its type and, when the response carries an event, updates both count
     * labels and replaces the post's event. The replaced event carries the server's status, which
     * the click listeners read next. Other post types send no request.
     */
    private void refreshEventCounts(final CommunityPost post, final TextView membersSure, final TextView membersNotSure) {
        if (post.getPostType() != null)
            switch (post.getPostType()) {
                case "comm_post":
                    api.getCommunityPostForAccount(String.valueOf(post.getCommId()),
                            String.valueOf(post.getId()),
                            PenPreferences.getAppAccountId(context),
                            new AdvancedCallback<CommunityPost>(context) {
                                @Override
                                public boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
                                    if ((response.isSuccess()) && (response.body().getEvent() != null)) {
                                        // Each label is rewritten only if the post's previous
                                        // count was non-null, even though the new text comes from
                                        // the response.
                                        if (post.getEvent().getMembers() != null)
                                            membersSure.setText("  " + response.body().getEvent().getMembers() + " going");
                                        if (post.getEvent().getMembersNotSure() != null)
                                            membersNotSure.setText("  " + response.body().getEvent().getMembersNotSure() + " maybe");
                                        post.setEvent(response.body().getEvent());
                                    }
                                    return false;
                                }
                            });
                    break;
                case "topic_post":
                    // Topic posts are refetched through the topic endpoint, with the forum and
                    // topic ids plus the account id.
                    api.getTopicPost(String.valueOf(post.getCommId()),
                            String.valueOf(post.getForumId()),
                            String.valueOf(post.getTopicId()),
                            String.valueOf(post.getId()),
                            PenPreferences.getAppAccountId(context),
                            new AdvancedCallback<CommunityPost>(context) {
                                @Override
                                public boolean onResponseCallback(Response<CommunityPost> response, Retrofit retrofit) {
                                    if ((response.isSuccess()) && (response.body().getEvent() != null)) {
                                        if (post.getEvent().getMembers() != null)
                                            membersSure.setText("  " + response.body().getEvent().getMembers() + " going");
                                        if (post.getEvent().getMembersNotSure() != null)
                                            membersNotSure.setText("  " + response.body().getEvent().getMembersNotSure() + " maybe");
                                        post.setEvent(response.body().getEvent());
                                    }
                                    return false;
                                }
                            });
                    break;
            }
    }


    /**
     * The status drawable is placed on the left; 0 for the other sides means no drawable there.
     */
    private void styleStatusView(TextView view, int color, int drawable) {
        view.setTextColor(color);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

}
