/*
 * Shows one grid of either emojis or one pack's stickers, chosen by the "type" argument that
 * onCreate reads. onCreateView then inflates the matching layout and fills its GridView with an
 * EmojiGridAdapter in mode 0 or 1. Clicks go to the ClientType listener that setListener supplies.
 */
package net.renvolia.android.fragments.stickers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.EmojiGridAdapter;
import net.renvolia.android.listeners.ClientType;
import net.renvolia.android.models.Emojicon;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.StickerRepository;

public class StickerGridFragment extends Fragment {

    /**
     * Passed to each adapter and to the backspace handler. It stays null until setListener is
     * called.
     */
    private ClientType listener;
    private GridView gridView;
    private int type;
    private ImageView backspaceButton;
    private String packName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, type is -1 and packName is null. Type -1 gets the sticker layout but
        // no adapter.
        type = getArguments() != null ? getArguments().getInt("type") : -1;
        packName = getArguments() != null ? getArguments().getString("packName") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // type 0 shows emojis, type 1 shows the stickers of a pack
        if (type == 0) {
            rootView = inflater.inflate(R.layout.fragment_emojis, container, false);
            backspaceButton = (ImageView) rootView.findViewById(R.id.btn_backspace);
        } else {
            rootView = inflater.inflate(R.layout.fragment_stickers, container, false);
        }

        // The grid is looked up after either branch, so both layouts must hold a
        // stickers_grid_view.
        gridView = (GridView) rootView.findViewById(R.id.stickers_grid_view);

        switch (type) {
            case 0:
                showEmojiGrid();
                break;

            case 1:
                showStickerGrid();
                break;
        }

        return rootView;
    }

    private void showStickerGrid() {
        List<Sticker> stickers = loadStickers();
        EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(getContext(), listener, stickers, 1);
        gridView.setAdapter(emojiGridAdapter);
    }

    private List<Sticker> loadStickers() {
        // A null packName gives the adapter a null list.
        return packName != null ? StickerRepository.getStickers(packName) : null;
    }

    private void showEmojiGrid() {

        // backspaceButton is only looked up for type 0, and this method is only reached for type
        // 0.
        backspaceButton.setVisibility(View.VISIBLE);
        backspaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBackspaceClicked();
                }
            }
        );

        EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(getContext(), listener, Emojicon.retrieveIconsId(), 0);
        gridView.setAdapter(emojiGridAdapter);
    }

    public void setListener(ClientType listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops its hold on the listener and context before the grid is
        // released.
        gridView.setAdapter(null);
        gridView = null;
    }

}
