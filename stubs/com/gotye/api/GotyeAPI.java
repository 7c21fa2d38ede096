// Local replacement for the Gotye IM SDK (not served): an in-memory IM network shared by this JVM.
package com.gotye.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The network lives in this class: each member's sessions (history, unread count, active flag),
 * group settings and offline messages, and the members of each group. No sockets are used; the
 * host and port given to setNetConfig are only kept. This process has one login user, and all
 * callbacks go to every registered delegate on the main thread. Codes: 0 success, -1 not logged
 * in (or no message / no local file), 400 a login refused for an empty name.
 *
 * Group membership comes from the app's server (stubs/localserver), which calls addGroupMember and
 * removeGroupMember as members join and leave. A test plays another member with sendAsMember and
 * reads what reached that member with waitingFor.
 */
public class GotyeAPI {
	private static final int CODE_OK = 0;
	private static final int CODE_FAILED = -1;
	private static final int CODE_LOGIN_REFUSED = 400;
	private static final int PAGE_SIZE = 20;

	private static final GotyeAPI instance = new GotyeAPI();

	/** Everything below is guarded by instance. */
	private static final Map<String, Member> members = new HashMap<String, Member>();
	private static final Map<Long, Set<String>> groups = new HashMap<Long, Set<String>>();
	private static long lastMessageId;

	private final List<GotyeDelegate> listeners = new ArrayList<GotyeDelegate>();
	private String appKey;
	private String host;
	private int port;
	private GotyeUser loginUser;
	private boolean receivingOfflineMessages;
	private Handler handler;
	private Runnable pendingSessionList;

	private static final class Member {
		final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
		final List<GotyeMessage> offlineMessages = new ArrayList<GotyeMessage>();
		final Map<Long, GotyeGroupMsgConfig> groupMsgConfigs = new HashMap<Long, GotyeGroupMsgConfig>();
	}

	private static final class Session {
		final GotyeChatTarget target;
		final List<GotyeMessage> messages = new ArrayList<GotyeMessage>();
		int unread;
		boolean active;
		/** Index of the oldest message that getMessageList has handed out, -1 before any. */
		int loadedFrom = -1;

		Session(GotyeChatTarget target) {
			this.target = target;
		}
	}

	private interface Callback {
		void call(GotyeDelegate delegate);
	}

	public static GotyeAPI getInstance() {
		return instance;
	}

	/** For a test playing another member: sends message as its sender, who need not be logged in here. */
	public static void sendAsMember(GotyeMessage message) {
		synchronized (instance) {
			instance.send(new GotyeUser(message.getSender().getName()), message);
		}
	}

	/** Makes the named member (e.g. "better_m_12") a member of the group. */
	public static void addGroupMember(long groupId, String memberName) {
		synchronized (instance) {
			groupMembers(groupId).add(memberName);
		}
	}

	/** The named member gets no more of the group's messages. */
	public static void removeGroupMember(long groupId, String memberName) {
		synchronized (instance) {
			groupMembers(groupId).remove(memberName);
		}
	}

	/** For a test playing another member: the messages waiting for that member until it logs in here. */
	public static List<GotyeMessage> waitingFor(String memberName) {
		synchronized (instance) {
			return new ArrayList<GotyeMessage>(member(memberName).offlineMessages);
		}
	}

	public synchronized void init(Context context, String appKey) {
		this.appKey = appKey;
	}

	public synchronized void setNetConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public synchronized void addListener(GotyeDelegate delegate) {
		if (!listeners.contains(delegate)) {
			listeners.add(delegate);
		}
	}

	public synchronized void removeListener(GotyeDelegate delegate) {
		listeners.remove(delegate);
	}

	/** The password is not checked: the local network has no accounts. */
	public synchronized int login(String name, String password) {
		if (name == null || name.length() == 0) {
			post(delegate -> delegate.onLogin(CODE_LOGIN_REFUSED, null));
			return CODE_LOGIN_REFUSED;
		}
		final GotyeUser user = new GotyeUser(name);
		loginUser = user;
		post(delegate -> delegate.onLogin(CODE_OK, user));
		if (receivingOfflineMessages) {
			deliverOfflineMessages();
		}
		return CODE_OK;
	}

	public synchronized void logout() {
		if (loginUser != null) {
			loginUser = null;
			post(delegate -> delegate.onLogout(CODE_OK));
		}
	}

	/** 1 while a user is logged in, 0 otherwise. */
	public synchronized int isOnline() {
		return loginUser != null ? 1 : 0;
	}

	/** From now on, messages that waited for the login user arrive once that user is logged in. */
	public synchronized void beginReceiveOfflineMessage() {
		receivingOfflineMessages = true;
		if (loginUser != null) {
			deliverOfflineMessages();
		}
	}

