/*
 * Shows a list of image attachments passed in the arguments and, when editable, offers a done
 * action in the options menu. Arguments are read in onCreate, before onCreateView builds the
 * AttachmentAdapter from them. The callback set through setCallback is handed to that adapter and
 * told when the user finishes. Both the done item and the up button call onDone and then leave
 * through the activity's back handling.
 */
package net.renvolia.android.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.adapters.AttachmentAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.utils.AppUtils;

public class ImagesPreviewFragment extends BaseAttachmentFragment {
    @BindView(R.id.images_list)
    RecyclerView imagesList;
    View rootView;
    ArrayList<Attachment> attachments;
    boolean editable;
    /**
     * Must be set before onCreateView, because onHistoryChanged passes the current value to the
     * adapter; a later setCallback still reaches onDone but not the adapter.
     */
    CardListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRecording();
    }
    private void onHistoryChanged()
    {
        //Set layouts
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        imagesList.setLayoutManager(layoutManager);
        AttachmentAdapter attAdapt=new AttachmentAdapter(getContext(),attachments,editable,callback);
        imagesList.setAdapter(attAdapt);
    }
    /**
     * Without arguments, attachments stays null and editable stays false.
     */
    private void startRecording()
    {
        Bundle b=getArguments();
        if(b!=null)
        {
            attachments=b.getParcelableArrayList("images");
            editable=b.getBoolean("isEditable");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_images_preview, container, false);
        ButterKnife.bind(this,rootView);
        setHasOptionsMenu(true);
        onHistoryChanged();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(imagesList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host activity so only the preview menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_preview_images, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Takes the first item of the preview menu as the one to hide; a read-only preview hides
        // and disables it.
        MenuItem item=menu.getItem(0);
        if(!editable)
        {
            item.setVisible(false);
            item.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Disables the item for 10000 ms, ten seconds, so repeat taps cannot fire onDone twice
        // while the screen closes.
        AppUtils.disableMenuItemBriefly(item,10000);
        final int id=item.getItemId();

        switch (id) {
            case android.R.id.home:
            case R.id.action_done:
                if(callback!=null)
                    callback.onDone();
                // callback may be null, in which case only the back press happens.
                getActivity().onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void setCallback(CardListener callback) {
        this.callback = callback;
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback action, String id) {

    }
}
