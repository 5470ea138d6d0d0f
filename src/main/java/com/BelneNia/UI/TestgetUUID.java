/*
 * Prints one id from the shared UidGenerator to standard output, with no newline.
 */
package com.BelneNia.UI;

public class TestgetUUID {

	public static void main(String[] args) {
		String s = UidGenerator.getInstance().getUUID();
		System.out.print(s);
	}
}
