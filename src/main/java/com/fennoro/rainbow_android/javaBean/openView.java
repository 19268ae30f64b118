/*
 * Holds five strings: viewName, textPrefix, productId, callback and sno. The five-argument
 * constructor sets all of them; the no-argument constructor leaves all null for later setters. The
 * accessors only read or assign and do no checks.
 */
package com.fennoro.rainbow_android.javaBean;

public class openView {
	String viewName,textPrefix,productId,callback,sno;

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	/**
	 * All five parameters are positional Strings, so swapping two at a call site still compiles
	 * and silently stores them in the wrong fields.
	 */
	public openView(String viewName, String textPrefix, String productId, String callback, String sno) {
		this.viewName = viewName;
		this.textPrefix = textPrefix;
		this.productId = productId;
        this.callback = callback;
		this.sno = sno;
	}

	public openView() {

	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getTextPrefix() {
		return textPrefix;
	}

	public void setTextPrefix(String textPrefix) {
		this.textPrefix = textPrefix;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
