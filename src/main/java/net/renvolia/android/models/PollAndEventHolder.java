/*
 * Groups references to the views of a poll or event item in public fields, so code can look them
 * up once and reach them later. setAllViewsGone hides the poll, results and event containers and
 * skips any that were never assigned.
 */
package net.renvolia.android.models;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PollAndEventHolder {
    public ImageView eventImage;
    public TextView eventName;
    public TextView eventDetails;
    public TextView eventDate;
    public TextView eventLocation;
    public TextView eventGoingChoice;
    public TextView eventNotGoingChoice;
    public TextView eventMaybeChoice;
    public TextView eventMembersSure;
    public TextView eventMembersNotSure;
    public TextView eventInvited;
    public TextView kindOfEvent;
    public LinearLayout pollLayout;
    public RadioGroup choices;
    public Button submitPoll;
    public ImageView pollImage;
    public TextView pollQuestion;
    public LinearLayout resultsLayout;
    public RelativeLayout event;

    /**
     * Hides only the three container layouts and leaves the other fields unchanged, so code that
     * shows one section must set its visibility again itself.
     */
    public void setAllViewsGone(){
        if(pollLayout!=null){
            pollLayout.setVisibility(View.GONE);
        }
        if(resultsLayout!=null){
            resultsLayout.setVisibility(View.GONE);
        }
        if(event!=null){
            event.setVisibility(View.GONE);
        }
    }
}
