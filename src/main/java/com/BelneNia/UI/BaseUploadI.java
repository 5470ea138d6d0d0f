/*
 * Callback receiving a single string result from an upload step.
 */
package com.BelneNia.UI;

public interface BaseUploadI {
		public void onGetTitle(String title);
}
