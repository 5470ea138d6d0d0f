/*
 * Single-method callback interface with a no-argument deal action.
 */
package com.BelneNia.Base;

public interface Ifun {

	public void deal();
}
