/*
 * Replacement for Fragmentation's ISupportFragment (me.yokeyword.fragmentationx, not served here).
 * The app only uses it as the type of the fragments it hands to SupportActivity and
 * SupportFragment; every implementation is a SupportFragment, so it declares nothing.
 */
package me.yokeyword.fragmentation;

/**
 * Empty here, unlike Fragmentation's interface, which declares many methods.
 */
public interface ISupportFragment {
}
