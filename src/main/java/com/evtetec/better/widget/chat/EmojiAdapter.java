/*
 * List adapter for a face grid. Each entry is either a face name or the delete-key name, and
 * getView turns it into an image resource. Views are reused through a holder kept in the view's
 * tag, so inflation happens only when no recycled view is offered.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtetec.better.utils.SmileyManager;

import java.util.List;

public class EmojiAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    public EmojiAdapter(Context context, List<String> list)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
    }

    public String getItemAt(int i)
    {
        return items.get(i);
    }

    @Override
    public int getCount()
    {
        // A null list reports zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent)
    {
        String name = getItemAt(i);
        FaceImageHolder holder;
        if (view == null)
        {
            holder = new FaceImageHolder(this);
            // Inflated with no parent; the holder caches the image view so findViewById runs once
            // per created view.
            view = inflater.inflate(R.layout.item_emoji, null);
            holder.imageView = (ImageView)view.findViewById(R.id.emoji_image);
            view.setTag(holder);
        } else
        {
            holder = (FaceImageHolder)view.getTag();
        }
        int resId;
        // the delete key is a drawable, the faces come from the smiley table
        if (name.equals("ic_keyboard_delete"))
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        else
            resId = SmileyManager.getInstance().getSmileyIds().get(name).intValue();
        // Every name other than the delete key must be a key in the smiley id map, because its
        // Integer is unboxed directly.
        holder.imageView.setImageResource(resId);
        return view;
    }
}
