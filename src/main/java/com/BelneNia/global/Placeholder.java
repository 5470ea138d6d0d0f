/*
 * Empty class that declares no fields or methods.
 */
package com.BelneNia.global;

public class Placeholder {
}
