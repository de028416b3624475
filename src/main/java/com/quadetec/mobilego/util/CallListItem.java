/*
 * Empty common base type, so DayGroup and other items can share one list type.
 */
package com.quadetec.mobilego.util;

public abstract class CallListItem {
}
