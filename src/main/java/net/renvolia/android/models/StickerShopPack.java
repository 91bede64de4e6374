/*
 * Holds one purchasable sticker pack and passes it between Android components as a Parcelable: its
 * identity, display text, prices with and without discount, and a bought flag. toStickerPack turns
 * it into a StickerPack whose image is the icon's bytes, which getImageFromUrl downloads
 * synchronously. The private Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, including the one-byte markers before each nullable number and before
 * the sticker list. Changing one side without the other shifts every later field.
 */
package net.renvolia.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StickerPack;

/**
 * Each Double price field has a String partner, but nothing here formats one from the other, so
 * the two agree only if whoever sets them keeps them in step.
 */
public class StickerShopPack implements Parcelable {
    private Long id;
    private String name;
    private String type;
    private List<Sticker> stickers;

    private String title;
    private String description;
    private String icon;    //URL of the icon image
    private String preview;
    private Double price;
    private String priceString;
    private Double priceWithDiscount;
    private String priceWithDiscountString;
    private Double discount;
    private String discountString;
    private Boolean isBought;
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Keeps the caller's sticker list reference as given, so later changes to that list show
     * through getStickers.
     */
    public StickerShopPack(Long id, String name, String type, List<Sticker> stickers,
                           String title, String description, String icon, String preview,
                           Double price, String priceString, Double priceWithDiscount,
                           String priceWithDiscountString, Double discount, String discountString,
                           Boolean isBought) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.preview = preview;
        this.price = price;
        this.priceString = priceString;
        this.priceWithDiscount = priceWithDiscount;
        this.priceWithDiscountString = priceWithDiscountString;
        this.discount = discount;
        this.discountString = discountString;
        this.isBought = isBought;
        this.stickers = stickers;
    }

    /**
     * Leaves every field null, stickers included, so getStickers returns null until setStickers is
     * called.
     */
    public StickerShopPack() {

    }

    /**
     * Carries over only id, name, type and the icon bytes; prices, stickers and the bought flag
     * are dropped. It blocks the calling thread during the download. If icon is null or the
     * download fails, it still gets an array, possibly empty, rather than null.
     */
    public StickerPack toStickerPack() {
        return new StickerPack(id, name, type, getImageFromUrl(icon));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    /**
     * Reads the whole response body into memory. Any exception, including a malformed or null URL,
     * is printed and swallowed, and the bytes read up to that point are returned, so a failure
     * before the first read yields a zero-length array.
     */
    private byte[] getImageFromUrl(String strUrl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            URL url = new URL(strUrl);
            URLConnection ucon = url.openConnection();
            // The reported length only sizes the read buffer; the body itself comes from the
            // separate stream opened by openStream.
            int contentLength = ucon.getContentLength();
            InputStream is = url.openStream();
            // the length is unknown (-1) when the server sends no Content-Length
            byte[] raw = new byte[contentLength > 0 ? Math.min(contentLength, 8192) : 8192];

            int read = 0;
            // Copies chunk by chunk until read returns -1 at end of stream. For example, a
            // 20000-byte body with the 8192-byte cap needs at least three reads, because a single
            // read may return fewer bytes than the buffer holds.
            while (-1 !=(read = is.read(raw))) {
                out.write(raw, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    //region Parcelable logic
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<StickerShopPack> CREATOR = new Creator<StickerShopPack>() {
        @Override
        public StickerShopPack createFromParcel(Parcel in) {
            return new StickerShopPack(in);
        }

        @Override
        public StickerShopPack[] newArray(int size) {
            return new StickerShopPack[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step.
     */
    private StickerShopPack(Parcel in) {
        // A zero marker means the value was null and nothing follows it; any other marker means a
        // long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        type = in.readString();
        // Only the marker 0x01 means a list follows; a null list was written as 0 and comes back
        // as null.
        if (in.readByte() == 0x01) {
            stickers = new ArrayList<Sticker>();
            in.readList(stickers, Sticker.class.getClassLoader());
        } else {
            stickers = null;
        }
        title = in.readString();
        description = in.readString();
        icon = in.readString();
        preview = in.readString();
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readDouble();
        }
        priceString = in.readString();
        if (in.readByte() == 0) {
            priceWithDiscount = null;
        } else {
            priceWithDiscount = in.readDouble();
        }
        priceWithDiscountString = in.readString();
        if (in.readByte() == 0) {
            discount = null;
        } else {
            discount = in.readDouble();
        }
        discountString = in.readString();
        // Decodes a three-state byte: 0x02 gives null, 0x00 gives false, and any other value,
        // normally 0x01, gives true.
        byte isBoughtVal = in.readByte();
        isBought = isBoughtVal == 0x02 ? null : isBoughtVal != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable number is preceded by a marker byte, 0 for null or 1 followed by the
        // value, because a Parcel cannot hold a null primitive.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(type);
        if (stickers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 0x01);
            // The elements are read back with Sticker's class loader in the Parcel constructor.
            dest.writeList(stickers);
        }
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(preview);
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price);
        }
        dest.writeString(priceString);
        if (priceWithDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceWithDiscount);
        }
        dest.writeString(priceWithDiscountString);
        if (discount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount);
        }
        dest.writeString(discountString);
        // Uses 0x02 for null so the flag stays three-state; this must match the decoding in the
        // Parcel constructor.
        if (isBought == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isBought ? 0x01 : 0x00));
        }
    }
    //endregion Parcelable logic
}
