/*
 * Tree node holding one view's snapshot. Setters fill the class name, position, size, visibility,
 * text and state fields, and addChild builds the tree beneath the node.
 */
package com.lanviza.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of one view of the screen and of its children
 */
public class ViewNode {

	private String className;
	/**
	 * Holds whatever int the caller passes; no range is checked.
	 */
	private int visibility;
	private int x;
	private int y;
	private int width;
	private int height;
	private String contentDescription;
	private int id;
	private float alpha;
	private boolean focusable;
	private boolean enabled;
	private String text;
	/**
	 * addChild keeps children in call order and accepts any node, repeats included.
	 */
	private final List<ViewNode> children = new ArrayList<ViewNode>();

	public void setClassName(String className) {
		this.className = className;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addChild(ViewNode child) {
		children.add(child);
	}
}
