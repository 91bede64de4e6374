/*
 * Shows interest tags in an expandable list, with one group per category and one checkbox child
 * per tag, and tracks which tags the user has picked. The constructor groups the given interests
 * by category and then builds checkedStates from the preselected interests. checkedStates holds
 * one Boolean list per category, parallel to that category's tag list. Tapping a checkbox toggles
 * the interest in the selected set and its flag in checkedStates, then hands a copy of the set to
 * the linked InterestRecyclerAdapter. When an interest is removed there, that adapter writes back
 * through getCheckedStates, getTagsByCategory, setSelected and setSelectedInterests, so both
 * adapters share these maps.
 */
package net.renvolia.android.adapters.connections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.UserInterest;

public class InterestExpandableAdapter extends BaseExpandableListAdapter {

    private List<String> categories;
    private Map<String, List<String>> tagsByCategory;
    /**
     * Keyed by category; index i of each list is the checked flag for index i of the same
     * category's list in tagsByCategory.
     */
    private Map<String, List<Boolean>> checkedStates = new HashMap<>();
    private InterestRecyclerAdapter recyclerAdapter;
    private LayoutInflater inflater;
    /**
     * Holds UserInterest objects, but isSelected and findSelected test membership by comparing
     * category and tag name rather than by the set's own equality.
     */
    private Set<UserInterest> selected;
    private List<UserInterest> selectedInterests;

    public InterestExpandableAdapter(InterestRecyclerAdapter recyclerAdapter, Context context, List<UserInterest> interests, List<UserInterest> selected) {
        this.recyclerAdapter = recyclerAdapter;
        this.selectedInterests = selected;
        // The categories come from a HashSet, so the group order is the set's iteration order, not
        // the order of the input.
        this.categories = new ArrayList<>(extractCategories(interests));
        this.tagsByCategory = groupTagsByCategory(categories, interests);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(selected != null) {
            this.selected = new HashSet<>(selected);
        } else {
            this.selected = new HashSet<>();
        }
        initCheckedLists(checkedStates);
        fillCheckedStates(checkedStates);
    }

    private void initCheckedLists(Map<String, List<Boolean>> checkedMap) {
        for (String category : categories) {
            // The capacity argument gives the list no elements, so these lists start empty, and
            // fillCheckedStates then puts a new list for each category.
            checkedMap.put(category, new ArrayList<Boolean>(tagsByCategory.get(category).size()));
        }
    }

    private void fillCheckedStates(Map<String, List<Boolean>> checkedMap) {
        for (String category : categories) {
            checkedMap.put(category, new ArrayList<Boolean>());
            for (int i = 0; i < tagsByCategory.get(category).size(); i++) {
                checkedMap.get(category).add(i, false);
                if (selectedInterests != null && !selectedInterests.isEmpty()) {
                    for (int j = 0; j < selectedInterests.size(); j++) {
                        // A tag is checked when any preselected interest has the same tag name,
                        // and the category is not compared. For example, with tag "x" under both
                        // "A" and "B" and one preselected interest tagged "x", both rows start
                        // checked.
                        if (selectedInterests.get(j).getTagName().equals(tagsByCategory.get(category).get(i))) {
                            checkedMap.get(category).set(i, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return tagsByCategory.get(categories.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return categories.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return tagsByCategory.get(categories.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        final String category = (String) getGroup(i);
        // A new group view is inflated on every call, and the convertView argument is not reused.
        View actualView = inflater.inflate(R.layout.interest_list_category, null);
        TextView text = (TextView) actualView.findViewById(R.id.categoryTxt);
        text.setText(category);
        return actualView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InterestTagHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.interest_list_tag, parent, false);
            holder = new InterestTagHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InterestTagHolder) convertView.getTag();
        }
        final String tag = (String) getChild(groupPosition, childPosition);
        // The checkbox state comes from checkedStates rather than from the view, so a recycled row
        // shows the flag of the child it now displays.
        if (checkedStates.get(categories.get(groupPosition)).get(childPosition)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The listener is replaced on each bind so that it captures the current group and child
        // positions.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInterest interest = new UserInterest();
                interest.setCategory((String) getGroup(groupPosition));
                interest.setTagName(tag);
                if (!isSelected(interest)) {
                    selected.add(interest);
                    checkedStates.get(categories.get(groupPosition)).set(childPosition, true);
                    notifySelectionChanged(selected);
                } else {
                    // findSelected returns the stored instance that matches the category and tag,
                    // so the removal targets an element that is actually in the set.
                    selected.remove(findSelected(interest));
                    checkedStates.get(categories.get(groupPosition)).set(childPosition, false);
                    notifySelectionChanged(selected);
                }
            }
        });
        holder.titleText.setText(tag);
        return convertView;
    }

    private void notifySelectionChanged(Set<UserInterest> userInterests) {
        if(recyclerAdapter != null) {
            // The set is copied into a new list, which the recycler adapter then keeps and edits
            // when the user removes an item there.
            ArrayList<UserInterest> interests = new ArrayList<>(userInterests);
            recyclerAdapter.setInterests(interests);
            recyclerAdapter.setRemovable(true);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    private UserInterest findSelected(UserInterest interest) {
        for (UserInterest item : selected) {
            if (item.getCategory().equals(interest.getCategory()) && item.getTagName().equals(interest.getTagName())) {
                return item;
            }
        }
        return interest;
    }

    private boolean isSelected(UserInterest interest) {
        if (selected != null && !selected.isEmpty()) {
            for (UserInterest item : selected) {
                if (item.getCategory().equals(interest.getCategory()) && item.getTagName().equals(interest.getTagName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are not selectable as list items; picks happen only through each checkbox's own
        // click listener.
        return false;
    }

    private Map<String, List<String>> groupTagsByCategory(List<String> categories, List<UserInterest> interests) {
        Map<String, List<String>> tagsByCategory = new HashMap<>();
        for (String category : categories) {
            // Each tag list keeps the input order, and a tag that appears twice for a category is
            // listed twice.
            tagsByCategory.put(category, tagsForCategory(interests, category));
        }
        return tagsByCategory;
    }

    public HashSet<String> extractCategories(List<UserInterest> interests) {
        List<String> categories = new ArrayList<>();
        for (UserInterest i : interests) {
            categories.add(i.getCategory());
        }
        return new HashSet<>(categories);
    }

    private List<String> tagsForCategory(List<UserInterest> interests, String category) {
        List<String> tags = new ArrayList<>();
        for (UserInterest item : interests) {
            if (category.equals(item.getCategory())) {
                tags.add(item.getTagName());
            }
        }
        return tags;
    }

    public List<String> getCategoryList() {
        return categories;
    }

    public Set<UserInterest> getSelected() {
        return selected;
    }

    public void setSelected(Set<UserInterest> selected) {
        this.selected = selected;
    }

    public void setSelectedInterests(List<UserInterest> selectedInterests) {
        this.selectedInterests = selectedInterests;
    }

    /**
     * Returns the live map, whose lists InterestRecyclerAdapter.syncSelection edits in place.
     */
    public Map<String, List<Boolean>> getCheckedStates() {
        return checkedStates;
    }

    public Map<String, List<String>> getTagsByCategory() {
        return tagsByCategory;
    }

    static class InterestTagHolder {
        public TextView titleText;
        public CheckBox checkBox;

        public InterestTagHolder(View view) {
            this.titleText = (TextView) view.findViewById(R.id.childText);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }
}
