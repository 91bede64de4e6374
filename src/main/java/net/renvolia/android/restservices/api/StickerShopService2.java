/*
 * Reads one sticker shop pack's metadata as a StickerShopPack and downloads that pack as raw
 * bytes, both keyed by the packId path segment.
 */
package net.renvolia.android.restservices.api;

import com.squareup.okhttp.ResponseBody;

import net.renvolia.android.models.StickerShopPack;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Retrofit service for dealing with StickerPack store for users
 */
public interface StickerShopService2 {

    @GET("api/v1.0.0/stickers/shop/{packId}")
    Call<StickerShopPack> getStickerShopPack(@Path("packId") Long packId);

    /**
     * The raw ResponseBody must be read and closed by the caller.
     */
    @GET("api/v1.0.0/stickers/shop/{packId}/download")
    Call<ResponseBody> downloadStickerPack(@Path("packId") Long packId);
}
