/*
 * Holds a URL and a withClientInfo string, set either by the two-argument constructor or, after
 * the no-argument constructor leaves both null, by setters.
 */
package com.fennoro.rainbow_android.javaBean;

public class openUrlBean {
	String url,withClientInfo;

	public openUrlBean(String url, String withClientInfo) {
		this.url = url;
		this.withClientInfo = withClientInfo;
	}

	public openUrlBean() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWithClientInfo() {
		return withClientInfo;
	}

	public void setWithClientInfo(String withClientInfo) {
		this.withClientInfo = withClientInfo;
	}
}
