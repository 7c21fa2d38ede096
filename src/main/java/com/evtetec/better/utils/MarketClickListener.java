/*
 * OK action of AppUtils.showRateDialog: opens the store page, then calls setGuideToScoreNever,
 * which still runs when no store app exists because openMarket catches that failure.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.manager.AppPreferences;

final class MarketClickListener implements DialogInterface.OnClickListener {

    final Context context;

    MarketClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openMarket(context);
        AppPreferences.getInstance(context).setGuideToScoreNever();
    }

}
