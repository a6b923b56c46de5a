/*
 * Declares a single no-argument callback, LoadItems, for implementers.
 */
package com.gartalix.haryanvistatus;

public interface LoadMoreItems {
    void LoadItems();
}
