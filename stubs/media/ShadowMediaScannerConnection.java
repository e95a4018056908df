package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media scanner (loaded through robolectric.properties): Robolectric's own
 * shadow never calls the callback, so this one reports every path as scanned at once. The media
 * store stand-in reads the disk, so there is nothing to index.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback != null) {
            for (String path : paths) {
                // Passes a null Uri, where the device's scanner passes the file's media store Uri.
                callback.onScanCompleted(path, null);
            }
        }
    }
}
