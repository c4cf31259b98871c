package app.base.fragment;

/**
 * Holds only an expanded flag, which is false until setExpanded is called.
 */
public abstract class ExpandableState {
    public static final int $stable = 8;
    private boolean isExpanded;

    public final boolean isExpanded() {
        return this.isExpanded;
    }

    public final void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }

    /**
     * The rows shown under this one while it is expanded.
     */
    public abstract java.util.List<?> getExpandingItems();
}
