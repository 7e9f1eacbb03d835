package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

/**
 * Collection of data extracted from a HEAD request
 * to a raw content resource
 *
 */
public class RawContentUrlHead
	extends PolyEntity<String> {

	public final String url;
	public final String etag;
	public final Long	size;

	public RawContentUrlHead(String url, String etag, Long size) {
		this.url = url;
		this.etag = etag;
		this.size = size;
	}

	@Override
	public String getId() {
		return url;
	}
}
