/*
 * Serves search suggestions from the list.json asset, which is parsed once in onCreate. For each
 * query it takes the URI's last path segment as the typed text and returns a row for every entry
 * whose condition or specialty contains it, ignoring case. Each row carries the entry's list
 * index, its condition and specialty as the two text lines, and its "_id" as the suggestion's
 * intent data. Only reading is supported; insert, delete and update throw.
 */
package norrerix.com.explainmedicine;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSuggestionProvider extends ContentProvider {

    private JSONArray list;

    @Override
    public boolean onCreate() {

        try {
            // If the read fails, list stays null; query then throws inside its try and returns an
            // empty cursor.
            list = FileReader.readJSONArray(getContext().getAssets().open("list.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Both the query and each field are lowercased with the same locale, so "ASTH" matches
        // "Asthma".
        String query = uri.getLastPathSegment().toLowerCase(Locale.getDefault());

        String[] columns = new String[] {
                "_ID",
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA
        };

        MatrixCursor cursor = new MatrixCursor(columns);

        // Search the list of conditions for a condition and specialty match.
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String condition = item.getString("condition").toLowerCase(Locale.getDefault());
                String specialty = item.getString("specialty").toLowerCase(Locale.getDefault());
                if (condition.contains(query) || specialty.contains(query)) {
                    // Display columns keep their original case; only the comparison used
                    // lowercased copies.
                    Object[] row = new Object[]{i, item.getString("condition"), item.getString("specialty"), item.getString("_id")};
                    cursor.addRow(row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
