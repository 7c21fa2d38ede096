/*
 * Stores a toast key and length so that a later run calls the fragment's showToastOnUi with them.
 */
package com.evtetec.better.fragment;

class DelayedCallRunnable implements Runnable {
	final BaseFragment fragment;
	final String key;
	final int length;

	DelayedCallRunnable(BaseFragment fragment, String key, int length) {
		this.fragment = fragment;
		this.key = key;
		this.length = length;
	}

	@Override
	public void run() {

		fragment.showToastOnUi(key,length);

	}

}
