/*
 * Base of the rows ActivityAdapter shows on a contact's timeline: a HeaderItem for a date or a
 * CallItem for one merged call. Subclasses define equals, hashCode and toString from their fields.
 */
package app.activities;

public abstract class TimelineRow {
}
