/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the body of a request
 * sent by HttpUtils. Strings go as a UTF-8 form, a File turns the body into multipart, and
 * setBodyEntity replaces the body with that entity.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

public class RequestParams {

	/** One body parameter: a String value, or a File with its MIME type. */
	public static class Part {
		public final String name;
		public final String value;
		public final File file;
		public final String mimeType;

		Part(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<Part> bodyParams = new ArrayList<Part>();
	private HttpEntity bodyEntity;
	private boolean hasFile;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Part(name, value, null, null));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new Part(name, null, file, mimeType));
		hasFile = true;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public List<Part> getBodyParams() {
		return bodyParams;
	}

	public boolean hasFile() {
		return hasFile;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
