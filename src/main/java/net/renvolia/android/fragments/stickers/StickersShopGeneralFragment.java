/*
 * Hosts the sticker shop web page in a WebView and carries out the pack downloads the page asks
 * for. The page's JavaScript calls ShopJsBridge.onDownload with a pack JSON, which fetches the
 * pack's metadata into selectedPack and then its zip body. saveStickerZip writes that body to
 * zipPath on a background thread, then starts StickerShopService to unpack it into stickersDir.
 * Results reach the page as javascript: URLs: downloadError on the failure paths, downloadComplete
 * when a MessageStickershopSuccess event arrives over EventBus, and the stored pack ids after each
 * page load. The EventBus registration made in onCreateView is undone in onDestroy.
 */
package net.renvolia.android.fragments.stickers;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.ResponseBody;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageStickershopSuccess;
import net.renvolia.android.models.StickerShopPack;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.api2.StickerShopService2;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.services.StickerShopService;
import net.renvolia.android.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

public class StickersShopGeneralFragment extends BaseFragment {

    /**
     * The unpack target for StickerShopService. It is set in onDownload, so it is null until the
     * page first asks for a download.
     */
    private String stickersDir;
    /**
     * Set in onCreateView under the external cache directory. Every download overwrites the same
     * stickers.zip.
     */
    private String zipPath;
    private String shopUrl;
    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Read from the host activity's intent, or -1 when absent. onPageFinished compares it with
     * 1001 to decide whether to finish the activity.
     */
    int requestCode;
    /**
     * Pack metadata from onDownload's first request, later passed to the service as the
     * sticker_pack extra.
     */
    private StickerShopPack selectedPack;
    private StickerShopService2 stickerApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerApi = ServiceFactory2.createStickerShopService(getContext());
        setHasOptionsMenu(true);
        shopUrl = getString(R.string.sticker_shop_address);

