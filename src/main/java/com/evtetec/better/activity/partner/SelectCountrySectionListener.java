/*
 * Jumps the country list to the first entry for a letter picked on the index bar.
 */
package com.evtetec.better.activity.partner;

import com.evtetec.better.widget.OnLetterSelectedListener;

class SelectCountrySectionListener implements OnLetterSelectedListener {
	
	final SelectCountryActivity activity;
	
	SelectCountrySectionListener(SelectCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		// Only the first character of letter is used, and a result of -1 means no match, which
		// leaves the list where it is.
		int position = activity.countryAdapter.findPositionForLetter(letter.charAt(0));
		if (position != -1) {
			// Adds one to skip the header row, the reverse of the offset used by the item click
			// handler.
			if (activity.listView.getHeaderViewsCount() > 0) {
				activity.listView.setSelection(position + 1);
			} else {
				activity.listView.setSelection(position);
			}
		}
	}
	
}
