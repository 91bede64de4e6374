package net.renvolia.android.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import net.renvolia.android.fragments.peer2peer.Peer2PeerTabFragment;

public class LoadPageTask extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Peer2PeerTabFragment> fragmentRef;
    private final int page;

    public LoadPageTask(Peer2PeerTabFragment fragment, int page) {
        this.fragmentRef = new WeakReference<Peer2PeerTabFragment>(fragment);
        this.page = page;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Peer2PeerTabFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.loadPage(page);
        }
    }
}
