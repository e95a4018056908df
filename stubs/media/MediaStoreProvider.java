package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media store, which Robolectric lacks; register it for the authority
 * "media" with Robolectric.setupContentProvider. It answers from the files on disk:
 * the images or video collection with the selection "_data like ?" lists every photo (or video)
 * whose path starts with the argument (without its trailing %), and an item Uri (collection/_id)
 * gives that file's _data. Ids are handed out as paths are first listed.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String IMAGES = "jpg jpeg png gif bmp webp";
    private static final String VIDEOS = "mp4 3gp mkv webm";
    private final List<String> ids = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        if (last.matches("\\d+")) {
            int id = Integer.parseInt(last);
            if (id >= 1 && id <= ids.size())
                addRow(cursor, projection, new File(ids.get(id - 1)));
            return cursor;
        }
        // Only the first selection argument is read; the selection text and sortOrder are ignored,
        // unlike the real media store, which applies both.
        String prefix = selectionArgs[0].replaceAll("%$", "");
        String kinds = uri.getPathSegments().contains("video") ? VIDEOS : IMAGES;
        List<File> found = new ArrayList<>();
        collect(new File(prefix).getParentFile(), prefix, kinds, found);
        for (File file : found)
            addRow(cursor, projection, file);
        return cursor;
    }

    private void collect(File dir, String prefix, String kinds, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory())
                collect(file, prefix, kinds, found);
            else if (file.getPath().startsWith(prefix) && name.contains(".")
                    && (" " + kinds + " ").contains(" " + name.substring(name.lastIndexOf('.') + 1) + " "))
                found.add(file);
        }
    }

    private void addRow(MatrixCursor cursor, String[] projection, File file) {
        if (!ids.contains(file.getPath()))
            ids.add(file.getPath());
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.MediaColumns._ID:
                    row[i] = ids.indexOf(file.getPath()) + 1;
                    break;
                case MediaStore.MediaColumns.DATA:
                    row[i] = file.getPath();
                    break;
                case MediaStore.MediaColumns.DATE_TAKEN:
                    row[i] = file.lastModified();
                    break;
                case MediaStore.MediaColumns.SIZE:
                    row[i] = file.length();
                    break;
            }
        }
        cursor.addRow(row);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every Uri, unlike the real media store, which returns a MIME type for its
        // collections and items.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, where the real media store adds a row and returns its
        // Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
