package com.evtetec.better.activity.group;

/**
 * The reduced member menu (group_member_menu_list_cancel) holds only the copy-link item, position 0
 * of the full menu, so the full menu's listener serves it.
 */
class MemberMenuDefaultListener extends MemberMenuListener {

	MemberMenuDefaultListener(final GroupDetailActivity activity) {
		super(activity);
	}
}
