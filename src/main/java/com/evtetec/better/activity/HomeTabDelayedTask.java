/*
 * Runnable that makes sure MainActivity has its recent-chat fragment. On the first run it creates
 * the fragment, sets the activity as its unread listener, adds it to the container under its
 * simple class name and hides it, then commits. Later runs find the field set and commit an empty
 * transaction.
 */
package com.evtetec.better.activity;

import android.support.v4.app.FragmentTransaction;

import com.evtetec.better.R;
import com.evtetec.better.fragment.RecentChatFragment;

class HomeTabDelayedTask implements Runnable {

final MainActivity activity;
	
	HomeTabDelayedTask(MainActivity activiy) {
		this.activity = activiy;
	}
	
	@Override
	public void run() {
		FragmentTransaction ft = activity.fragmentManager
				.beginTransaction();
		// The chat fragment is added once and hidden, so it exists, with its unread listener set,
		// before it is first shown.
		if (activity.msgFragment == null) {
			activity.msgFragment = new RecentChatFragment();
			activity.msgFragment.setUnreadListener(activity);
			ft.add(R.id.container,
					activity.msgFragment, RecentChatFragment.class
							.getSimpleName());
			ft.hide(activity.msgFragment);
		}
		// Allows the posted task to commit even after state is saved. The transaction may be lost
		// then.
		ft.commitAllowingStateLoss();
	}

}
