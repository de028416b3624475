/*
 * List row that wraps one ContactActivityGroup and takes its equality, hash and text form from
 * that group alone. It extends ListRow, not the TimelineRow type that ActivityAdapter reads.
 */
package app.activities;

import kotlin.jvm.internal.Intrinsics;

public final class ContactItem extends ListRow {
    public final ContactActivityGroup group;

    public ContactItem(ContactActivityGroup contactActivityGroup) {
        Intrinsics.checkNotNullParameter(contactActivityGroup, "group");
        this.group = contactActivityGroup;
    }

    /**
     * Two rows are equal only when their groups are equal, so a group's content decides row
     * identity.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactItem)) {
            return false;
        }
        ContactItem contactItem = (ContactItem) obj;
        if (!Intrinsics.areEqual(this.group, contactItem.group)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.group.hashCode();
    }

    @Override
    public final String toString() {
        return "Contact(group=" + this.group + ")";
    }
}
