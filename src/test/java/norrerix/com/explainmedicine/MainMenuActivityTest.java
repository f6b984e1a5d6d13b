/*
 * Robolectric tests that launch MainMenuActivity with different intents and check where it sends
 * the user. A plain main intent shows a pager of tabs whose first tab lists conditions under
 * collapsible specialty headers. A view intent carrying an id, an exact search name or a browsable
 * web link with a friendly name each opens ConditionActivity with that condition's id. The checks
 * read the started intent from Robolectric's shadow. The about menu must open an options dialog
 * whose items start views of web pages.
 */
package norrerix.com.explainmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * setup runs create, start and resume, and idling the main looper then lets posted work finish
     * before the checks.
     */
    private static MainMenuActivity launch(Intent intent) {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView firstTabList(MainMenuActivity activity) {
        // The sticky-header list wraps a plain ListView, and the tests read rows from that inner
        // list, where each child is a WrapperView holding a header and an item.
        return ((ExpandableStickyListHeadersListView) activity.findViewById(R.id.conditions_list)).getWrappedList();
    }

    private static String openedId(MainMenuActivity activity) {
        // Returns null when nothing was started. It also takes the intent off Robolectric's queue,
        // so each launch is checked only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getStringExtra("_id");
    }

    @Test
    public void tabsListTheirConditionsUnderSpecialtyHeaders() {
        MainMenuActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] tabs = activity.getResources().getStringArray(R.array.tabs);
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], pager.getAdapter().getPageTitle(i));
        }
        PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
        // Child 1 of the title strip is the centre title, the one for the current page.
        assertEquals(tabs[0], ((TextView) strip.getChildAt(1)).getText().toString());

        ListView list = firstTabList(activity);
        // The first tab holds three conditions across two specialties, so rows 0 and 2 carry
        // different headers.
        assertEquals(3, list.getAdapter().getCount());
        WrapperView first = (WrapperView) list.getChildAt(0);
        assertEquals("Hypertension", ((TextView) first.getItem()).getText().toString());
        assertEquals("Cardiology", ((TextView) first.getHeader()).getText().toString());
        WrapperView third = (WrapperView) list.getChildAt(2);
        assertEquals("Type 2 diabetes", ((TextView) third.getItem()).getText().toString());
        assertEquals("Endocrinology", ((TextView) third.getHeader()).getText().toString());
    }

    @Test
    public void headerClickCollapsesAndExpandsItsSpecialty() {
        MainMenuActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ListView list = firstTabList(activity);
        WrapperView first = (WrapperView) list.getChildAt(0);
        View second = ((WrapperView) list.getChildAt(1)).getItem();
        View otherSpecialty = ((WrapperView) list.getChildAt(2)).getItem();

        first.getHeader().performClick();
        // Advancing the paused looper's clock by 300 ms lets a timed or animated collapse finish
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, first.getItem().getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        // Only rows under the clicked header hide, and row 2 belongs to Endocrinology.
        assertEquals(View.VISIBLE, otherSpecialty.getVisibility());

        first.getHeader().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void rowClickOpensTheCondition() {
        MainMenuActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ListView list = firstTabList(activity);
        // Clicking row 2 (position and id both 2) should start the condition whose id is "3".
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConditionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("_id"));
    }

    @Test
    public void chosenSuggestionOpensItsCondition() {
        // A view intent with no browsable category has its data read as the condition id.
        assertEquals("2", openedId(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("2")))));
    }

    @Test
    public void searchOpensOnlyAnExactName() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Appendicitis");
        assertEquals("4", openedId(launch(search)));
        search.putExtra(SearchManager.QUERY, "appendicitis");
        // Matching is case-sensitive, so the same name in lower case starts nothing.
        assertNull(openedId(launch(search)));
    }

    @Test
    public void webLinkOpensByFriendlyNameOfThreeSegments() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/conditions/view/atrial-fibrillation"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals("2", openedId(launch(link)));
        link.setData(Uri.parse("http://www.app-site.example/view/atrial-fibrillation"));
        // Only a path of three segments ending in the friendly name is recognised, so this
        // two-segment path opens nothing.
        assertNull(openedId(launch(link)));
    }

    @Test
    public void aboutOptionsOpenTheAboutAndTermsPages() {
        MainMenuActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        String[] options = activity.getResources().getStringArray(R.array.about_options);
        String[] pages = {"http://www.app-site.example/about.php", "http://www.app-site.example/terms.php"};
        for (int i = 0; i < pages.length; i++) {
            // The dialog is reopened each round, and item i must start a view of pages[i].
            activity.onOptionsItemSelected(menu.findItem(R.id.action_about));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.about_options_title), shadowOf(dialog).getTitle().toString());
            assertEquals(options.length, dialog.getListView().getAdapter().getCount());
            shadowOf(dialog).clickOnItem(i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(pages[i], started.getDataString());
        }
    }
}
