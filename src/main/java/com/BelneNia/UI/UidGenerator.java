/*
 * Makes text ids from the current time and a random number. The single instance is built in the
 * static initializer; its constructor sets up the Random that getUUID reads. Each id is the
 * millisecond clock in hex, padded to at least 12 digits, followed by a random int in hex padded
 * to 8 digits.
 */
package com.BelneNia.UI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public final class UidGenerator {

	private String hexInetAddress;

	private String thisHashCode;

	private Random seeder;

	private static UidGenerator me;

	/**
	 * Set up with the class; where the local host has no address, the loopback one stands in.
	 */
	public static UidGenerator getInstance() {
		// Returns null only if the constructor threw an UnknownHostException, which the static
		// block swallows.
		return me;
	}

	private UidGenerator() throws UnknownHostException {
		seeder = new Random();

		byte[] bytes;
		try {
			bytes = InetAddress.getLocalHost().getAddress();
		} catch (UnknownHostException e) {
			bytes = InetAddress.getLoopbackAddress().getAddress();
		}
		hexInetAddress = hexFormat(getInt(bytes), 8);

		thisHashCode = hexFormat(super.hashCode(), 8);

		StringBuffer uid = new StringBuffer();
		uid.append("-");
		uid.append(hexInetAddress.substring(0, 4));
		uid.append("-");
		uid.append(hexInetAddress.substring(4));
		uid.append("-");
		uid.append(thisHashCode.substring(0, 4));
		uid.append("-");
		uid.append(thisHashCode.substring(4));

	}

	static {
		try {
			me = new UidGenerator();
		} catch (UnknownHostException ukhe) {
		}
	}

	public String getUUID() {
		long timeNow = System.currentTimeMillis();

		int timeLow = seeder.nextInt();

		StringBuffer uid = new StringBuffer();
		uid.append(hexFormat(timeNow, 12));
		// A negative int shows as its two's-complement hex, for example -1 gives "ffffffff". A
		// small positive int is padded, for example 255 gives "000000ff", so this part is always 8
		// characters.
		uid.append(hexFormat(timeLow, 8));
		return uid.toString();
	}

	private String padHex(String str, int numZeros) {
		StringBuffer pad = new StringBuffer();
		// Returns only the zeros, and the caller puts them in front. A string already at or past
		// numZeros gets no padding and is never cut.
		if (str.length() < numZeros) {
			for (int i = 0; i < numZeros - str.length(); i++) {
				pad.append("0");
			}
		}
		return pad.toString();
	}

	private String hexFormat(int value, int numZeros) {
		String hexStr = Integer.toHexString(value);
		hexStr = padHex(hexStr, numZeros) + hexStr;
		return hexStr;
	}

	private String hexFormat(long value, int numZeros) {
		String hexStr = Long.toHexString(value);
		hexStr = padHex(hexStr, numZeros) + hexStr;
		return hexStr;
	}

	private int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		// j steps through 24, 16, 8 and 0, so exactly bytes 0 to 3 are read, each shifted into its
		// byte position.
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}
		return i;
	}

}
