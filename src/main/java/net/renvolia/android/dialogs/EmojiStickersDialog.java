/*
 * A bottom-anchored picker dialog that shows either a plain emoji grid with a backspace button or,
 * when stickers are enabled, a tabbed pager with an emoji page followed by one page per sticker
 * pack. Its options come from fragment arguments read in onCreate, and onCreateView builds the
 * chosen layout. onResume then reshapes the window to full width at the passed height, without
 * dimming, and lets touches outside reach the screen beneath. Emoji, sticker, backspace and
 * dismiss events go to the listener given to setEmojiListener, which has to be set before the view
 * is created because it is handed to the grid adapter and fragments at that point.
 */
package net.renvolia.android.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.StickersShopActivity;
import net.renvolia.android.adapters.EmojiGridAdapter;
import net.renvolia.android.adapters.StickersPagerAdapter;
import net.renvolia.android.fragments.stickers.StickerGridFragment;
import net.renvolia.android.listeners.ClientType;
import net.renvolia.android.models.Emojicon;
import net.renvolia.android.restservices.models.DefaultStickerPack;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.services.StickerSynchronizeService;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.StickerRepository;

public class EmojiStickersDialog extends DialogFragment {

    /**
     * The window height applied in onResume; it stays 0 when no arguments were supplied.
     */
    private int dialogHeight;
    private ClientType emojiListener;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private boolean stickersEnabled;
    private boolean chatMode;

    /**
     * Null when the repository has no packs. In that case both setupViewPager and setupTabs fall
     * back to the built-in packs, so the pages and tabs stay in step.
     */
    private List<StickerPack> stickerPacks;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (emojiListener != null) {
            emojiListener.onEmojiDialogDismissed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        if (stickersEnabled) {
            view = inflater.inflate(R.layout.layout_smiles, null);

            // This is read before setupViewPager and setupTabs, since both rely on it for the
            // order of pages and tabs.
            stickerPacks = StickerRepository.getStickerPacks();

            viewPager = (ViewPager) view.findViewById(R.id.view_pager);


            tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);


            // The order matters: the pager needs its adapter before setupWithViewPager creates one
            // tab per page, and setupTabs can only decorate tabs that already exist.
            setupViewPager();
            tabLayout.setupWithViewPager(viewPager);
            setupTabs();

            ImageView btnAdd = (ImageView) view.findViewById(R.id.plus_button);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), StickersShopActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            // This emoji-only branch is used when arguments are absent or stickersEnable is false.
            view = inflater.inflate(R.layout.fragment_emojis, container, false);

            final GridView gridView = (GridView) view.findViewById(R.id.stickers_grid_view);
            gridView.setAdapter(new EmojiGridAdapter(getContext(), emojiListener, Emojicon.retrieveIconsId(),
                    0));


            ImageView btnBackSpace = (ImageView) view.findViewById(R.id.btn_backspace);
            btnBackSpace.setVisibility(View.VISIBLE);
            btnBackSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emojiListener != null) {
                        emojiListener.onBackspaceClicked();
                    }

                }
            });
        }


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; missing keys give 0 and false.
        if (getArguments() != null) {

            dialogHeight = getArguments().getInt(Constants2
                    .keyboardHeightKey);
            stickersEnabled = getArguments().getBoolean("stickersEnable");
            chatMode = getArguments().getBoolean("isChatMode");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = null;

            if (window != null) {
                // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it,
                // while WATCH_OUTSIDE_TOUCH still reports them to this window.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

                window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


                // Outside chat mode the window stays focusable but is marked as not needing the
                // input method. In chat mode it takes no key focus, so focus stays with the window
                // behind.
                if (!chatMode) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }


            if (window != null) {
                params = window.getAttributes();
            }

            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = dialogHeight;
                // The window is anchored along the bottom edge at full width, with its height in
                // pixels taken from dialogHeight; for example, a passed height of 700 gives a
                // 700-pixel-tall panel.
                params.gravity = Gravity.START | Gravity.BOTTOM;
                params.dimAmount = 0;
                params.windowAnimations = R.style.EmojisDialogAnimation;
                window.setAttributes((android.view.WindowManager.LayoutParams) params);
            }
        }
        super.onResume();

    }

    private void setupViewPager() {

        // Page 0 is the emoji grid, marked with type 0.
        Bundle args = new Bundle();
        StickersPagerAdapter adapter =
                new StickersPagerAdapter(getChildFragmentManager());
        StickerGridFragment smileyGrid = new StickerGridFragment();
        smileyGrid.setListener(emojiListener);
        smileyGrid.setArguments(args);
        args.putInt("type", 0);
        adapter.addFragment(smileyGrid, null);

        List<String> stickerPackNames = new ArrayList<>();
        // With no stored packs, each built-in pack gets a page named after it, and a sync service
        // request is sent with its id every time this view is built.
        if (stickerPacks == null) {
            for (DefaultStickerPack defaultPack : DefaultStickerPack.values()) {
                stickerPackNames.add(defaultPack.packName());
                getContext().startService(new Intent(getContext(), StickerSynchronizeService.class)
                        .putExtra("packId", defaultPack.packId()));
            }
        } else {
            for (StickerPack stickerPack : stickerPacks) {
                stickerPackNames.add(stickerPack.getName());
            }
        }

        // Each name gets a type 1 page carrying the pack name, in the same order that setupTabs
        // uses for tab icons.
        for (String stickerName : stickerPackNames) {
            StickerGridFragment gridFragment = new StickerGridFragment();
            gridFragment.setListener(emojiListener);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("packName", stickerName);
            gridFragment.setArguments(bundle);
            adapter.addFragment(gridFragment, null);
        }

        viewPager.setAdapter(adapter);
    }

    private void setupTabs() {
        if (tabLayout == null) {
            return;
        }
        // Tab indexes match the pager pages: tab 0 is emoji, and tabs from 1 up follow the packs
        // in order, so two packs fill tabs 1 and 2.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.setIcon(R.drawable.silhouette_emoji).setContentDescription(R.string.emojis);
        }

        if (stickerPacks == null) {
            int i = 1;
            for (DefaultStickerPack stickerPack : DefaultStickerPack.values()) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i++);
                // The null check skips any index that has no tab.
                if (tabAt != null)
                    tabAt.setIcon(stickerPack.packIcon()).setContentDescription(stickerPack.packName());
            }
        } else {
            int i = 1;
            for (StickerPack stickerPack : stickerPacks) {

                // The tab icon is decoded from the pack's stored image bytes each time the tabs
                // are set up.
                BitmapDrawable dr = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(stickerPack
                        .getIconBytes(), 0,
                        stickerPack.getIconBytes().length));

                TabLayout.Tab tabAt = tabLayout.getTabAt(i++);

                if (tabAt != null) {
                    tabAt.setIcon(dr).setContentDescription(stickerPack.getName());
                }

            }

        }


    }

    public void setEmojiListener(ClientType emojiListener) {
        this.emojiListener = emojiListener;
    }
}
