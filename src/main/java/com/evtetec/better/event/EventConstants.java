/*
 * Declares a public class that has no members at all.
 */
package com.evtetec.better.event;

public class EventConstants {
}
