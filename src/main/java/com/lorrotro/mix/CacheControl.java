/*
 * Holds one immutable set of HTTP caching directives. Instances come from three places: the
 * builder constructors, which also create the two shared presets, and parse, which reads
 * directives from the matching headers and may keep their raw text. Int fields use -1 to mean the
 * directive is absent. toString either returns the kept header text or renders the directives
 * once, then stores the result in headerValue so later calls reuse it.
 */
package com.lorrotro.mix;

import cn.meetoftuhao.StringHelper;

import java.util.concurrent.TimeUnit;

/**
 * @remark Http caching directives read from headers. <br/>
 * {@link CacheControlBuilder} <br/>
 */
public final class CacheControl {
    /**
     * Preset that sets only noCache; every other value comes from a fresh CacheControlBuilder.
     */
    public static final CacheControl forceNetwork;

    /**
     * Preset that sets onlyIfCached and a maxStaleSeconds of Integer.MAX_VALUE, so any cached
     * response counts as fresh enough.
     */
    public static final CacheControl forceCache;

    private final boolean noCache;

    private final boolean noStore;

    /**
     * Seconds value; -1 when the directive was not present, which toString also uses to skip it.
     */
    private final int maxAgeSeconds;

    private final int sMaxAgeSeconds;

    private final boolean privateCache;

    private final boolean publicCache;

    private final boolean mustRevalidate;

    private final int maxStaleSeconds;

    private final int minFreshSeconds;

    private final boolean onlyIfCached;

    private final boolean noTransform;

    /**
     * Header text; built by toString when absent.
     */
    String headerValue;

    static {
        CacheControlBuilder builder = new CacheControlBuilder();
        builder.noCache = true;
        forceNetwork = builder.build();

        builder = new CacheControlBuilder();
        builder.onlyIfCached = true;
        // Converting 2147483647 seconds to seconds gives 2147483647, which is not above the bound,
        // so the cast on the next line yields Integer.MAX_VALUE; the comparison clamps any result
        // that would not fit in an int.
        long maxStale = TimeUnit.SECONDS.toSeconds(2147483647L);
        builder.maxStaleSeconds = maxStale > 2147483647L ? Integer.MAX_VALUE : (int) maxStale;
        forceCache = builder.build();
    }

    /**
     * Copies only the fields a builder carries; sMaxAgeSeconds is fixed at -1 and the private,
     * public and must-revalidate flags at false. headerValue stays null, so toString renders the
     * text.
     */
    private CacheControl(CacheControlBuilder builder) {
        noCache = builder.noCache;
        noStore = builder.noStore;
        maxAgeSeconds = builder.maxAgeSeconds;
        sMaxAgeSeconds = -1;
        privateCache = false;
        publicCache = false;
        mustRevalidate = false;
        maxStaleSeconds = builder.maxStaleSeconds;
        minFreshSeconds = builder.minFreshSeconds;
        onlyIfCached = builder.onlyIfCached;
        noTransform = builder.noTransform;
    }

