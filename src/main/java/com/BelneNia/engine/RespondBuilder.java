/*
 * Per-request settings for ListRespondListener, assembled through the nested Builder: each setter
 * stores one value and returns the builder for chaining, and create copies every field into a new
 * RespondBuilder that exposes only getters. The listener reads the target class, item class,
 * callback, pull-down flag, request code and clean flag from it when a reply arrives.
 */
package com.BelneNia.engine;

public class RespondBuilder {
	private Class mTargetClazz;
	private boolean isPullDown;
	private int requestCode;
	private boolean isClean;
	/**
	 * The initializer is overwritten by the constructor with the builder's value, which also
	 * defaults to true.
	 */
	private boolean isCloseDialog = true;

	private ICommonCallback mListener;
	private Class mSubClazz;

	/**
	 * Private, so instances come only from Builder.create.
	 */
	private RespondBuilder(Builder builder) {
		this.mTargetClazz = builder.mTargetClazz;
		this.isPullDown = builder.isPullDown;
		this.requestCode = builder.requestCode;
		this.isCloseDialog = builder.isCloseDialog;
		this.mListener = builder.mListener;
		this.mSubClazz = builder.mSubClazz;
		this.isClean = builder.isClean;
	}

	public Class getTargetClazz() {
		return mTargetClazz;
	}

	public boolean isPullDown() {
		return isPullDown;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public boolean isCloseDialog() {
		return isCloseDialog;
	}

	public ICommonCallback getListener() {
		return mListener;
	}

	public Class getSubClazz() {
		return mSubClazz;
	}

	public boolean isClean() {
		return isClean;
	}

	public static class Builder {

		private Class mTargetClazz;
		private boolean isPullDown;
		private int requestCode;
		private boolean isCloseDialog = true;

		private ICommonCallback mListener;
		private Class mSubClazz;
		private boolean isClean = false;

		public Builder setTargetClass(Class clazz) {
			mTargetClazz = clazz;
			return this;
		}

		public Builder setPullDown(boolean isPullDown) {
			this.isPullDown = isPullDown;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public Builder setCloseDialog(boolean isCloseDialog) {
			this.isCloseDialog = isCloseDialog;
			return this;
		}

		public Builder setListener(ICommonCallback listener) {
			this.mListener = listener;
			return this;
		}

		public Builder setSubClazz(Class clazz) {
			this.mSubClazz = clazz;
			return this;
		}

		public Builder setClean(boolean isClean) {
			this.isClean = isClean;
			return this;
		}

		/**
		 * Each call returns a new object holding copies of the current values, so later setter
		 * calls on this builder do not change objects already created.
		 */
		public RespondBuilder create() {
			return new RespondBuilder(this);
		}

	}

}
