/*
 * Lists link titles from the list given at construction, one list_item_links row per entry. Rows
 * are recycled: a new row gets a LinksViewHolder in its tag, and a reused row has its title text
 * replaced for the new position.
 */
package com.evtetec.better.activity.channel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.better.R;
import com.evtetec.better.model.Links;

import java.util.List;

/**
 * 链接列表Adapter
 */
public class LinksAdapter extends BaseAdapter {

    private List<Links> links;
    private LayoutInflater inflater;

    public LinksAdapter(Context context, List<Links> links) {
        this.links = links;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not distinguish entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinksViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_links, null);
            holder = new LinksViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (LinksViewHolder) convertView.getTag();
        }
        holder.title.setText(links.get(position).getTitle());
        return convertView;
    }

}
