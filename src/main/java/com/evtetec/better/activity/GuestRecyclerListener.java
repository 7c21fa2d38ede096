/*
 * List recycler hook for the guest screen that clears the thumbnail of each row view as it moves
 * to the scrap heap.
 */
package com.evtetec.better.activity;

import android.view.View;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

class GuestRecyclerListener implements AbsListView.RecyclerListener {
	final GuestActivity activity;
	
	GuestRecyclerListener(GuestActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMovedToScrapHeap(View view) {
		SimpleDraweeView iv = (SimpleDraweeView) view
				.findViewById(R.id.img_thumb);
		// A cleared URI keeps a reused row from briefly showing its old image.
		iv.setImageURI(null);
	}

}
