/*
 * Same-package access for two orderings that androidx.coordinatorlayout.widget.i_2 applies to
 * RecyclerView types which are not public: prefetch tasks and diff diagonals.
 */
package androidx.recyclerview.widget;

public final class RecyclerViewOrders {
    private RecyclerViewOrders() {
    }

    /**
     * GapWorker's own task order: tasks with a view first, then immediate ones, then larger
     * velocity, then smaller distance.
     */
    public static int compareTasks(Object left, Object right) {
        return GapWorker.sTaskComparator.compare((GapWorker.Task) left, (GapWorker.Task) right);
    }

    /** Diagonals by x, falling back to y only when x is equal, e.g. (1, 9) before (2, 0). */
    public static int compareDiagonals(Object left, Object right) {
        DiffUtil.Diagonal first = (DiffUtil.Diagonal) left;
        DiffUtil.Diagonal second = (DiffUtil.Diagonal) right;
        return first.x - second.x == 0 ? first.y - second.y : first.x - second.x;
    }
}
