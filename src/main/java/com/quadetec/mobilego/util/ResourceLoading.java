/*
 * Marks a result that a screen receives while its request is still running: Resource.Loading on
 * the login streams. Observers match it to lock their form until the outcome arrives.
 */
package com.quadetec.mobilego.util;

public interface ResourceLoading {
}
