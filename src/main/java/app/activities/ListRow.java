/*
 * Base of the rows MixedListAdapter shows in activity mode: a DateHeaderItem for a day or a
 * ContactItem for one contact's group of activities. Subclasses define equals, hashCode and
 * toString from their fields.
 */
package app.activities;

public abstract class ListRow {
}