	/**
	 * Sends as the login user. The given message keeps id 0; onSendMessage brings the sent copy,
	 * or on failure the given message marked as failed.
	 */
	public synchronized int sendMessage(final GotyeMessage message) {
		if (message == null) {
			return CODE_FAILED;
		}
		if (loginUser == null) {
			message.status = GotyeMessageStatus.GotyeMessageStatusSendingFailed;
			post(delegate -> delegate.onSendMessage(CODE_FAILED, message));
			return CODE_FAILED;
		}
		final GotyeMessage sent = send(new GotyeUser(loginUser.getName()), message);
		post(delegate -> delegate.onSendMessage(CODE_OK, sent));
		return CODE_OK;
	}

	/**
	 * Hands out the session's history, oldest first: with more, one page older than before; each
	 * answer holds everything handed out since the session was activated, plus later messages.
	 */
	public synchronized void getMessageList(GotyeChatTarget target, boolean more) {
		final List<GotyeMessage> list = new ArrayList<GotyeMessage>();
		Session session = loginUser != null ? member(loginUser.getName()).sessions.get(target.sessionKey()) : null;
		if (session != null) {
			if (session.loadedFrom < 0 || session.loadedFrom > session.messages.size()) {
				session.loadedFrom = session.messages.size();
			}
			if (more) {
				session.loadedFrom = Math.max(0, session.loadedFrom - PAGE_SIZE);
			}
			list.addAll(session.messages.subList(session.loadedFrom, session.messages.size()));
		}
		final int code = loginUser != null ? CODE_OK : CODE_FAILED;
		post(delegate -> delegate.onGetHistoryMessageList(code, new ArrayList<GotyeMessage>(list)));
	}

	/** Reports the last message of each session that has messages, newest first. */
	public synchronized void getSessionList() {
		final List<GotyeMessage> list = new ArrayList<GotyeMessage>();
		if (loginUser != null) {
			for (Session session : member(loginUser.getName()).sessions.values()) {
				if (!session.messages.isEmpty()) {
					list.add(lastMessageOf(session));
				}
			}
		}
		list.sort((a, b) -> a.getDate() != b.getDate() ? Long.compare(b.getDate(), a.getDate())
				: Long.compare(b.getId(), a.getId()));
		cancelGetSessionList();
		pendingSessionList = () -> {
			for (GotyeDelegate delegate : listenersNow()) {
				delegate.onGetSessionMessageList(new ArrayList<GotyeMessage>(list));
			}
		};
		mainHandler().post(pendingSessionList);
	}

	public synchronized void cancelGetSessionList() {
		if (pendingSessionList != null) {
			mainHandler().removeCallbacks(pendingSessionList);
			pendingSessionList = null;
		}
	}

	public synchronized void getTotalUnreadMessageCount() {
		int total = 0;
		if (loginUser != null) {
			for (Session session : member(loginUser.getName()).sessions.values()) {
				total += session.unread;
			}
		}
		final int count = total;
		post(delegate -> delegate.onGetTotalUnreadMessageCount(count));
	}

	public synchronized void markMessagesAsRead(GotyeChatTarget target, boolean all) {
		Session session = loginUser != null ? member(loginUser.getName()).sessions.get(target.sessionKey()) : null;
		if (session != null) {
			session.unread = 0;
		}
	}

	/** Deletes the session with its history and unread count. */
	public synchronized void deleteSession(GotyeChatTarget target, boolean removeMessages) {
		if (loginUser != null) {
			member(loginUser.getName()).sessions.remove(target.sessionKey());
		}
	}

	/** While a session is active (its chat is on screen) its messages count as read. */
	public synchronized void activeSession(GotyeChatTarget target) {
		if (loginUser != null) {
			Session session = session(loginUser.getName(), target);
			session.active = true;
			session.unread = 0;
			session.loadedFrom = session.messages.size();
		}
	}

	public synchronized void deactiveSession(GotyeChatTarget target) {
		Session session = loginUser != null ? member(loginUser.getName()).sessions.get(target.sessionKey()) : null;
		if (session != null) {
			session.active = false;
		}
	}

	/** The full image is the file it was sent from; once it is there, it becomes the media's pathEx. */
	public synchronized void downloadMediaInMessage(final GotyeMessage message) {
		GotyeMedia media = message.getMedia();
		final boolean found = media.getPath() != null && new File(media.getPath()).exists();
		if (found) {
			media.setPathEx(media.getPath());
		}
		post(delegate -> delegate.onDownloadMediaInMessage(found ? CODE_OK : CODE_FAILED, message));
	}

	/** The group as known here, with the login user's unread count for it. */
	public synchronized GotyeGroup getGroupDetail(GotyeGroup group, boolean fromServer) {
		GotyeGroup detail = new GotyeGroup(group.getGroupID());
		Session session = loginUser != null ? member(loginUser.getName()).sessions.get(detail.sessionKey()) : null;
		if (session != null) {
			detail.unreadMessageCount = session.unread;
		}
		return detail;
	}

