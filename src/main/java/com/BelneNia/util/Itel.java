/*
 * Callback interface with a single onTimer method that takes an untyped argument.
 */
package com.BelneNia.util;

public interface Itel {
    public void onTimer(Object arg);
}
