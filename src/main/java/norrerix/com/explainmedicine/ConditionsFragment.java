package norrerix.com.explainmedicine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import java.util.WeakHashMap;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Top-level conditions list.
 */
public class ConditionsFragment extends Fragment {
    /**
     * Its value must be a top-level key in tabbed_list.json whose value is an array of conditions.
     */
    private static final String ARG_SPECIALTY = "specialty";

    private JSONObject data;
    private ConditionsAdapter adapter;
    private ExpandableStickyListHeadersListView conditionsList;

    public static ConditionsFragment newInstance(String specialty) {
        ConditionsFragment fragment = new ConditionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SPECIALTY, specialty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.conditions_fragment, container, false);

        try {
            // Read the list file and create the adapter.
            data = FileReader.readJSONObject(getActivity().getAssets().open("tabbed_list.json"));
            // A missing key throws here, and the fragment shows its layout with no adapter set.
            adapter = new ConditionsAdapter(data.getJSONArray(getArguments().getString(ARG_SPECIALTY)));

            // Link the list view to the adapter.
            conditionsList = fragmentView.findViewById(R.id.conditions_list);
            conditionsList.setAdapter(adapter);
            conditionsList.setAnimExecutor(new AnimationExecutor());

            // Add click listener on the header to collapse and expand the specialties.
            conditionsList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int itemPosition, long headerId, boolean currentlySticky) {
                    // headerId is the specialty's hash from ConditionsAdapter.getHeaderId,
                    // so every row of that specialty toggles together.
                    if (conditionsList.isHeaderCollapsed(headerId)) {
                        conditionsList.expand(headerId);
                    } else {
                        conditionsList.collapse(headerId);
                    }
                }
            });

            // Add a click listener on the list item to open the selected condition.
            conditionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final JSONObject item = adapter.getItem(position);
                    showCondition(item);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragmentView;
    }

    private void showCondition (JSONObject item) {
       try {
            String id = item.getString("_id");
            showCondition(id);
       } catch (Exception e){
           e.printStackTrace();
       }
    }

    private void showCondition (String id) {
        // Start the condition activity with the selected condition id.
        Intent intent = new Intent(getActivity(), ConditionActivity.class);
        intent.putExtra("_id", id);
        startActivity(intent);
    }

    // Helpers for expanding and collapsing list items.
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<>();

    /**
     * Animates rows under a collapsing or expanding header by resizing them. ANIMATION_EXPAND grows
     * a row from 0 to its full height; any other value shrinks it to 0.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @Override
        public void executeAnim(final View target, final int animType) {

            // Nothing to do when the row already shows the target state: visible for ANIMATION_EXPAND,
            // hidden for ANIMATION_COLLAPSE.
            if(ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType && target.getVisibility() == View.VISIBLE) {
                return;
            }

            if(ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType && target.getVisibility() != View.VISIBLE){
                return;
            }

            // The first height seen is kept, so a row caught mid-animation is not recorded at a
            // partial height; weak keys let dropped views be collected.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }

            final int viewHeight = mOriginalViewHeightPool.get(target);
            float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;
            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);

            // Made visible before starting so a row growing from GONE can be drawn.
            target.setVisibility(View.VISIBLE);

            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if(animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }

                    // Restores the recorded height once done, so a collapsed row is not left at
                    // height 0 when it is later shown.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The float is truncated to whole pixels; for a 120 px row at the midpoint
                    // this is 60.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();
        }
    }

}
