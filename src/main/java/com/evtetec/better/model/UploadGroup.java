package com.evtetec.better.model;

/**
 * Public-field holder. The ints default to 0 when not assigned.
 */
public class UploadGroup {
	public String member_id; // 用户id
	public int group_type;// 发送类型
	public int group_id;// 群聊id
}
