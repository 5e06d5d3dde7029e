/*
 * Plain serializable holder of a name and a URL with getters and setters. Both fields start null
 * until set.
 */
package com.brividex.browser.bean;

import java.io.Serializable;

/**
 * A page by its title and address: a bookmark, or an entry of the open-window list. Serializable,
 * since the bookmarks are stored as a serialized list.
 */
public class BookmarkBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets lists written earlier still be read after compatible changes
	 * to this class.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
