/*
 * Public-field holder that ListRespondListener fills with envelope values and request flags;
 * toString leaves out isClean, goods and maxPage.
 */
package com.BelneNia.model;

/**
 * Extra数据，用于存储服务器响应结果中的公共字段
 * 
 */
public class ExtraBean {
	public int code;
	public String info;
	public int requestCode;
	public boolean isPullDown;
	public boolean isClean;

	public int goods;
	public int maxPage;

	@Override
	public String toString() {
		return "ExtraBean{" + "code=" + code + ", info='" + info + '\''
				+ ", requestCode=" + requestCode + ", isPullDown=" + isPullDown
				+ '}';
	}
}
