/*
 * Robolectric tests that open ConditionActivity with an "_id" extra and check what it shows for
 * conditions 1 and 2 of the app's data. The section list alternates adverts and sections, so
 * section k sits at position 2k+1 after an advert at 2k, and the tests rely on that when they pick
 * rows, menu items and scroll targets. Reference toggling must persist when a row is rebuilt with
 * no view to recycle, so the open state has to live outside the row view. An activity started
 * without an id is expected to have no list adapter and no section menu.
 */
package norrerix.com.explainmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ConditionActivityTest {

    /**
     * setup takes the activity through create, start and resume with the id as a string extra.
     * Idling the main looper then runs the tasks it posted, so that work is done before any check.
     */
    private static ConditionActivity open(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("_id", id);
        ConditionActivity activity = Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSectionOfTheFileAsAFactTableAfterAnAdvert() {
        ConditionActivity activity = open("2");
        assertEquals("Atrial fibrillation", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.sections_list_view);
        ListAdapter adapter = list.getAdapter();
        // Condition 2 has two sections, so the list holds four rows: advert, Definition, advert,
        // Treatment.
        assertEquals(4, adapter.getCount());
        String[] names = {"Definition", "Treatment"};
        int[] facts = {1, 2};
        ViewGroup table = null;
        for (int k = 0; k < names.length; k++) {
            assertTrue(adapter.getView(2 * k, null, list).findViewById(R.id.adView) instanceof MoPubView);
            View section = adapter.getView(2 * k + 1, null, list);
            assertEquals(names[k], text(section, R.id.condition_section_name));
            table = section.findViewById(R.id.section_table);
            assertEquals(facts[k], table.getChildCount());
        }
        // table is left over from the last loop pass, Treatment, and index 1 is that table's
        // second fact row.
        assertEquals("Stroke prevention", text(table.getChildAt(1), R.id.fact_key));
        assertEquals("Anticoagulation by CHA2DS2-VASc score.", text(table.getChildAt(1), R.id.fact_value));
    }

    @Test
    public void referencesShowAndHideAndSurviveTheRowBeingRebuilt() {
        ConditionActivity activity = open("1");
        ListView list = activity.findViewById(R.id.sections_list_view);
        // Position 5 is the third section by the 2k+1 layout, which is Diagnosis for condition 1.
        View diagnosis = list.getAdapter().getView(5, null, list);
        Button button = diagnosis.findViewById(R.id.references_count);
        ViewGroup references = diagnosis.findViewById(R.id.section_references);
        assertEquals("References (2) - Tap to Show", button.getText().toString());
        assertEquals(View.GONE, references.getVisibility());
        assertEquals(2, references.getChildCount());
        assertTrue(((TextView) references.getChildAt(1)).getText().toString().startsWith("2. Williams B"));

        button.performClick();
        assertEquals("References (2) - Tap to Hide", button.getText().toString());
        assertEquals(View.VISIBLE, references.getVisibility());

        // Passing null as convertView forces a fresh row, so its shown state must come from the
        // adapter rather than from the old view.
        View rebuilt = list.getAdapter().getView(5, null, list);
        assertEquals("References (2) - Tap to Hide", text(rebuilt, R.id.references_count));
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.section_references).getVisibility());
        // Position 3, another section, stays closed, because the open state is kept per section.
        assertEquals("References (1) - Tap to Show", text(list.getAdapter().getView(3, null, list), R.id.references_count));

        button.performClick();
        assertEquals("References (2) - Tap to Show", button.getText().toString());
        assertEquals(View.GONE, references.getVisibility());
    }

    @Test
    public void sectionMenuItemBringsItsSectionToTheTopAndNamesIt() {
        ConditionActivity activity = open("1");
        ListView list = activity.findViewById(R.id.sections_list_view);
        // Item id 1 maps to section 1, which is list position 3, and the subtitle follows the
        // section.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getFirstVisiblePosition());
        assertEquals("Symptoms", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void aConditionThatCannotBeReadShowsNoListAndNoSectionMenu() {
        // No intent is given, so there is no "_id" extra to read.
        ConditionActivity activity = Robolectric.buildActivity(ConditionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.sections_list_view);
        assertEquals(null, list.getAdapter());
        RoboMenu menu = new RoboMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());
    }

    @Test
    public void scrollingNamesTheFirstVisibleSection() {
        ConditionActivity activity = open("1");
        ListView list = activity.findViewById(R.id.sections_list_view);
        // Scrolling puts position 5 at the top, and the subtitle should then name that section.
        list.setSelectionFromTop(5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getFirstVisiblePosition());
        assertEquals("Diagnosis", activity.getSupportActionBar().getSubtitle());
    }
}
