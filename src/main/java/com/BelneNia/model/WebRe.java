/*
 * Serializable holder of four private string fields with no accessors.
 */
package com.BelneNia.model;

import java.io.Serializable;

public class WebRe implements Serializable {
	
	private String command;
	
	private String msg;
	
	private String other;
	
	private String state;

}
