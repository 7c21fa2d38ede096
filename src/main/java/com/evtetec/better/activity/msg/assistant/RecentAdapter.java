/*
 * Shows recent conversations and mixes group rows and one-to-one rows, each with its own layout
 * and holder. The list is stored in CacheManager under a key built from the current member id. It
 * is read once in the constructor and written back only when save is called. The mutating methods
 * are synchronized, change the Vector in place and call notifyDataSetChanged, keeping rows ordered
 * so that newer conversations sit nearer the top.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;

import data.cache.store.CacheManager;

import java.util.Vector;

public class RecentAdapter extends BaseAdapter
{
	private Context context;

	private LayoutInflater inflater;

	private CacheManager cache;

	/**
	 * One list per logged-in member; a member id of 42 gives the key recent_42.
	 */
	private final String cacheKey;

	private Vector<RecentEntity> entities;

	public RecentAdapter(Context context)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.avatarSize = (int) context.getResources().getDimension(R.dimen.avatar_size_middle);
		cache = CacheManager.a(context);
		cacheKey = String.format("recent_%s", AppPreferences.getInstance(context).getMemberId());
		// The cached value is cast to a Vector without a type check, and nothing found under the
		// key falls back to an empty list.
		entities = ((Vector<RecentEntity>) cache.d(cacheKey));
		if (entities == null)
			entities = new Vector<RecentEntity>();
	}

	/**
	 * Used only to size thumbnail URLs for one-to-one avatars; group avatars load their head URL
	 * unchanged.
	 */
	private int avatarSize;

	@Override
	public int getCount()
	{
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getEntity(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Two view types keep recycling within one layout, so bindGroupView and bindChatView can cast
	 * convertView's tag to their own holder class.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		RecentEntity entity = getEntity(position);
		return entity.isGroupChatType() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecentEntity entity = getEntity(position);
		return entity.isGroupChatType() ? bindGroupView(convertView, parent, entity) : bindChatView(convertView,
				parent, entity);
	}

	private View bindChatView(View convertView, ViewGroup parent, RecentEntity entity)
	{
		ChatRecentViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_recent_chat, null);
			holder = new ChatRecentViewHolder(this);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.lastMsgView = (TextView) convertView.findViewById(R.id.last_message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.badgeView = (TextView) convertView.findViewById(R.id.unread);
			convertView.setTag(holder);
		} else
			holder = (ChatRecentViewHolder) convertView.getTag();
		holder.timeView.setText(entity.getDisplayTime());
		holder.nameView.setText(entity.getName());
		holder.lastMsgView.setText(SmileyManager.getInstance().replaceSmileys(entity.getDisplayLastMsg(this.context)));
		// An empty head sets a null URI, which clears the picture a recycled row may still show.
		if (TextUtils.isEmpty(entity.getHead()))
			holder.avatar.setImageURI(null);
		else
			holder.avatar.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, entity.getHead(), avatarSize,
					avatarSize)));
		// A count of zero or below hides the badge; any positive count is formatted by
		// AppUtils.formatUnreadCount.
		if (entity.getCount() > 0)
		{
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.badgeView.setText(AppUtils.formatUnreadCount(entity.getCount()));
		} else
			holder.badgeView.setVisibility(View.GONE);
		return convertView;
	}

	private View bindGroupView(View convertView, ViewGroup parent, RecentEntity entity)
	{
		GroupRecentViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_recent_group, null);
			holder = new GroupRecentViewHolder(this);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.recent_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.lastMsgView = (TextView) convertView.findViewById(R.id.last_message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.badgeView = (TextView) convertView.findViewById(R.id.unread);
			convertView.setTag(holder);
		} else
			holder = (GroupRecentViewHolder) convertView.getTag();
		holder.timeView.setText(entity.getDisplayTime());
		holder.nameView.setText(entity.getName());
		if (TextUtils.isEmpty(entity.getHead()))
			holder.avatar.setImageURI(null);
		else
			holder.avatar.setImageURI(Uri.parse(entity.getHead()));
		holder.lastMsgView.setText(SmileyManager.getInstance().replaceSmileys(entity.getDisplayLastMsg(this.context)));
		if (entity.getCount() > 0)
		{
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.badgeView.setText(AppUtils.formatUnreadCount(entity.getCount()));
		} else
			holder.badgeView.setVisibility(View.GONE);
		return convertView;
	}

	public RecentEntity getEntity(int position)
	{
		return entities.get(position);
	}

	/**
	 * None of the mutating methods calls this, so changes reach the cache only when a caller
	 * invokes save.
	 */
	public void save()
	{
		cache.a(cacheKey, entities);
	}

	/**
	 * Matches by id rather than by identity. It returns straight after the removal, which ends the
	 * for-each loop before it can go on over a Vector that has just changed.
	 */
	public synchronized void removeEntity(RecentEntity entity)
	{
		for (RecentEntity e : entities)
		{
			if (e.getId().equals(entity.getId()))
			{
				entities.remove(e);
				notifyDataSetChanged();
				return;
			}
		}
	}

	public synchronized void removeById(String id)
	{
		for (RecentEntity e : entities)
		{
			if (e.getId().equals(id))
			{
				entities.remove(e);
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Replaces an entry in place only when its id is already listed; an unknown id is ignored and
	 * nothing is redrawn.
	 */
	public synchronized void update(RecentEntity entity)
	{
		for (int i = 0; i < entities.size(); i++)
		{
			if (entity.getId().equals(entities.get(i).getId()))
			{
				entities.set(i, entity);
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Inserts or refreshes one conversation by id and redraws only when something changed.
	 */
	public synchronized void upsert(RecentEntity entity)
	{
		boolean needUpdate = false;
		boolean needAdd = true;
		int index = -1;
		for (int i = 0; i < entities.size(); i++)
		{
			RecentEntity cmp = entities.get(i);
			if (cmp.getId().equals(entity.getId()))
			{
				needAdd = false;
				// A newer version of an existing entry moves to index 0 and the entries before it
				// shift down by one, so [A, B, C] with a newer C becomes [C', A, B]. An entry that
				// is not newer is replaced in place only when its unread count differs; otherwise
				// the list is left as it was.
				if (entities.get(i).before(entity))
				{
					for (int n = i; n > 0; n--)
						entities.set(n, entities.get(n - 1));
					entities.set(0, entity);
					needUpdate = true;
				} else
				{
					if (entities.get(i).getCount() != entity.getCount())
					{
						entities.set(i, entity);
						needUpdate = true;
					}
				}
				break;
			}
		}
		if (needAdd)
		{
			// A new entry is appended first, which grows the Vector by one so the shift below has
			// room. It then moves to the first position m where the entry at m is before it. For
			// [A, B, C] with B first before D, index is 1: C and B each shift right and D lands at
			// 1, giving [A, D, B, C]. If no such position is found, D stays at the end.
			entities.add(entity);
			for (int m = 0; m < entities.size(); m++)
			{
				if (entities.get(m).before(entity))
				{
					index = m;
					break;
				}
			}
			if (index > -1)
			{
				for (int m = entities.size() - 1; m > index; m--)
					entities.set(m, entities.get(m - 1));
				entities.set(index, entity);
			}
			needUpdate = true;
		}
		if (needUpdate)
			notifyDataSetChanged();
	}
}
