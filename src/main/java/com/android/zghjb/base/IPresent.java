package com.android.zghjb.base;

/**
 * Marks the presenter interfaces.
 */
public interface IPresent {
}
