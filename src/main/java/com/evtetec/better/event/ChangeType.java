/*
 * Lists the two kinds of change that a ChangeEvent can report.
 */
package com.evtetec.better.event;

public enum ChangeType {
    DELETE, UPDATE
}
