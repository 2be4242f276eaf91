/*
 * Serializable channel entity holding an id, display name, sort order and selected, pinned, new
 * and deletable flags. Values are set through the full constructor or through individual setters.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;

/**
 * 频道实体
 */
public class ChannelItem implements Serializable{

	/**
	 * A fixed UID keeps instances serialized earlier readable; changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6465237897027410019L;

	/**
	 * 栏目对应ID
	 */
	private Integer id;
	/**
	 * 栏目对应NAME
	 */
	private String name;
	/**
	 * 栏目在整体中的排序顺序 rank
	 */
	private Integer order;
	/**
	 * 栏目是否选中
	 */
	private boolean selected;
	/**
	 * 栏目是否置顶
	 */
	private boolean isTop;
	/**
	 * 栏目是否是新开的 rank
	 */
	private boolean isNew;
   
	private boolean isDeleteable;

	/**
	 * Leaves id and order null; getId and getOrder unbox them and throw NullPointerException until
	 * setId and setOrder are called.
	 */
	public ChannelItem() {
	}

	public ChannelItem(int id, String name, int order, boolean selected,
			boolean isTop, boolean isNew, boolean isDeleteable) {
		this.id = id;
		this.name = name;
		this.order = order;
		this.selected = selected;
		this.isTop = isTop;
		this.isNew = isNew;
		this.isDeleteable = isDeleteable;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Only id, name and selected appear in the text.
		return "ChannelItem [id=" + id + ", name=" + name + ", selected="
				+ selected + "]";
	}

	public boolean getIsTop() {
		return this.isTop;
	}
	
	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}
	
	public boolean getIsNew() {
		return this.isNew;
	}
	
	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isDeleteable() {
		return isDeleteable;
	}

	public void setDeleteable(boolean deleteable) {
		isDeleteable = deleteable;
	}
}