        // onCreateView replaces this with the localized R.string.sticker_shop text.
        titleText = "Stickers shop";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stickers_shop_main, container, false);
        ButterKnife.bind(this, view);

        zipPath = getContext().getExternalCacheDir() + "/stickers.zip";
        requestCode = getActivity().getIntent().getIntExtra("requestCode", -1);

        titleText = getString(R.string.sticker_shop);

        // EventBus throws when one subscriber registers twice, and onCreateView can run again for
        // the same fragment instance.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        AccountManager accountManager = AccountManager.get(getActivity());
        // peekAuthToken returns only a cached token, or null, and never prompts the user.
        String authToken = accountManager.peekAuthToken(AppUtils.findAccount(accountManager, getActivity()), "access_token");
        // The token is joined straight onto the shop address with no separator, then the platform
        // parameter follows.
        String url = shopUrl + authToken + "&p=android" ;
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // The bridge is an inner class, so its onDownload writes this fragment's stickersDir and
        // selectedPack fields directly.
        webView.addJavascriptInterface(new ShopJsBridge(this, webView), "messageHandlers");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below Lollipop the view is told to load the url itself. Returning false in each
                // case keeps navigation inside this WebView.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(url);
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest resourceRequest) {
                // shouldBlockUri returns false for every uri, so this overload never cancels a
                // load.
                return shouldBlockUri(resourceRequest.getUrl());
            }

            private boolean shouldBlockUri(Uri uri) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop, cookies are flushed through CookieSyncManager.
                    CookieSyncManager.getInstance().sync();
                }

                // Only with request code 1001 does reaching a channel_creation_done url end the
                // activity with RESULT_OK.
                if (requestCode == 1001 &&
                        isChannelCreationDone(url)) {
                    getActivity().setResult(Activity.RESULT_OK, null);
                    getActivity().finish();
                }

                // Tell the shop page which sticker packs are already downloaded
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();
                        // copyFromRealm detaches the rows so their ids can be read as plain
                        // objects.
                        Iterator iterator = realm.copyFromRealm(realm.where(StickerPack.class).findAll()).iterator();
                        // For stored packs with ids 3 and 7 the call becomes
                        // javascript:window.Bridge.sendDownloadedIdsList([3, 7, ]). With none
                        // stored it is sendDownloadedIdsList([]).
                        String js = "javascript:window.Bridge.sendDownloadedIdsList([";
                        while (iterator.hasNext()) {
                            js += ((StickerPack) iterator.next()).getId() + ", ";
                        }
                        js += "]" + ")";
                        webView.loadUrl(js);
                    }
                });
            }

            private boolean isChannelCreationDone(String url) {
                return url.contains("youtube.com/channel_creation_done");
            }

        });

        return view;
    }

    @Subscribe
    public void onEvent(MessageStickershopSuccess event) {
        // Skipped once the fragment is detached. The default EventBus thread mode delivers on the
        // posting thread, so the WebView call is moved to the main looper.
        if (isAdded()) {
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:window.Bridge.downloadComplete('success')");
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the host activity is a BotActivity, since any other host fails this cast.
        android.support.v7.app.ActionBar actionBar = ((BotActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.sticker_shop));
        }
    }

    // Exposed to the shop page's JavaScript as "messageHandlers"
    private class ShopJsBridge {
        protected WebView webView;
        protected StickersShopGeneralFragment fragment;

        ShopJsBridge(StickersShopGeneralFragment fragment, WebView webView) {
            this.fragment = fragment;
            this.webView = webView;
            sendBoughtList();
        }

        @android.webkit.JavascriptInterface
        void sendBoughtList() {
        }


        @android.webkit.JavascriptInterface
        public void onDownload(String pack) throws JSONException {
            stickersDir = getContext().getExternalCacheDir() + "/stickers/";
            // stickersDir has to be assigned first, because onHistoryChanged builds its File from
            // it.
            onHistoryChanged();

            if (pack != null) {
                JSONObject jsonObject = new JSONObject(pack);

                Toast toast = Toast.makeText(getContext(), getString(R.string.wait_for_sticker_download), Toast.LENGTH_SHORT);
                toast.show();
                stickerApi.getStickerPack(jsonObject.getLong("id"), new AdvancedCallback<StickerShopPack>(getContext()) {
                    @Override
                    protected boolean onResponseCallback(Response<StickerShopPack> response, Retrofit retrofit) {
                        // The zip request starts only after the metadata arrives, so selectedPack
                        // is set before saveStickerZip can start the service. An unsuccessful or
                        // empty first response just returns true to AdvancedCallback.
                        if (response.isSuccess() && response.body() != null) {
                            selectedPack = response.body();
                            stickerApi.getStickerPacks(selectedPack.getId(), new AdvancedCallback<ResponseBody>(context) {
                                @Override
                                protected boolean onResponseCallback(Response<ResponseBody> response, Retrofit retrofit) {
                                    // An unsuccessful or bodiless zip response sends downloadError
                                    // to the page and stops.
                                    if (!response.isSuccess() || response.body() == null) {
                                        notifyDownloadError();

                                        return true;
                                    }
                                    try {
                                        // An IOException here is only printed. Write errors inside
                                        // saveStickerZip are reported through its own failed flag.
                                        saveStickerZip(response.body());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    return false;
                                }

                                @Override
                                protected void onFailureCallback(Throwable t) {
                                    super.onFailureCallback(t);
                                    notifyDownloadError();
                                }
                            });

                            return false;
                        }

                        return true;
                    }
                });
            } else {
                // A null pack from the page is reported as a download error before any request is
                // made.
                notifyDownloadError();
            }
        }

    }

    /**
     * Posts to the main looper because it is reached from the JavaScript bridge thread and from
     * network callbacks.
     */
    private void notifyDownloadError() {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.Bridge.downloadError('failure')");
            }
        });
    }

    // Deletes previously unpacked sticker files
    public void onHistoryChanged() {

        ArrayList<String> listItems = new ArrayList<String>();

        File myDir;

        myDir = new File(stickersDir);

        // Only entries directly inside the directory are deleted, and File.delete fails on a
        // subdirectory that still holds files. A missing directory is left alone.
        if (myDir.isDirectory()) {
            File[] stickersFiles = myDir.listFiles();
            for (File file : stickersFiles) {
                file.delete();
            }
        }
    }

    private void saveStickerZip(final ResponseBody response) throws IOException {
        // The application context outlives the fragment, so the service can still start if the
        // fragment is gone when the copy ends.
        final Context appContext = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            // Set on the background thread and read in onPostExecute on the main thread, after
            // doInBackground returns.
            private boolean failed;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    File destinationFile = new File(zipPath);
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        try {
                            // Copies the body in chunks of at most 4096 bytes until read returns
                            // -1.
                            byte data[] = new byte[4096];
                            int count;
                            is = response.byteStream();
                            os = new FileOutputStream(destinationFile);
                            while ((count = is.read(data)) != -1) {
                                os.write(data, 0, count);
                            }
                            os.flush();
                        } catch (IOException ex) {
                            failed = true;
                            // Returning here still runs the finally block, so both streams are
                            // closed.
                            return null;
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }

                        if (os != null) {
                            os.close();
                        }
                    }
                } catch (IOException ex) {
                    // Catches an IOException thrown while closing the streams.
                    failed = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (failed) {
                    notifyDownloadError();
                    return;
                }
                // Only a complete copy reaches the service start. Any caught IOException ends at
                // notifyDownloadError instead.
                startStickerService(aVoid);
            }

            protected void startStickerService(Void aVoid) {
                super.onPostExecute(aVoid);

                Intent intent = new Intent(appContext, StickerShopService.class);
                // The service receives the zip location, the directory to unpack into and the pack
                // metadata chosen in onDownload.
                intent.putExtra("zip_path", zipPath);
                intent.putExtra("unzip_path", stickersDir);
                intent.putExtra("sticker_pack", selectedPack);
                appContext.startService(intent);
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration made in onCreateView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}
