/*
 * Lists friends and lets the user add each one to, or remove it from, an SOS team stored in Realm.
 * The constructor sets the default Realm configuration, opens an instance and queries all
 * SosTeamMember records, and isTeamMember scans that result. getView fills each row from the
 * friends list and shows the remove icon only for friends already on the team. Taps on the avatar
 * or name call addMember, and the remove icon calls removeMember; both write inside a Realm
 * transaction, switch the icon's visibility and show a toast with the friend's name. The
 * selectedFriend field is shared by all three and is reassigned by each.
 */
package net.renvolia.android.adapters.attachments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.SosTeamMember;
import net.renvolia.android.utils.AppUtils;

public class SosFriendAdapter extends BaseAdapter {
    /**
     * Never null after construction, because setFriends substitutes an empty list for null.
     */
    private List<Friend> friends;
    private Context context;
    private Realm realm;
    /**
     * Queried once in the constructor; isTeamMember iterates it on every call.
     */
    private RealmResults<SosTeamMember> teamMembers;
    /**
     * Holds the friend last looked up by getView, addMember or removeMember. It is overwritten on
     * every bind, so on its own it does not name the row that was tapped.
     */
    private Friend selectedFriend;

    public SosFriendAdapter(Context context, List<Friend> friends) {
        setContext(context);
        setFriends(friends);
        // open the Realm and load the stored SOS team
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfig(getContext()));
        // The default configuration must be set before this call so that the instance opened here
        // uses the provider's config.
        realm = Realm.getDefaultInstance();
        teamMembers = realm.where(SosTeamMember.class).findAll();
    }

    @Override
    public int getCount() {
        return getFriends().size();
    }

    @Override
    public Object getItem(int position) {
        return getFriends().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SosFriendHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets the
        // same holder back from its tag.
        if (convertView == null) {
            holder = new SosFriendHolder();
            final LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.sos_dialog_single_line, parent, false);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.removeImg);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatarImg);
            holder.nameView = (TextView) convertView.findViewById(R.id.userNameTxt);
            convertView.setTag(holder);
        } else holder = (SosFriendHolder) convertView.getTag();

        // The id is stored on the holder, and the click listeners read that same holder object. A
        // tap therefore acts on whichever friend the row was most recently bound to.
        holder.userId = ((Friend) getItem(position)).getFriend().getId();
        selectedFriend = findFriend(holder.userId);
        AppAccount account = selectedFriend != null ? selectedFriend.getFriend() : null;

        if (selectedFriend != null && account != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // the friend is on the team.
            if (isTeamMember(account.getId())) holder.removeButton.setVisibility(View.VISIBLE);
            else holder.removeButton.setVisibility(View.INVISIBLE);

            // When the account has no name, this bind sets neither the text nor the listeners.
            if (account.getName() != null) {
                final SosFriendHolder currentHolder = holder;
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMember(currentHolder);
                    }
                });
                holder.nameView.setText(account.getName());
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMember(currentHolder);
                    }
                });
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeMember(currentHolder);
                    }
                });
                // The avatar is requested with a 50x50 scale query and reduced to 30x30 only when
                // it is larger.
                if (account.getAvatar() != null && account.getAvatar().getLink() != null)
                    Picasso.with(getContext()).load(AppUtils.appendWithoutScale(account.getAvatar().getLink(), "&scale=50x50"))
                            .resize(30, 30).onlyScaleDown().transform(new CircleTransform()).into(holder.avatarView);
            }
        }
        return convertView;
    }

    /**
     * Returns true at the first member whose account id equals friendId, and false for an empty
     * team. friendId must be non-null, since equals is called on it.
     */
    private boolean isTeamMember(String friendId) {
        boolean result = false;
        Iterator<SosTeamMember> iterator = teamMembers.iterator();
        while (iterator.hasNext()) {
            SosTeamMember teamMember = iterator.next();
            if (friendId.equals(teamMember.getAppAccount().getId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void addMember(SosFriendHolder holder) {
        // A friend already on the team is skipped, so repeated taps do not write again or show the
        // toast again.
        if (!isTeamMember(holder.userId)) {

            selectedFriend = findFriend(holder.userId);

            if (selectedFriend != null && selectedFriend.getFriend() != null && selectedFriend.getFriend().getId() != null) {
                // The write sits between beginTransaction and commitTransaction, as Realm
                // requires. The new member pairs the friend's account with the current user's
                // account id from preferences, and copyToRealmOrUpdate stores it.
                realm.beginTransaction();
                SosTeamMember teamMember = new SosTeamMember(selectedFriend.getFriend(), PenPreferences.getAppAccountId(getContext()));
                realm.copyToRealmOrUpdate(teamMember);
                realm.commitTransaction();

                holder.removeButton.setVisibility(View.VISIBLE);
                String message = getContext().getString(R.string.friend_was_added);
                String userName = selectedFriend.getFriend().getName();
                if (TextUtils.isEmpty(userName)) userName = "";
                // The string resource carries a $friend placeholder, which is replaced with the
                // name, or with an empty string when the name is missing.
                Toast.makeText(getContext(), message.replace("$friend", userName), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void removeMember(SosFriendHolder holder) {
        // Runs only when some friend has been looked up since construction and the row carries an
        // id. It deletes the first SosTeamMember whose id field equals the row's user id.
        if (selectedFriend != null && holder.userId != null) {
            SosTeamMember removeMember = realm.where(SosTeamMember.class).equalTo("id", holder.userId).findFirst();
            selectedFriend = findFriend(holder.userId);
            // The transaction is opened and committed whether or not a matching record was found,
            // so it is never left open.
            realm.beginTransaction();

            if (removeMember != null && removeMember.isValid())
                removeMember.deleteFromRealm();
            realm.commitTransaction();

            holder.removeButton.setVisibility(View.INVISIBLE);
            String userName = selectedFriend.getFriend().getName();
            String message = getContext().getString(R.string.friend_was_deleted);
            if (TextUtils.isEmpty(userName)) userName = "";
            Toast.makeText(getContext(), message.replace("$friend", userName), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first friend whose account id equals holderId, skipping null entries and
     * accounts without an id. Returns null for a null holderId or when nothing matches.
     */
    private Friend findFriend(String holderId) {
        if (holderId != null)
            for (Friend friend : friends)
                if (friend != null) {
                    AppAccount account = friend.getFriend();
                    if (account != null && account.getId() != null && holderId.equals(account.getId()))
                        return friend;
                }
        return null;
    }

    private List<Friend> getFriends() {
        return friends;
    }

    private void setFriends(List<Friend> friends) {
        this.friends = (friends == null) ? new ArrayList<Friend>() : friends;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Per-row cache of view lookups, stored as the row view's tag. userId is rewritten on each
     * getView.
     */
    private static class SosFriendHolder {
        String userId;
        ImageView avatarView;
        ImageView removeButton;
        TextView nameView;
    }
}
