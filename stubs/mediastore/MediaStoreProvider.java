// Stands in for Android's media store, which Robolectric lacks: a SQLite-backed ContentProvider
// for content://media/<volume>/images/media[/<id>] (images/thumbnails holds none), registered by
// tests and the start with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    public static final String TABLE = "images";

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int THUMBNAILS = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any volume name matches and is then ignored, so all volumes share one table and one
        // storage root, unlike the media store, which keeps internal and external items apart.
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/images/media/#", IMAGE_ID);
        MATCHER.addURI(AUTHORITY, "*/images/thumbnails", THUMBNAILS);
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (MATCHER.match(uri) == THUMBNAILS) {
            // No thumbnails are made: like a store that has none yet, the query finds no rows and
            // the caller (Glide) reads the image itself.
            return new MatrixCursor(projection != null ? projection
                    : new String[] {MediaStore.Images.Thumbnails.DATA});
        }
        // Rows are returned as stored, with no pending or trashed items to hide as the media store
        // does.
        Selection where = selectionFor(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where.clause,
                where.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        if (match != IMAGE_ID) {
            return null;
        }
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[] {MediaStore.MediaColumns.MIME_TYPE}, "_id = ?",
                new String[] {uri.getLastPathSegment()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Unsupported Uri for insert: " + uri);
        }
        ContentValues row = values != null ? new ContentValues(values) : new ContentValues();
        File root = Environment.getExternalStorageDirectory();
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        File file;
        if (data == null) {
            String relativePath = normalizeRelativePath(
                    row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            String displayName = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (displayName == null || displayName.isEmpty()) {
                displayName = "IMG_" + System.currentTimeMillis();
            }
            file = uniqueFile(new File(root, relativePath), displayName);
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        } else {
            file = new File(data).getAbsoluteFile();
            if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            }
            if (!row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)) {
                row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePathOf(root, file));
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        if (parent != null) {
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
            row.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(
                    parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        }
        if (!row.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            row.put(MediaStore.MediaColumns.MIME_TYPE, guessMimeType(file.getName()));
        }
        // _size is measured only here, so bytes written later through openFile leave it at its
        // insert value, where the media store rescans the file once it is written.
        if (!row.containsKey(MediaStore.MediaColumns.SIZE)) {
            row.put(MediaStore.MediaColumns.SIZE, file.isFile() ? file.length() : 0L);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing updates the media store.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Selection where = selectionFor(uri, selection, selectionArgs);
        // Only the rows go; the image files stay on disk, while the media store deletes the file
        // along with its row.
        int count = helper.getWritableDatabase().delete(TABLE, where.clause, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != IMAGE_ID) {
            throw new FileNotFoundException("Not a single image: " + uri);
        }
        String path;
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[] {MediaStore.MediaColumns.DATA}, "_id = ?",
                new String[] {uri.getLastPathSegment()}, null, null, null)) {
            path = cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        if (path == null) {
            throw new FileNotFoundException("No image row for " + uri);
        }
        File file = new File(path);
        int flags = ParcelFileDescriptor.parseMode(mode);
        if ((flags & ParcelFileDescriptor.MODE_WRITE_ONLY) != 0) {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            flags |= ParcelFileDescriptor.MODE_CREATE;
        }
        return ParcelFileDescriptor.open(file, flags);
    }

    private static Selection selectionFor(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == IMAGES) {
            return new Selection(selection, selectionArgs);
        }
        if (match != IMAGE_ID) {
            throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
        String clause = selection == null || selection.isEmpty()
                ? "_id = ?" : "(" + selection + ") AND _id = ?";
        String[] args = selectionArgs == null ? new String[1]
                : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return new Selection(clause, args);
    }

    private static String normalizeRelativePath(String relativePath) {
        if (relativePath == null || relativePath.isEmpty()) {
            return Environment.DIRECTORY_PICTURES + "/";
        }
        String path = relativePath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.endsWith("/") ? path : path + "/";
    }

    private static String relativePathOf(File root, File file) {
        String rootPath = root.getAbsolutePath() + File.separator;
        File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        String parentPath = parent.getAbsolutePath() + File.separator;
        return parentPath.startsWith(rootPath) ? parentPath.substring(rootPath.length()) : null;
    }

    /** Like the media store, renames "a.png" to "a (1).png" when the file already exists. */
    private static File uniqueFile(File dir, String displayName) {
        File file = new File(dir, displayName);
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName;
        String extension = dot > 0 ? displayName.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + extension);
        }
        return file;
    }

    private static String guessMimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/*";
    }

    private static final class Selection {
        final String clause;
        final String[] args;

        Selection(String clause, String[] args) {
            this.clause = clause;
            this.args = args;
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Rows live in the app's own files directory, not in the system media provider's
            // database.
            super(context, new File(context.getFilesDir(), "media_store.db").getAbsolutePath(),
                    null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "_data TEXT, "
                    + "_display_name TEXT, "
                    + "bucket_id INTEGER, "
                    + "bucket_display_name TEXT, "
                    + "_size INTEGER, "
                    + "mime_type TEXT, "
                    + "relative_path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
