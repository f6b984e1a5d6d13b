package norrerix.com.explainmedicine;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionActivity extends AppCompatActivity {

    private JSONArray data;
    private ActionBar actionBar;
    private ListView listView;
    private float[] tablePositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition);

        try {
            // The "_id" extra names the asset references/<id>.json; if the extra or file is
            // missing, the catch below leaves the screen without a list or section menu.
            String id = getIntent().getExtras().getString("_id");

            // Read condition json file.
            JSONObject conditionData = FileReader.readJSONObject(getAssets().open("references/" + id + ".json"));

            // Get the actionbar and set title.
            actionBar = getSupportActionBar();
            actionBar.setTitle(conditionData.getString("condition"));

            // Get the sections and their names.
            String[] properties = getResources().getStringArray(R.array.reference_sections);
            // Both arrays are read by the same index: properties[i] is the JSON key and titles[i]
            // its display name, so they must stay parallel.
            String[] titles = getResources().getStringArray(R.array.reference_section_names);

            // Store the table items in a JSONArray.
            data = new JSONArray();

            for (int i = 0; i < properties.length; i++) {

                // Check the property exists in the file; if so, add to the array.
                if (conditionData.has(properties[i])) {
                    JSONObject item = new JSONObject();
                    item.put("name", titles[i]);
                    item.put("content", conditionData.getJSONArray(properties[i]));
                    // A present section must also have a "<key>_references" array, or getJSONArray
                    // throws and the rest of setup is skipped.
                    item.put("references", conditionData.getJSONArray(properties[i] + "_references"));
                    data.put(item);
                }
            }

            // Create the table adapter.
            final TableAdapter adapter = new TableAdapter(data, conditionData.getString("condition"), conditionData.getJSONObject("specialty").getString("super"), conditionData.getJSONObject("specialty").getString("sub"));

            // Connect the list view to the adapter.
            listView = findViewById(R.id.sections_list_view);
            listView.setAdapter(adapter);

            // Update the subtext in the action bar when the user scrolls through the items.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Advert rows return null, so the subtitle only changes when a section row
                        // is the first one visible.
                        if (adapter.getItem(firstVisibleItem) != null) {
                            actionBar.setSubtitle(adapter.getItem(firstVisibleItem).getString("name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            data = new JSONArray();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < data.length(); i++) {
            try {
                // Item id and order are the section's index in data, which onOptionsItemSelected
                // reads back as that index.
                menu.add(Menu.NONE, i, i, data.getJSONObject(i).getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        // Posted so it runs after the menu event has finished.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // A negative offset puts the row's top 10 pixels above the list's top edge.
                listView.setSelectionFromTop(id * 2 + 1, -10);
                try {
                    actionBar.setSubtitle(data.getJSONObject(id).getString("name"));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return super.onOptionsItemSelected(item);
    }

}
