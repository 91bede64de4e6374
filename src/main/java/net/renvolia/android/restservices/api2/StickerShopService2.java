/*
 * Fetches sticker shop data. Before each request it switches the inherited endpoint and rebuilds
 * the API proxy, so every call uses the retrofit as it stands after that switch.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import com.squareup.okhttp.ResponseBody;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.StickerShopPack;

public class StickerShopService2 extends BaseApiClient {
    private net.renvolia.android.restservices.api.StickerShopService2 api = retrofit.create(net.renvolia.android.restservices.api.StickerShopService2.class);

    StickerShopService2(Context context) {
        super(context);
    }

    public void getStickerPacks(Long index, AdvancedCallback<ResponseBody> callback){
        // Must come before the request, because the proxy made in the field initializer was built
        // before the switch.
        refreshApi();
        api.downloadStickerPack(index).enqueue(callback);
    }

    public void getStickerPack(Long key, AdvancedCallback<StickerShopPack> callback){
        refreshApi();
        api.getStickerShopPack(key).enqueue(callback);
    }

    /**
     * Order matters: the proxy is created again only after switchEndpoint(true), so it picks up
     * the retrofit that the switch left in place.
     */
    private void refreshApi(){
        switchEndpoint(true);
        api = retrofit.create(net.renvolia.android.restservices.api.StickerShopService2.class);
    }
}
