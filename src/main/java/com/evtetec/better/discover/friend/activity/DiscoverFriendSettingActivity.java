/*
 * Lets the user edit the friend filter, which covers which sexes to see and whether to limit
 * results to the same city. bindViews loads this user's FilterInfo from ObjectStore, records its
 * starting sex type and same-city value, and sets the three checkboxes, which share one listener.
 * SameCityCallback receives the location results. On destroy the filter is written back to the
 * cache, and a FilterChangedEvent is built only when either value differs from its starting one.
 */
package com.evtetec.better.discover.friend.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseToolbarActivity;
import com.evtetec.better.common.event.FilterChangedEvent;
import com.evtetec.better.common.callback.LocationCallback;
import com.evtetec.better.common.utils.LocationHelper;
import com.evtetec.better.discover.friend.model.FilterInfo;

import lib.cache.store.ObjectStore;

import de.greenrobot.event.EventBus;

public class DiscoverFriendSettingActivity extends BaseToolbarActivity {
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    CheckBox sameCityCheckBox;

    FilterInfo filter;
    private ObjectStore cacheManager;

    LocationHelper locationHelper;

    private int initialSexType;
    boolean initialSameCity;

    /**
     * One listener instance serves all three checkboxes.
     */
    private CompoundButton.OnCheckedChangeListener checkListener =
            new SexCheckListener(this);

    private LocationCallback locationListener =
            new SameCityCallback(this);

    @Override
    protected View createContentView() {
        cacheManager = ObjectStore.getInstance(this);

        setToolbarTitle(R.string.discover_friend_setting);

        View view = inflate(R.layout.fragment_discover_friend_setting, null);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        maleCheckBox = (CheckBox) view.findViewById(R.id.male_checkbox);
        femaleCheckBox = (CheckBox) view.findViewById(R.id.female_checkbox);
        sameCityCheckBox = (CheckBox) view.findViewById(R.id.samecity_checkbox);

        // The listeners are attached before the setChecked calls below, so those calls reach the
        // listener for each box whose state changes.
        maleCheckBox.setOnCheckedChangeListener(checkListener);
        femaleCheckBox.setOnCheckedChangeListener(checkListener);
        sameCityCheckBox.setOnCheckedChangeListener(checkListener);

        filter = (FilterInfo) cacheManager.getAsObject(String.format("discover_friend_filter_%s",
                accountManager.getUserId()));
        if (filter == null) {
            filter = new FilterInfo(this);
        }

        // Captured before the checkboxes are set, so these hold the stored values that onDestroy
        // compares against.
        initialSexType = filter.getSexType();
        initialSameCity = filter.isSameCity();

        // Code 1 checks male, 2 checks female and 3 checks both; any other code, such as 4, leaves
        // both boxes unchecked.
        switch (filter.getSexType()) {
            case 1:
                maleCheckBox.setChecked(true);
                break;
            case 2:
                femaleCheckBox.setChecked(true);
                break;
            case 3:
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(true);
                break;
        }

        sameCityCheckBox.setChecked(filter.isSameCity());
    }

    /**
     * Encodes the two boxes as a sex type: both gives 3, male only 1, female only 2, neither 4.
     * Unchecking female while male stays checked moves 3 to 1.
     */
    final void saveSexType() {
        if (maleCheckBox.isChecked() && femaleCheckBox.isChecked()) {
            filter.setSexType(3);
        } else if (maleCheckBox.isChecked()) {
            filter.setSexType(1);
        } else if (femaleCheckBox.isChecked()) {
            filter.setSexType(2);
        } else {
            filter.setSexType(4);
        }
    }

    /**
     * A checked same-city box creates and starts the location helper on first use and restarts it
     * after that; an unchecked box stops it.
     */
    final void updateLocation() {
        if (sameCityCheckBox.isChecked()) {
            if (locationHelper == null) {
                locationHelper = new LocationHelper(this);
                locationHelper.start(locationListener);
            } else {
                locationHelper.restart();
            }
        } else {
            locationHelper.stop();
        }
    }

    private void saveFilter() {
        cacheManager.put(String.format("discover_friend_filter_%s",
                accountManager.getUserId()), filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The event is built only when the sex type or same-city value differs from its starting
        // value, so toggling a box and back creates none. The filter is saved either way.
        if (initialSexType != filter.getSexType()
                || initialSameCity != filter.isSameCity()) {
            EventBus.a().c(new FilterChangedEvent(filter));
        }

        saveFilter();
        // The location helper exists only if same-city was checked at some point on this screen,
        // hence the null check.
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }
}
