// The phone's image decoder for a picture opened by its file descriptor (ImageView.setImageURI of a picked
// picture): SDK 35's ImageDecoder gives the file's length too, a form that Robolectric's legacy decoder lacks
// (it answered no decoder), so the file is read as the stream that that decoder takes.
package net.renvolia.device;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.P)
public class Decoder extends ShadowImageDecoder {

    /**
     * From S on, this form also takes the file's length. The length is not used: the descriptor is
     * read as a stream from its current position, with an 8192-byte buffer.
     */
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
