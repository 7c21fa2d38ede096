/*
 * Holds one settings row's title and optional subtitle; SettingAdapter hides the subtitle view
 * when it is empty.
 */
package com.evtetec.better.adapter;

class SettingItem {
    final SettingAdapter adapter;
    String title;
    String subtitle;

    public SettingItem(SettingAdapter adapter, String title, String subtitle) {
        this.adapter = adapter;
        this.title = title;
        this.subtitle = subtitle;
    }
}
