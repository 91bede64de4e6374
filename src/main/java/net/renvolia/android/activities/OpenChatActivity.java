/*
 * Opens the group chat whose JID arrives in the "JID" extra, then closes itself without setting a
 * layout. It scans every RoomChat stored in the default Realm, and for each one whose JID matches
 * it launches GroupChatActivity with GroupChatFragment and the JID under "param_chat_id". An
 * unknown JID only finishes.
 */
package net.renvolia.android.activities;

import android.app.Activity;
import android.os.Bundle;

import io.realm.Realm;

import java.util.Iterator;

import net.renvolia.android.fragments.chat.GroupChatFragment;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.utils.FragmentLauncher;

public class OpenChatActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String jid = getIntent().getStringExtra("JID");
        for (Iterator iterator = Realm.getDefaultInstance().where(RoomChat.class).findAll().iterator(); iterator.hasNext();) {
            RoomChat roomChat = (RoomChat) iterator.next();
            if(roomChat.getJid().equals(jid)){
                Bundle args = new Bundle();
                args.putString("param_chat_id", jid);
                FragmentLauncher.launch(this, GroupChatActivity.class, GroupChatFragment.class, args);
                finish();
            }
        }
        finish();
    }
}
