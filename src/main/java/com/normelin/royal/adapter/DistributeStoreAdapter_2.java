/*
 * Turns a list of DistributeStore into rows sorted by the upper-cased spelling that
 * CharacterParser gives each store name, with a letter header on the first row of each initial.
 * Conversion runs once, inside the constructor. That same step passes the ordered initials plus
 * "#" to onConverted before the constructor returns, so the listener must be ready then.
 * getLetterPosition maps an index-bar letter to the first row with that initial, and tapping a
 * title reports its store through the same listener.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.bean.DistributeSpellingStore;
import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistributeStoreAdapter_2 extends BaseAdapter {

	private List<DistributeSpellingStore> spellingData;

	private LayoutInflater inflater;
	private String currentName;
	/**
	 * Must be non-null whenever data is non-null, because convertData calls onConverted during
	 * construction. Title taps also call it.
	 */
	private OnItemClick onItemClick;

	public DistributeStoreAdapter_2(Context context, List<DistributeStore> data, String currentName,
                                    OnItemClick onItemClick) {
		inflater = LayoutInflater.from(context);
		this.onItemClick = onItemClick;
		this.currentName = currentName;
		convertData(data);
	}

	/**
	 * Scans in row order and returns the index of the first row whose initial equals letter, or -1
	 * when no row has that initial or there is no data. Example: sorted spellings AN, AO, BA give
	 * 2 for "B".
	 */
	public int getLetterPosition(String letter) {
		if (spellingData == null) {
			return -1;
		}
		for (int i = 0; i < spellingData.size(); i++) {
			if (spellingData.get(i).getFirstSpell().equals(letter)) {
				return Math.min(i, spellingData.size() - 1);
			}
		}
		return -1;
	}

	private void convertData(List<DistributeStore> data) {
		spellingData = new ArrayList<>();
		if (data == null) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			DistributeStore store = data.get(i);
			String pinyin = CharacterParser.getInstance().getSelling(store.getName()).toUpperCase();
			// Names with an empty spelling are dropped, so getCount can be smaller than
			// data.size().
			if (pinyin.length() > 0) {
				DistributeSpellingStore spellingStore = new DistributeSpellingStore();
				spellingStore.setDistributeStore(store);
				spellingStore.setSpelling(pinyin);
				spellingStore.setFirstSpell(pinyin.substring(0, 1));
				spellingData.add(spellingStore);
			}
		}
		// Sorting by the full spelling with String.compareTo groups rows by initial, and the
		// header pass below depends on that grouping.
		Collections.sort(spellingData, new Comparator<DistributeSpellingStore>() {
			@Override
			public int compare(DistributeSpellingStore s1, DistributeSpellingStore s2) {
				return s1.getSpelling().compareTo(s2.getSpelling());
			}
		});
		List<String> firstSpell = new ArrayList<>();
		// The spelling is never empty here, so starting from "" always flags the first row as a
		// header.
		String lastSpell = "";
		// Example: spellings AN, AO, BA flag rows 0 and 2 and give firstSpell [A, B].
		for (int i = 0; i < spellingData.size(); i++) {
			DistributeSpellingStore spellingStore = spellingData.get(i);
			if (!spellingStore.getFirstSpell().equals(lastSpell)) {
				spellingStore.setShowFirstSpell(true);
				lastSpell = spellingStore.getFirstSpell();
				firstSpell.add(lastSpell);
			}
		}

		// One extra slot holds the trailing "#", e.g. [A, B, #]; with no rows the array is just
		// [#].
		String[] alpha = new String[firstSpell.size() + 1];
		for (int i = 0; i < firstSpell.size(); i++) {
			alpha[i] = firstSpell.get(i);
		}
		alpha[firstSpell.size()] = "#";

		onItemClick.onConverted(alpha);
	}

	@Override
	public int getCount() {
		return spellingData == null ? 0 : spellingData.size();
	}

	@Override
	public Object getItem(int position) {
		return spellingData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_distributor_two, null);
			holder.title = convertView.findViewById(R.id.title);
			holder.top = convertView.findViewById(R.id.top);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DistributeSpellingStore spellingStore = spellingData.get(position);
		DistributeStore store = spellingStore.getDistributeStore();
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		String title = "" + spellingStore.getDistributeStore().getName();

		holder.title.setText(title);
		// The row matching currentName is red. Other rows are dark grey when hasNext() is true and
		// light grey when it is false.
		if (title.equals(currentName)) {
			holder.title.setTextColor(0xffff0000);
		}
		else {
			holder.title.setTextColor(store.hasNext() ? 0xff333333 : 0xff999999);
		}

		// Both branches set visibility, so a recycled row never keeps a header from its earlier
		// position.
		if (spellingStore.isShowFirstSpell()) {
			holder.top.setVisibility(View.VISIBLE);
			holder.top.setText(spellingStore.getFirstSpell());
		} else {
			holder.top.setVisibility(View.GONE);
		}

		// The listener goes on the title only, is replaced on every bind, and captures this row's
		// store.
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick.onItemClick(store);
			}
		});
		return convertView;
	}

	class Holder {
		TextView top;
		TextView title;
	}

	public interface OnItemClick {
		void onConverted(String[] strings);

		void onItemClick(DistributeStore distributeStore);
	}
}