	/** A group that was never set receives messages and notices. */
	public synchronized void getGroupMsgConfig(final GotyeGroup group, boolean fromServer) {
		if (loginUser == null) {
			post(delegate -> delegate.onGetGroupMsgConfig(CODE_FAILED, group, -1));
			return;
		}
		GotyeGroupMsgConfig config = member(loginUser.getName()).groupMsgConfigs.get(group.getGroupID());
		final int value = (config != null ? config : GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice).ordinal();
		post(delegate -> delegate.onGetGroupMsgConfig(CODE_OK, group, value));
	}

	public synchronized void setGroupMsgConfig(final GotyeGroup group, final GotyeGroupMsgConfig config) {
		if (loginUser == null) {
			post(delegate -> delegate.onSetGroupMsgConfig(CODE_FAILED, group, config.ordinal()));
			return;
		}
		member(loginUser.getName()).groupMsgConfigs.put(group.getGroupID(), config);
		post(delegate -> delegate.onSetGroupMsgConfig(CODE_OK, group, config.ordinal()));
	}

	/**
	 * Files the sent copy in the sender's session, then hands a copy to each receiver: at once if
	 * it is the login user here, else into its offline messages.
	 */
	private GotyeMessage send(GotyeUser sender, GotyeMessage message) {
		GotyeMessage sent = message.copy();
		sent.sender = sender;
		sent.id = ++lastMessageId;
		sent.date = System.currentTimeMillis() / 1000L;
		sent.status = GotyeMessageStatus.GotyeMessageStatusSent;
		List<String> receivers = new ArrayList<String>();
		if (sent.getReceiverType() == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
			receivers.addAll(groupMembers(sent.getReceiver().getId()));
		} else {
			receivers.add(sent.getReceiver().getName());
		}
		receivers.remove(sender.getName());
		file(sender.getName(), sent, false);
		for (String receiver : receivers) {
			GotyeMessage copy = sent.copy();
			copy.media.setPathEx(null);
			if (loginUser != null && loginUser.getName().equals(receiver)) {
				arrive(copy);
			} else {
				member(receiver).offlineMessages.add(copy);
			}
		}
		return sent;
	}

	private void arrive(final GotyeMessage message) {
		file(loginUser.getName(), message, true);
		post(delegate -> delegate.onReceiveMessage(message));
	}

	private void deliverOfflineMessages() {
		Member member = member(loginUser.getName());
		List<GotyeMessage> waiting = new ArrayList<GotyeMessage>(member.offlineMessages);
		member.offlineMessages.clear();
		for (GotyeMessage message : waiting) {
			arrive(message);
		}
	}

	/** An incoming message counts as unread unless its session is active. */
	private static void file(String owner, GotyeMessage message, boolean incoming) {
		GotyeChatTarget target = message.getReceiverType() == GotyeChatTargetType.GotyeChatTargetTypeGroup
				? new GotyeGroup(message.getReceiver().getId())
				: new GotyeUser(incoming ? message.getSender().getName() : message.getReceiver().getName());
		Session session = session(owner, target);
		session.messages.add(message);
		if (incoming && !session.active) {
			session.unread++;
		}
	}

	/** A copy of the session's last message whose details carry the session target and its unread count. */
	private static GotyeMessage lastMessageOf(Session session) {
		GotyeMessage last = session.messages.get(session.messages.size() - 1).copy();
		last.senderDetail = new GotyeUser(last.getSender().getName());
		if (session.target instanceof GotyeGroup) {
			last.receiverGroupDetail = new GotyeGroup(session.target.getId());
			last.receiverGroupDetail.unreadMessageCount = session.unread;
		} else {
			last.receiverDetail = new GotyeUser(last.getReceiver().getName());
			GotyeUser other = session.target.getName().equals(last.senderDetail.getName()) ? last.senderDetail
					: last.receiverDetail;
			other.isSessionTarget = true;
			other.unreadMessageCount = session.unread;
		}
		return last;
	}

	private static Member member(String name) {
		Member member = members.get(name);
		if (member == null) {
			member = new Member();
			members.put(name, member);
		}
		return member;
	}

	private static Session session(String owner, GotyeChatTarget target) {
		Map<String, Session> sessions = member(owner).sessions;
		Session session = sessions.get(target.sessionKey());
		if (session == null) {
			session = new Session(target.copy());
			sessions.put(target.sessionKey(), session);
		}
		return session;
	}

	private static Set<String> groupMembers(long groupId) {
		Set<String> group = groups.get(groupId);
		if (group == null) {
			group = new LinkedHashSet<String>();
			groups.put(groupId, group);
		}
		return group;
	}

	private synchronized List<GotyeDelegate> listenersNow() {
		return new ArrayList<GotyeDelegate>(listeners);
	}

	private Handler mainHandler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** Calls every delegate registered when the main thread gets to it. */
	private void post(final Callback callback) {
		mainHandler().post(() -> {
			for (GotyeDelegate delegate : listenersNow()) {
				callback.call(delegate);
			}
		});
	}
}
