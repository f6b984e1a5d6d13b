/*
 * Lays out one condition's sections as alternating ad rows and section tables. The row count is
 * twice the section count: even positions are ad banners and odd position 2k+1 shows section k,
 * which matches the id * 2 + 1 jump in ConditionActivity's menu. Each section view lists key/value
 * fact rows from "content" and numbered "references" under a toggle button. The toggle's open
 * state is kept per section in expanded, so it survives the view being rebuilt. The ad keyword
 * string is built once in the constructor.
 */
package norrerix.com.explainmedicine;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Each element is an object with "name", "content" and "references", as built by
     * ConditionActivity.
     */
    private JSONArray data;
    /**
     * One flag per section, sized from data at construction and not resized if data changes later.
     */
    private boolean[] expanded;
    private String keywords;

    public TableAdapter (JSONArray data, String condition, String superSpeciality, String subSpecialty) {
        this.data = data;
        this.expanded = new boolean[data.length()];
        // For condition "Asthma", super "Medicine" and sub "Respiratory" this gives
        // "condition:Asthma,super_specialty:Medicine,sub_specialty:Respiratory".
        this.keywords = "condition:" + condition + ",super_specialty:" + superSpeciality + ",sub_specialty:" + subSpecialty;
    }

    @Override
    public int getCount() {
        // For 3 sections this gives 6 rows: ad, section 0, ad, section 1, ad, section 2.
        return data.length() * 2;
    }

    @Override
    public JSONObject getItem(int i) {
        // Return null every second item to be used for the ads.
        if (i % 2 == 0) {
            return null;
        } else {
            // Integer division maps odd positions to sections, e.g. position 5 gives section 2;
            // optJSONObject returns null rather than throwing.
            return data.optJSONObject(i / 2);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Add advert every other row.
        if (i % 2 == 0) {
            // convertView is not reused here, so each bind inflates a new banner and starts a new
            // ad load.
            View adView = inflater.inflate(R.layout.ad_row, parent, false);

            MoPubView moPubView = adView.findViewById(R.id.adView);
            // The ad unit id is read from remote config each time a banner row is bound.
            moPubView.setAdUnitId(FirebaseRemoteConfig.getInstance().getString("mopub_banner_android"));
            moPubView.setKeywords(keywords);
            moPubView.loadAd(MoPubView.MoPubAdSize.HEIGHT_90);

            return adView;

        } else {
            // Get the json object.
            final int index = i / 2;
            final JSONObject item = getItem(i);

            // Get the list of facts from the data file.
            JSONArray list = null;
            JSONArray refs = null;
            try {
                // ConditionActivity adds both keys to every section object it puts in the array.
                list = item.getJSONArray("content");
                refs = item.getJSONArray("references");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Inflate the table template.
            convertView = inflater.inflate(R.layout.condition_table, parent, false);

            // Add the section name.
            TextView text = convertView.findViewById(R.id.condition_section_name);
            text.setText(item.optString("name").trim());

            // Get the table layout to add the rows to.
            final LinearLayout table = convertView.findViewById(R.id.section_table);

            // Add a row for each of the fact items.
            for (int j = 0; j < list.length(); j++) {
                try {
                    View row = inflater.inflate(R.layout.fact_row, table, false);

                    // Set the key.
                    TextView key = row.findViewById(R.id.fact_key);
                    // Each fact is an object with "key" and "value" strings; a malformed fact is
                    // logged and skipped without stopping the remaining rows.
                    final JSONObject field = list.getJSONObject(j);
                    key.setText(field.getString("key").trim());

                    // Set the value.
                    TextView value = row.findViewById(R.id.fact_value);
                    value.setText(list.getJSONObject(j).getString("value").trim());

                    // Add to the table.
                    table.addView(row);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Get the table layout for the references.
            final LinearLayout references = convertView.findViewById(R.id.section_references);
            // The count is captured once so the click listener can rebuild the label text.
            final int refsLength = refs.length();

            // Setup the button to show and hide references.
            final Button button = convertView.findViewById(R.id.references_count);
            // The view is rebuilt on every bind, so the shown state is restored from expanded
            // rather than from the old view.
            if (expanded[index]) {
                button.setText("References (" + refsLength + ") - Tap to Hide");
                references.setVisibility(View.VISIBLE);
            } else {
                button.setText("References (" + refsLength + ") - Tap to Show");
                references.setVisibility(View.GONE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Button b = (Button) v;

                    // The toggle checks current visibility and then sets the flag, keeping
                    // expanded[index] in step for the next rebuild.
                    if (references.getVisibility() == View.GONE) {
                        b.setText("References (" + refsLength + ") - Tap to Hide");
                        references.setVisibility(View.VISIBLE);
                        expanded[index] = true;
                    } else {
                        b.setText("References (" + refsLength + ") - Tap to Show");
                        references.setVisibility(View.GONE);
                        expanded[index] = false;
                    }

                }
            });

            // Add the references to the view.
            for (int j = 0; j < refs.length(); j++) {
                try {
                    TextView refText = new TextView(parent.getContext());
                    // References are numbered from 1, so the first shows as "1. " followed by its
                    // text.
                    refText.setText((j + 1) + ". " + refs.getString(j));
                    refText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    refText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.gray));
                    references.addView(refText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // For section rows this is the newly inflated table, not the view passed in.
        return convertView;

    }

}
