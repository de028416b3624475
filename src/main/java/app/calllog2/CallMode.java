/*
 * The extra action a recent-call row offers besides opening the lead: the PCA analysis when the
 * "pca" flag is on, otherwise the Engage chat when the "engage" flag is on. ModeSwitchMap maps the
 * constants to switch labels, and the row's swipe icon and text follow the ordinal (0 analysis, 1
 * chat), so the order of the constants must stay as it is.
 */
package app.calllog2;

public enum CallMode {
    PCA,
    ENGAGE
}
