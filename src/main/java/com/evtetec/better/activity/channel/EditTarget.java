/*
 * Names which post-article input field, title or content, receives toolbox edits.
 */
package com.evtetec.better.activity.channel;

public enum EditTarget {
	Title,
	Content
}
