/*
 * Queries the app's search suggestion provider through the content resolver and flattens each
 * result row into name, specialty and intent data. The flattened rows show which conditions a
 * typed text matches.
 */
package norrerix.com.explainmedicine;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionProviderTest {

    private static String suggest(String text) {
        // The text is URI-encoded and appended after the search_suggest_query path, the form the
        // search framework uses for suggestion queries.
        Uri uri = Uri.parse("content://norrerix.com.explainmedicine.SearchSuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + Uri.encode(text));
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row becomes text1|text2|data; so both row order and content compare as one
                // string.
                rows.append(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1))).append('|')
                        .append(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2))).append('|')
                        .append(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA))).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void suggestsConditionsWhoseNameOrSpecialtyHoldsTheTextInAnyCase() {
        // Matching ignores case and checks both name and specialty, and the intent data is the
        // condition id.
        assertEquals("Hypertension|Cardiology|1;Atrial fibrillation|Cardiology|2;", suggest("CARDIO"));
        assertEquals("Type 2 diabetes|Endocrinology|3;", suggest("Diab"));
        assertEquals("", suggest("asthma"));
    }
}
