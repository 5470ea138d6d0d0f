/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.BelneNia.UI.Static;

public class dd {
}