    /**
     * The byte argument is ignored; this constructor lets other classes in the package reach the
     * private builder constructor.
     */
    CacheControl(CacheControlBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Used by parse; unlike the builder path, it can set every directive and can keep the raw
     * header text.
     */
    private CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds, boolean privateCache,
                         boolean publicCache, boolean mustRevalidate, int maxStaleSeconds, int minFreshSeconds,
                         boolean onlyIfCached, boolean noTransform, String headerValue) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.sMaxAgeSeconds = sMaxAgeSeconds;
        this.privateCache = privateCache;
        this.publicCache = publicCache;
        this.mustRevalidate = mustRevalidate;
        this.maxStaleSeconds = maxStaleSeconds;
        this.minFreshSeconds = minFreshSeconds;
        this.onlyIfCached = onlyIfCached;
        this.noTransform = noTransform;
        this.headerValue = headerValue;
    }

    /**
     * @param headers Parse the headers and return a CacheControl instance.
     */
    public static CacheControl parse(Headers headers) {
        // Every directive starts absent (false or -1); a directive that appears again in a later
        // header overwrites the earlier value.
        boolean noCache = false;
        boolean noStore = false;
        int maxAgeSeconds = -1;
        int sMaxAgeSeconds = -1;
        boolean privateCache = false;
        boolean publicCache = false;
        boolean mustRevalidate = false;
        int maxStaleSeconds = -1;
        int minFreshSeconds = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;

        // Raw text is reused only when exactly one header matches the first looked-up name and
        // none matches the second.
        boolean canUseHeaderValue = true;
        String headerValue = null;

        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            String value = headers.value(i);

            // The first matching header's value is kept; a second header with this name marks the
            // kept text as unusable.
            if (name.equalsIgnoreCase(StringHelper.lookup(""))) {
                if (headerValue != null) {
                    canUseHeaderValue = false;
                } else {
                    headerValue = value;
                }
            } else if (name.equalsIgnoreCase(StringHelper.lookup(""))) {
                canUseHeaderValue = false;
            } else {
                // Headers with any other name are skipped and contribute nothing.
                continue;
            }

            int pos = 0;
            // Each pass reads one directive name and its optional parameter, then leaves pos after
            // the separator.
            while (pos < value.length()) {
                int tokenStart = pos;
                pos = HeaderParser.indexOfDelimiter(value, pos, StringHelper.lookup(""));

                String directive = value.substring(tokenStart, pos).trim();
                String parameter;

                // Reaching the end or stopping on ',' or ';' means no parameter; the increment
                // skips the separator, and at the end it pushes pos one past the length, which
                // ends the loop.
                if (pos == value.length() || value.charAt(pos) == ','
                        || value.charAt(pos) == ';') {
                    pos++; // consume ',' or ';' (if necessary)
                    parameter = null;
                } else {
                    // Any other stopping character introduces a parameter; it is skipped together
                    // with any spaces and tabs after it.
                    pos++;
                    while (pos < value.length()) {
                        char c = value.charAt(pos);
                        if (c != ' ' && c != '\t') {
                            break;
                        }
                        pos++;
                    }

                    if (pos < value.length() && value.charAt(pos) == '\"') {
                        // quoted string
                        pos++; // consume '"' open quote
                        int parameterStart = pos;
                        pos = HeaderParser.indexOfDelimiter(value, pos, StringHelper.lookup(""));
                        parameter = value.substring(parameterStart, pos);
                        pos++;
                    } else {
                        // unquoted string
                        int parameterStart = pos;
                        pos = HeaderParser.indexOfDelimiter(value, pos, StringHelper.lookup(""));
                        // An unquoted parameter runs to the next delimiter and is trimmed.
                        parameter = value.substring(parameterStart, pos).trim();
                    }
                }

                // Names are compared case-insensitively, and a directive matching none of the
                // names is ignored.
                if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    noCache = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    noStore = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    maxAgeSeconds = HeaderParser.parseSeconds(parameter, -1);
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    sMaxAgeSeconds = HeaderParser.parseSeconds(parameter, -1);
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    privateCache = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    publicCache = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    mustRevalidate = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    // Unlike the other seconds values, max-stale falls back to Integer.MAX_VALUE
                    // instead of -1.
                    maxStaleSeconds = HeaderParser.parseSeconds(parameter, Integer.MAX_VALUE);
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    minFreshSeconds = HeaderParser.parseSeconds(parameter, -1);
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    onlyIfCached = true;
                } else if (StringHelper.lookup("").equalsIgnoreCase(directive)) {
                    noTransform = true;
                }
            }
        }

        // Drop the raw text so toString rebuilds it from the parsed fields.
        if (!canUseHeaderValue) {
            headerValue = null;
        }

        return new CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, privateCache,
                publicCache, mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached,
                noTransform, headerValue);
    }

    public final boolean getNoCache() {
        return noCache;
    }

    public final boolean getNoStore() {
        return noStore;
    }

    public final int getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    public final boolean getPrivateCache() {
        return privateCache;
    }

    public final boolean getPublicCache() {
        return publicCache;
    }

    public final boolean getMustRevalidate() {
        return mustRevalidate;
    }

    public final int getMaxStaleSeconds() {
        return maxStaleSeconds;
    }

    public final int getMinFreshSeconds() {
        return minFreshSeconds;
    }

    public final boolean getOnlyIfCached() {
        return onlyIfCached;
    }

    @Override
    public final String toString() {
        // Lazy rendering: the text is built once and then stored in headerValue.
        String result = headerValue;
        if (result == null) {
            StringBuilder builder = new StringBuilder();
            if (noCache) builder.append(StringHelper.lookup(""));
            if (noStore) builder.append(StringHelper.lookup(""));
            // Numeric directives are written only when they are not -1, each wrapped in its
            // looked-up prefix and suffix.
            if (maxAgeSeconds != -1) {
                builder.append(StringHelper.lookup("")).append(maxAgeSeconds).append(StringHelper.lookup(""));
            }
            if (sMaxAgeSeconds != -1) {
                builder.append(StringHelper.lookup("")).append(sMaxAgeSeconds).append(StringHelper.lookup(""));
            }
            if (privateCache) builder.append(StringHelper.lookup(""));
            if (publicCache) builder.append(StringHelper.lookup(""));
            if (mustRevalidate) builder.append(StringHelper.lookup(""));
            if (maxStaleSeconds != -1) {
                builder.append(StringHelper.lookup("")).append(maxStaleSeconds).append(StringHelper.lookup(""));
            }
            if (minFreshSeconds != -1) {
                builder.append(StringHelper.lookup("")).append(minFreshSeconds).append(StringHelper.lookup(""));
            }
            if (onlyIfCached) builder.append(StringHelper.lookup(""));
            if (noTransform) builder.append(StringHelper.lookup(""));
            // When no directive is set, the result is an empty string; otherwise the final two
            // characters of the built text are deleted before it is stored.
            if (builder.length() == 0) {
                result = "";
            } else {
                builder.delete(builder.length() - 2, builder.length());
                result = builder.toString();
            }
            headerValue = result;
        }
        return result;
    }
}
