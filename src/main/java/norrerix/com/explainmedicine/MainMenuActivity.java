/*
 * Hosts the tabbed conditions pager and sends incoming intents on to ConditionActivity. On
 * creation it configures Firebase Remote Config and starts the MoPub SDK with the banner unit id
 * from remote config. It then builds the pager from the tab names and handles the launch intent;
 * onNewIntent repeats that handling for later intents. Search intents match the exact "condition"
 * name, browsable links match the third path segment against "friendly_name", and other view
 * intents use their data string directly as the condition id. The list.json asset is read once,
 * lazily, and kept in allConditionsList.
 */
package norrerix.com.explainmedicine;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMenuActivity extends AppCompatActivity {

    /**
     * Parsed list.json, null until the first search or link needs it, then reused by later
     * intents.
     */
    private JSONArray allConditionsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);

        // Initialise Firebase remote config.
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // A minimum fetch interval of 3600 seconds means a new network fetch happens at most
            // once an hour; otherwise cached values are served.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // fetchAndActivate runs asynchronously and is not awaited, so the read below sees
            // whatever values are active at that moment.
            firebaseRemoteConfig.fetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialise the MoPub SDK.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(FirebaseRemoteConfig.getInstance().getString("mopub_banner_android")).build();
        // The null listener means nothing is notified when SDK initialisation finishes.
        MoPub.initializeSdk(this, sdkConfiguration, null);

        // If any step here throws, the pager may be left without an adapter and the launch intent
        // is not handled.
        try {

            // Get the string array of tab names.
            String[] tabs = getResources().getStringArray(R.array.tabs);

            // Create the tabs adapter.
            TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabs);

            // Add the adapter to the view pager.
            ViewPager viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(tabsPagerAdapter);

            // Handle an intent.
            handleIntent(getIntent());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {

            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

                // Retrieve the selected item from the intent.
                String query = intent.getStringExtra(SearchManager.QUERY);

                // Find the selected condition in the list.
                if (allConditionsList == null) {
                    allConditionsList = FileReader.readJSONArray(getAssets().open("list.json"));
                }

                // Show the condition if it is found in the list.
                for (int i = 0; i < allConditionsList.length(); i++) {
                    JSONObject conditionObj = allConditionsList.getJSONObject(i);
                    // The match is exact and case-sensitive; the loop stops at the first hit, and
                    // no match opens nothing.
                    if (conditionObj.getString("condition").equals(query)) {
                        showCondition(allConditionsList.getJSONObject(i));
                        return;
                    }
                }

            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {

                if (intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                    Uri data = intent.getData();

                    if (data != null) {

                        List<String> segments = data.getPathSegments();

                        // Only links with exactly three path segments are used; for a path
                        // /a/b/asthma the segments are a, b, asthma, and segment 2 is "asthma".
                        if (segments.size() == 3) {

                            final String condition = segments.get(2);

                            // Find the selected condition in the list.
                            if (allConditionsList == null) {
                                allConditionsList = FileReader.readJSONArray(getAssets().open("list.json"));
                            }

                            // Open the condition if it is found in the list.
                            for (int i = 0; i < allConditionsList.length(); i++) {
                                JSONObject conditionObj = allConditionsList.getJSONObject(i);
                                // Unlike the search loop there is no return, so every entry with
                                // this friendly name starts a ConditionActivity.
                                if (conditionObj.getString("friendly_name").equals(condition)) {
                                    showCondition(conditionObj.getString("_id"));
                                }
                            }
                        }
                    }
                } else {
                    // The whole data string is passed as the condition id, with no lookup in
                    // list.json.
                    showCondition(intent.getDataString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the object has no "_id", the error is logged and nothing opens.
     */
    private void showCondition(JSONObject item) {
        try {
            String id = item.getString("_id");
            showCondition(id);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ConditionActivity reads the "_id" extra to find its references asset, so the key here must
     * match that lookup.
     */
    private void showCondition(String id) {

        // Start the condition activity with the selected condition id.
        Intent intent = new Intent(this, ConditionActivity.class);
        intent.putExtra("_id", id);
        startActivity(intent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // Run the search.
        if (id == R.id.action_search) {
            // Opens the platform search UI described by the activity's searchable configuration.
            onSearchRequested();
        }

        else if (id == R.id.action_about) {

            // Show the about options dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.about_options_title)
                    .setItems(R.array.about_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            try {
                                // The index follows the order of R.array.about_options: 0 opens
                                // the about page, 1 the terms page, and any other index does
                                // nothing.
                                if (i == 0) {
                                    // Go to the about view on the website.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/about.php"));
                                    startActivity(intent);
                                } else if (i == 1) {
                                    // Go to the terms view on the website.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/terms.php"));
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();

        }

        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

}
