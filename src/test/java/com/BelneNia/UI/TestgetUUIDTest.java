/*
 * Captures what TestgetUUID.main prints by swapping System.out for an in-memory stream. The
 * finally block puts the old System.out back even if main throws. Two runs must each print exactly
 * twenty lowercase hex characters and must differ.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The README's UUID program. */
public class TestgetUUIDTest {

	private static String run() {
		PrintStream out = System.out;
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// Autoflush on the PrintStream writes each print through to the byte buffer before it is
		// read.
		System.setOut(new PrintStream(got, true));
		try {
			TestgetUUID.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return got.toString();
	}

	@Test
	public void printsOneNewTwentyCharacterHexIdEachRun() {
		String first = run(), second = run();
		// matches() covers the whole captured text, so any line break or extra output fails the
		// test.
		assertTrue(first, first.matches("[0-9a-f]{20}"));
		assertTrue(second, second.matches("[0-9a-f]{20}"));
		assertNotEquals(first, second);
	}
}
