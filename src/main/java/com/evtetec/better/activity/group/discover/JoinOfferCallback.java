/*
 * Handles the result of adding the user to a recommended group. On success it removes the tapped
 * offer and shows a dialog offering to stay or open the chat; on failure it dismisses the loading
 * indicator, then logs and toasts the message.
 */
package com.evtetec.better.activity.group.discover;

import android.app.AlertDialog;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.OfferGroup;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class JoinOfferCallback implements ResultListener {

	final OfferGroupFragment outer;
	/**
	 * Adapter index captured at tap time and used to remove that offer once the join succeeds.
	 */
	final int position;
	final OfferGroup group;

	JoinOfferCallback(OfferGroupFragment outer, int position, OfferGroup group) {
		this.outer = outer;
		this.position = position;
		this.group = group;
	}

	@Override
	public void onFailure(EventCode code, HttpException error, String errorMsg) {
		outer.dismissLoading();
		
		Logger.logError(errorMsg);
		AppUtils.showShortToastText(outer.getActivity(),errorMsg);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> info) {
		outer.adapter.removeOffer(position);
		// When the last offer is removed, the empty layout replaces the list, as an empty fetch
		// does.
		if (outer.adapter.getCount() == 0) {
			outer.emptyLayout.setVisibility(View.VISIBLE);
			outer.offerLayout.setVisibility(View.GONE);
		}
		outer.dismissLoading();
		
		// The positive button only closes the dialog; the negative one opens the joined group's
		// chat.
		new AlertDialog.Builder(outer.getActivity())
				.setTitle(R.string.congratulations)
				.setMessage(outer.getActivity().getResources().getString(R.string.join_party_chat) + group.getGroupName())
				.setPositiveButton(R.string.dlg_title_successjoin_more, new CancelDialogListener(this))
				.setNegativeButton(R.string.open_chat,new OpenGroupChatListener(this))
				.create().show();
	}
}
