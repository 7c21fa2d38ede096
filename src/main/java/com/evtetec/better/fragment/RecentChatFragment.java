package com.evtetec.better.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.R;
import com.evtetec.better.activity.msg.assistant.RecentAdapter;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.event.ChangeEvent;
import com.evtetec.better.event.ChangeType;
import com.evtetec.better.model.GroupEntity;
import com.evtetec.better.model.RecentEntity;
import com.evtetec.better.model.RecentEntity.CHAT_TYPE;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.receiver.PushMessageReceiver;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.AssistantHeaderView;
import com.evtetec.better.widget.OnUnreadCountListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;
import java.util.Map;

/**
 * 最近会话列表
 * 
 */
public class RecentChatFragment extends BaseFragment implements
		OnUnreadCountListener {

	PullToRefreshListView listView;
	AssistantHeaderView headerView;

	RecentAdapter recentAdapter;

	/**
	 * Sessions still waiting for a name or avatar, keyed by entity id. An entry is removed once it
	 * is resolved.
	 */
	Map<String, RecentEntity> recentEntities = new Hashtable<String, RecentEntity>();

	private ItemSelectListener unreadListener;

	/**
	 * 联系人未读数
	 */
	int contactUnread, groupUnread;

	String[] menuItems = { "删除", "取消" };

	private GotyeDelegate gotyeListener = new RecentSessionDelegate(this);

	/**
	 * A group found in the local database supplies name and picture; the last sender is then
	 * resolved with the group prefix removed. Otherwise the head is cleared and group info is
	 * fetched, and GroupInfoCallback finishes the entity. A DbException is only logged.
	 */
	void resolveGroupChat(final RecentEntity entity,
			final GotyeMessage message) {
		try {
			GroupEntity groupEntity = AppConfig2.dbUtils
					.findFirst(Selector
							.from(GroupEntity.class)
							.where("groupId", "=", entity.getId()));
			if (groupEntity != null) {
				entity.setName(groupEntity.getGroupName());
				entity.setHead(groupEntity.getGroupPic());
				resolveUserChat(entity, AppUtils.removeGroupPrefix(message
						.getSenderDetail().getName()));
			} else {
				entity.setHead(null);
				GroupManager.getInstance(getActivity()).fetchGroupSimpleInfo(
						new GroupInfoCallback(this, entity, message),
						entity.getId());
			}
		} catch (DbException e) {
			Logger.logError(e.toString());
		}

	}

	/**
	 * For a user chat, the stored user gives name and avatar; for a group chat, only the last
	 * sender's nickname. Unknown users are fetched, and MemberSimpleInfoCallback finishes the
	 * entity.
	 */
	void resolveUserChat(final RecentEntity entity, final String userId) {
		try {
			UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class)
					.where("userId", "=", userId));
			if (user != null) {
				if (entity.getChatType() == CHAT_TYPE.User) {
					entity.setName(user.getUserName());
					entity.setHead(user.getUserPic());
					recentAdapter.upsert(entity);
					recentEntities.remove(entity.getId());
				} else if(entity.getChatType()==CHAT_TYPE.Group){
					entity.setLastMsgSendNickname(user.getUserName());
					recentAdapter.upsert(entity);
					recentEntities.remove(entity.getId());
				}
			} else {
				entity.setHead(null);
				GroupManager.getInstance(getActivity()).fetchMemberSimpleInfo(
						new MemberSimpleInfoCallback(this, entity), userId);
			}
		} catch (DbException e) {
			Logger.logError(e.toString());
		}
	}

	private void initList() {
		((TextView) rootView.findViewById(R.id.top_bar_title))
				.setText(R.string.assistant_text);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.assistant_recent_list);
		headerView = new AssistantHeaderView(getActivity());
		headerView.setAssistantHeaderCallback(this);
		listView.addHeaderView(headerView);
		recentAdapter = new RecentAdapter(getActivity());
		listView.setAdapter(recentAdapter);
		listView.setOnItemClickListener(new RecentItemClickListener(this));
		listView.setOnItemLongClickListener(new RecentItemLongClickListener(this));
		listView.setonRefreshListener(new PullRefreshListener(this));
		listView.setOnLoadMoreListener(null);
	}

	final void updateUnreadCount() {
		// Nothing is reported until onCreateView has built the header. The total is contact unread
		// plus group unread.
		if (null != unreadListener && null != headerView) {
			unreadListener.onItemSelected(this.contactUnread + this.groupUnread);
		}
	}

	public void loadSessions() {
		GotyeAPI.getInstance().getSessionList();
		GotyeAPI.getInstance().getTotalUnreadMessageCount();
	}

	public void setUnreadListener(ItemSelectListener unreadListener) {
		this.unreadListener = unreadListener;
	}

	public void refresh() {
		if (null != headerView) {
			headerView.registerListener();
		}
		loadSessions();
	}

	@Override
	public void onUnreadCountChanged(int count) {
		this.contactUnread = count;
		updateUnreadCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflate(R.layout.fragment_assistant_perspective, null);
		initList();
		// The Gotye listener and EventBus registration are undone in onDestroy, not in
		// onDestroyView.
		GotyeAPI.getInstance().addListener(gotyeListener);
		loadSessions();
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		PushMessageReceiver.listeners.remove(headerView);
		GotyeAPI.getInstance().removeListener(gotyeListener);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saves the adapter's sessions when the view goes away.
		recentAdapter.save();
	}

	/**
	 * 统一的变动事件监听
	 */
	public void onEventMainThread(ChangeEvent changeEvent) {
		// EventBus calls this on the main thread. For DELETE, the event's message is the id of the
		// session to remove.
		if (changeEvent.type == ChangeType.DELETE) {
			recentAdapter.removeById(changeEvent.getMessage());
		}
	}
}
