/*
 * Shows a list of titles with icons, built from parallel title, subtitle and icon arrays, and
 * filters it in place by title. The constructor keeps full copies of the three arrays. filter
 * rebuilds the shown lists from those copies and calls notifyDataSetChanged, so getView always
 * reads matching indices.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IconListAdapter extends BaseAdapter {

	private ArrayList<String> titles;
    private ArrayList<String> subtitles;
    private ArrayList<Integer> icons = new ArrayList<>();
    private ArrayList<String> allTitles = new ArrayList<>();
    private ArrayList<String> allSubtitles = new ArrayList<>();
    private ArrayList<Integer> allIcons = new ArrayList<>();
	private Context context;

	public IconListAdapter(Context context, String[] titles,String[] subtitles, Integer[] icons) {
		this.context = context;
		// The fields have no initial value, so this branch always runs in the constructor.
		if (this.titles == null && this.subtitles == null) {
			this.titles = new ArrayList<>();
            this.subtitles = new ArrayList<>();
		}
		this.titles.clear();
		Collections.addAll(this.titles, titles);
		Collections.addAll(this.subtitles, subtitles);
		Collections.addAll(this.icons, icons);
		// The full copies are kept so that filter can always start from the complete set, whatever
		// earlier filters removed.
		allTitles.addAll(this.titles);
		allSubtitles.addAll(this.subtitles);
		allIcons.addAll(this.icons);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the icon resource id as the view type when one exists for the position.
		return icons != null && icons.size() > position ? icons.get(position)
				: super.getItemViewType(position);
	}

	@Override
	public long getItemId(int position) {
		// The icon resource id doubles as the item id.
		return icons.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the platform activity_list_item layout, which has only text1 and an icon, so
			// subtitles are never shown.
			convertView = inflater.inflate(android.R.layout.activity_list_item, null);
			holder = new ItemViewHolder();
			holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
			holder.iconView = (ImageView) convertView.findViewById(android.R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		holder.titleView.setText(titles.get(position));
		holder.iconView.setImageResource(icons.get(position));

		return convertView;
	}

	private class ItemViewHolder {
		public TextView titleView;
		private ImageView iconView;
	}

	/**
	 * Keeps rows whose title contains s, ignoring case under the default locale. An empty s
	 * matches every title and restores the full list. Subtitles and icons are read at the same
	 * index, so those arrays need at least as many entries as the titles.
	 */
	public void filter(String s) {
		final ArrayList<String> tmpListT = new ArrayList<>();
		final ArrayList<String> tmpListS = new ArrayList<>();
		final ArrayList<Integer> tmpListI = new ArrayList<>();
		for (int i=0;i<allTitles.size();i++) {
			if (allTitles.get(i).toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault()))) {
				tmpListT.add(allTitles.get(i));
				tmpListS.add(allSubtitles.get(i));
				tmpListI.add(allIcons.get(i));
			}
		}
		// Each list is refilled in place from the temporary lists so that all three stay the same
		// length before the view refreshes.
		titles.clear();
		titles.addAll(tmpListT);
		subtitles.clear();
		subtitles.addAll(tmpListS);
		icons.clear();
		icons.addAll(tmpListI);
		notifyDataSetChanged();
	}
}
