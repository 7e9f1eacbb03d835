package app.drm;

/**
 * DRM schemes a publication can be protected with; LCP is the one the reader opens.
 */
public enum DrmBrand {
    lcp
}
