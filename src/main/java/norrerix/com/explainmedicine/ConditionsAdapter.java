/*
 * Feeds a sticky-header list from a JSONArray of condition objects, one row per element showing
 * its "condition" text. Rows are grouped under headers that show the element's "specialty", and
 * getHeaderId turns that specialty into the grouping key. getItem returns null for a bad index,
 * and the view and header methods catch the resulting exceptions. setData swaps the backing array
 * without notifying observers, so the list must be refreshed separately.
 */
package norrerix.com.explainmedicine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ConditionsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private JSONArray list;

    public ConditionsAdapter(JSONArray list) {
        this.list = list;
    }

    public void setData(JSONArray data) {
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public JSONObject getItem(int i) {
        // Returns null instead of throwing when the index is out of range or the element is not an
        // object.
        try {
            return list.getJSONObject(i);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // The item can be null here; the try below then catches the exception raised by
        // item.getString.
        final JSONObject item = getItem(i);

        try {
            // Inflate view if convertview is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.condition_row, parent, false);
            }

            // Create condition row.
            TextView name = convertView.findViewById(R.id.condition_name);
            name.setText(item.getString("condition"));

            return convertView;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialty_title_row, parent, false);
        }

        try {
            final JSONObject item = getItem(i);
            TextView specialty = convertView.findViewById(R.id.specialty_name);
            specialty.setText(item.getString("specialty"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    @Override
    public long getHeaderId(int i) {
        try {
            JSONObject item = getItem(i);
            // Equal specialty strings give equal hashes, so two rows with "Cardiology" share one
            // header id and sit under one header.
            return item.getString("specialty").hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the item or its "specialty" is missing, giving that row its position as its
        // own header id.
        return i;
    }
}
