/*
 * Value holder for a product category: the constructor sets id, title and level code once, and the
 * getters return the id and the level code.
 */
package com.BelneNia.Model;

/**
 * 商品分类标签：分类id、名称和层级编码
 */
public class ProductTypeTag {

	private String id;
	private String title;
	private String levelCode;

	public ProductTypeTag(String id, String title, String levelCode) {
		this.id = id;
		this.title = title;
		this.levelCode = levelCode;
	}

	public String getId() {
		return id;
	}

	public String getLevelCode() {
		return levelCode;
	}
}
