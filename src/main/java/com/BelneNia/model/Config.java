/*
 * Holds the base URL constant, copied from Global's network address.
 */
package com.BelneNia.model;

import com.BelneNia.global.Global;

public interface Config {
	String URL = Global.NetwrokAddress;

}
