package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import app.reader.AdvancedSettings;
import app.reader.ReaderConfiguration;

import app.epub.AppearanceSettings;
import app.epub.FloatProperty;
import app.epub.SettingsState;

import app.analytics.LoginState;

import analytics.LogTagKey;
import analytics.SentryLogger;

import app.log.AppLog;

import app.loan.model2.ProductKey;

import app.config3.LanguagePriority;
import app.config3.LanguagePriorityParser;

import app.storage3.RemoteConfigActivator;
import app.storage3.RemoteConfigSetup;

import app.data.AnonymousIdentity;
import app.data.GuestIdentity;
import app.data.Identity;
import app.data.NormalIdentity;

import app.settings3.KnownUser;

import app.proto.CustomizationInfo;
import app.proto.FailedLoginStatus;

import app.login.CallbackLambda;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.common.collect.e5_2;
import com.google.common.collect.u1_2;
import com.google.gson.m_2;
import com.google.gson.q_2;
import com.typesafe.config.impl.f1_2;

import io.reactivex.rxjava3.internal.operators.observable.v0_2;
import io.sentry.c3_2;
import io.sentry.exception.SentryHttpClientException;
import io.sentry.h0_2;
import io.sentry.protocol.n_2;
import io.sentry.protocol.o_2;
import io.sentry.v_2;
import io.sentry.x2_2;

import java.io.IOException;
import java.io.StringWriter;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.k0_2;
import kotlin.collections.z_2;

import kotlinx.coroutines.q0_2;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class g_2 {
    /**
     * Cached result of s(). It is volatile so a loader written under the class lock is seen by
     * later readers.
     */
    public static volatile ClassLoader a_3;
    /**
     * Loader thread found or started by t(). It is kept here once found, even if reading its
     * loader later fails.
     */
    public static volatile Thread b;
    public static final int c = 0;

    /**
     * A null user maps to the anonymous identity. A logged-out user maps to a guest on their site.
     * A logged-in user maps to a full identity with id, site and username.
     */
    public static final Identity a(KnownUser user) {
        if (user == null) return AnonymousIdentity.INSTANCE;
        boolean isUserLoggedIn = user.isLoggedIn();
        if (!isUserLoggedIn) {
            String site = user.getSite();
            f1_2.n(site, "getSite(...)");
            return new GuestIdentity(site);
        }

        String site2 = user.getSite();
        f1_2.n(site2, "getSite(...)");
        long userId = user.getUserId();
        String username = user.getUsername();
        f1_2.n(username, "getUsername(...)");
        return new NormalIdentity(userId, site2, username);
    }

    /**
     * All eight keys must be present with the cast type. A missing key throws NullPointerException
     * at the .value read, and a wrong type throws ClassCastException. Height and width are the
     * default display's metrics in pixels.
     */
    public static ReaderConfiguration c(SettingsState userProperties, Context context) {
        f1_2.p(userProperties, "userProperties");
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        org.chromium.support_lib_boundary.util.b_2.K(context).getDefaultDisplay().getMetrics(displayMetrics);
        
        int windowHeight = displayMetrics.heightPixels;
        int windowWidth = displayMetrics.widthPixels;
        
        AppearanceSettings settingsForFontFamily = (AppearanceSettings) userProperties.get("fontFamily");
        int indexFontFamily = settingsForFontFamily.value;
        
        FloatProperty settingsForFontSize = (FloatProperty) userProperties.get("fontSize");
        float valueFontSize = settingsForFontSize.value;
        
        AppearanceSettings settingsForTextAlign = (AppearanceSettings) userProperties.get("textAlign");
        int indexTextAlign = settingsForTextAlign.value;
        
        AppearanceSettings settingsForColCount = (AppearanceSettings) userProperties.get("colCount");
        int indexColCount = settingsForColCount.value;
        
        FloatProperty settingsForPageMargins = (FloatProperty) userProperties.get("pageMargins");
        float valuePageMargins = settingsForPageMargins.value;
        
        FloatProperty settingsForWordSpacing = (FloatProperty) userProperties.get("wordSpacing");
        float valueWordSpacing = settingsForWordSpacing.value;
        
        FloatProperty settingsForLetterSpacing = (FloatProperty) userProperties.get("letterSpacing");
        float valueLetterSpacing = settingsForLetterSpacing.value;
        
        FloatProperty settingsForLineHeight = (FloatProperty) userProperties.get("lineHeight");
        float valueLineHeight = settingsForLineHeight.value;
        
        ReaderConfiguration configurationBasic = new ReaderConfiguration(
            windowHeight, 
            windowWidth, 
            indexFontFamily, 
            valueFontSize, 
            new AdvancedSettings(indexTextAlign, indexColCount, valuePageMargins, valueWordSpacing, valueLetterSpacing,
                valueLineHeight)
        );
        return configurationBasic;
    }

    /**
     * Returns the hash of the current reader configuration, or -1 when none is set.
     */
    public static int d() {
        ReaderConfiguration value = (ReaderConfiguration) R2CountingWebView.readerConfiguration.getValue();
        return value != null ? value.hashCode() : -1;
    }

    /**
     * Reports an HTTP response as a Sentry error event. Cookies and other headers are attached
     * only when sending default PII is enabled. The raw request and response also travel in the
     * hint under the okHttp keys. Any throwable is rethrown unchecked.
     */
    public static void e(h0_2 hub, Request request, Response response) {
        try {
            f1_2.p(hub, "hub");
            f1_2.p(request, "request");

            io.sentry.android.sqlite.a_2 results = io.sentry.util.g_2.a(request.url().toString());

            io.sentry.protocol.k_2 mechanism = new io.sentry.protocol.k_2();
            mechanism.a = "SentryOkHttpInterceptor";
            SentryHttpClientException throwable = new SentryHttpClientException("HTTP Client Error with status code: " + response.code());
            io.sentry.exception.a_2 exceptionMechanism = new io.sentry.exception.a_2(mechanism, throwable, Thread.currentThread(), true);
            x2_2 exception = new x2_2(exceptionMechanism);

            v_2 hint = new v_2();
            hint.c("okHttp:request", request);
            hint.c("okHttp:response", response);

            n_2 httpRequest = new n_2();
            httpRequest.a = (String) results.a;
            httpRequest.c = (String) results.b;
            httpRequest.j = (String) results.c;
            httpRequest.e = hub.getOptions().isSendDefaultPii() ? request.headers().get("Cookie") : null;
            String method = request.method();
            httpRequest.b = method;
            
            LinkedHashMap headersRequest = h(hub, request.headers());
            httpRequest.f = com.google.android.gms.common.wrappers.a_2.b1(headersRequest);

            RequestBody body = request.body();
            // Null when the request has no body. OkHttp reports -1 for a length it does not know.
            Long contentLengthRequest = body != null ? Long.valueOf(body.contentLength()) : null;

            // records the request body size only when it is known
            CallbackLambda ifNotNull = new CallbackLambda(httpRequest, 16);
            Long contentLengthNotNull = contentLengthRequest;
            Long contentLengthResponse = null;
            if (contentLengthNotNull != null) {
                long unboxed = contentLengthNotNull.longValue();
                if (unboxed != (long) -1) {
                    ifNotNull.invoke(contentLengthNotNull);
                }
            }

            o_2 httpResponse = new o_2();
            String cookieResponse = hub.getOptions().isSendDefaultPii() ? response.headers().get("Set-Cookie") : null;
            httpResponse.a = cookieResponse;
            LinkedHashMap headersResponse = h(hub, response.headers());
            httpResponse.b = com.google.android.gms.common.wrappers.a_2.b1(headersResponse);
            int responseCodeForResponse = response.code();
            httpResponse.c = responseCodeForResponse;
            
            ResponseBody responseBody = response.body();
            // Null when the response has no body. As above, -1 means unknown and is not recorded.
            contentLengthResponse = responseBody != null ? Long.valueOf(responseBody.contentLength()) : null;

            // records the response body size only when it is known
            CallbackLambda ifNotNullResponse = new CallbackLambda(httpResponse, 17);
            Long contentLengthNotNullResponse = contentLengthResponse;
            if (contentLengthNotNullResponse != null) {
                long unboxed = contentLengthNotNullResponse.longValue();
                if (unboxed != (long) -1) {
                    ifNotNullResponse.invoke(contentLengthNotNullResponse);
                }
            }

            exception.d = httpRequest;
            exception.b.b(httpResponse);
            hub.x(exception, hint);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Integer division rounded with the given mode
    public static int g(int num, int den, RoundingMode mode) {
        // A null mode throws NullPointerException here, before any division.
        mode.getClass();

        if (den == 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Java division truncates toward zero, so div is already the DOWN result and rem carries
        // the sign of num. Example: -7 / 2 gives div -3, rem -1.
        int div = num / den;
        int rem = num - (den * div);
        if (rem == 0) {
            return div;
        }

        // (num ^ den) >> 31 is 0 for equal signs and -1 otherwise. OR with 1 turns that into +1 or
        // -1, one step away from zero. Example: -7 and 2 give -1, so rounding away from zero
        // yields -4.
        int signum = (num ^ den) >> 31 | 1;
        // Each case either returns div or breaks to return div + signum.
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return div;
            case DOWN: 
                return div;
            case FLOOR:
                if (signum < 0) {
                    break;
                }
                return div;
            case UP:
                break;
            case CEILING:
                if (signum > 0) {
                    break;
                }
                return div;
            case HALF_DOWN: 
            case HALF_UP: 
            case HALF_EVEN:
                {
                    int absRem = Math.abs(rem);
                    // Sign of 2|rem| - |den|, computed without doubling so it cannot overflow. It
                    // is negative below half, zero at exactly half and positive above. Example: 7
                    // / 2 gives rem 1, den 2, so 0, a tie. HALF_EVEN then rounds 3 up to 4 because
                    // 3 is odd, while HALF_DOWN keeps 3.
                    int cmpRemToHalf = absRem - (Math.abs(den) - absRem);
                    if (cmpRemToHalf == 0 ? mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN & (div & 1) != 0) : cmpRemToHalf > 0) {
                        break;
                    }
                    return div;
                }
            default:
                throw new AssertionError();
        }
        return div + signum;
    }

    /**
     * Returns null, not an empty map, when default PII sending is off, so no headers are attached
     * at all. Otherwise the map keeps header order and original case and skips names whose
     * upper-case form is in the ignore list. A repeated header name keeps only its last value.
     */
    public static LinkedHashMap h(h0_2 hub, Headers headers) {
        if (!hub.getOptions().isSendDefaultPii()) {
            return null;
        }
        LinkedHashMap map = new LinkedHashMap();
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            
            List ignoredHeaders = io.sentry.util.b_2.a;
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps the upper-casing independent of the device language.
            String upperCase = name.toUpperCase(locale);
            
            boolean isIgnored = ignoredHeaders.contains(upperCase);
            if (!isIgnored) {
                map.put(name, headers.value(i));
            }
        }
        return map;
    }

    /**
     * Recursive check. It needs the name to be in i_2.d. Then it is true when the z_2.s1 test
     * against i_2.c passes with y() empty, or when l_2.z holds and some overridden descriptor
     * passes this same check. An empty override set gives false.
     */
    public static boolean i(kotlin.reflect.jvm.internal.impl.descriptors.d_2 descriptor) {
        f1_2.p(descriptor, "callableMemberDescriptor");

        boolean containsName = kotlin.reflect.jvm.internal.impl.load.java.i_2.d.contains(descriptor.getName());

        if (!containsName) {
            return false;
        }

        Iterable builtinClasses = (Iterable) kotlin.reflect.jvm.internal.impl.load.java.i_2.c;
        boolean any1 = z_2.s1(kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d_2.c(descriptor), builtinClasses);

        if (any1 && descriptor.y().isEmpty()) {
            return true;
        }

        boolean overriddenBuiltin = kotlin.reflect.jvm.internal.impl.builtins.l_2.z(descriptor);
        if (!overriddenBuiltin) {
            return false;
        }

        Collection overridden = descriptor.h();
        f1_2.n(overridden, "getOverriddenDescriptors(...)");

        boolean isEmpty = overridden.isEmpty();
        
        if (isEmpty) {
            return false;
        }

        // true as soon as any overridden descriptor qualifies
        Iterator iterator = overridden.iterator();
        while (iterator.hasNext()) {
            kotlin.reflect.jvm.internal.impl.descriptors.d_2 override = (kotlin.reflect.jvm.internal.impl.descriptors.d_2) iterator.next();
            f1_2.l(override);
            if (i(override)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Launches RemoteConfigSetup in a fresh coroutine scope and returns at once. The scope is not
     * kept, so nothing here can cancel or await the work.
     */
    public static void j(Context context) {
        kotlinx.coroutines.internal.f_2 coroutineScope = org.chromium.support_lib_boundary.util.b_2.c(q0_2.d.plus(kotlin.reflect.jvm.internal.impl.protobuf.h0_2.d()));
        f1_2.p(context, "<this>");
        RemoteConfigSetup runnable = new RemoteConfigSetup(context, null);
        org.chromium.support_lib_boundary.util.b_2.Q(coroutineScope, null, null, runnable, 3);
    }

    /**
     * Same as j, but launches RemoteConfigActivator.
     */
    public static void k(Context context) {
        kotlinx.coroutines.internal.f_2 coroutineScope = org.chromium.support_lib_boundary.util.b_2.c(q0_2.d.plus(kotlin.reflect.jvm.internal.impl.protobuf.h0_2.d()));
        f1_2.p(context, "<this>");
        RemoteConfigActivator runnable = new RemoteConfigActivator(context, null);
        org.chromium.support_lib_boundary.util.b_2.Q(coroutineScope, null, null, runnable, 3);
    }

    // Base-2 logarithm of a positive value, rounded with the given mode
    public static int l(int n, RoundingMode mode) {
        if (n <= 0) {
            String msg = "x (".concat(String.valueOf(n)).concat(") must be > 0");
            throw new IllegalArgumentException(msg);
        }
        
        switch (mode) {
            case UNNECESSARY:
                // Passes only for powers of two, where every mode agrees, and then shares FLOOR's
                // result.
                if (n > 0 & ((n - 1) & n) == 0) {
                    ;
                } else {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                // falls through
            case DOWN: 
            case FLOOR:
                // Index of the highest set bit. Example: n = 10 has 28 leading zeros, so 31 - 28 =
                // 3.
                return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(n);
            case UP:
            case CEILING:
                // Bit length of n - 1, so exact powers of two are not rounded up. Example: n = 10
                // gives 32 - 28 = 4, n = 8 gives 32 - 29 = 3, and n = 1 gives 0.
                return Integer.SIZE - Integer.numberOfLeadingZeros(n - 1);
            case HALF_DOWN:
            case HALF_UP: 
            case HALF_EVEN:
                int leadingZeros = Integer.numberOfLeadingZeros(n);
                // 0xB504F333, sqrt(2) * 2^31 read as unsigned
                int fullBits = -1257966797;

                // Shifting the constant yields sqrt(2) times the floor power of two. The sign bit
                // of that value minus n adds 1 when n lies above it. Example: n = 10 gives 11, and
                // 11 - 10 is positive, so the result is 3. n = 12 gives -1, so the result is 4. No
                // integer equals this midpoint, so the three HALF modes always agree.
                int shiftNLog2 = (fullBits >>> leadingZeros);
                int shiftNLog3 = shiftNLog2 - n;
                int shiftNLog4 = shiftNLog3 >>> 31;
                int shiftNLog = shiftNLog4;

                return (31 - leadingZeros) + shiftNLog;
            
            default:
                throw new AssertionError();
        }
    }

    /**
     * Logs an error tagged Reader2/Assets. The loan id and the downloadable, serialized to JSON by
     * gson, go in as extras. A writer IOException surfaces as q_2.
     */
    public static final void m(Downloadable downloadable, String loanId) {
        f1_2.p(loanId, "loanId");
        f1_2.p(downloadable, "downloadable");

        kotlin.text.j_2 pattern = SentryLogger.PATTERN;
        Pair[] tagPairs = new Pair[2];
        LogTagKey category = LogTagKey.CATEGORY;
        tagPairs[0] = new Pair(category, "Reader2");
        LogTagKey subcategory = LogTagKey.SUBCATEGORY;
        tagPairs[1] = new Pair(subcategory, "Assets");

        Map tags = k0_2.c0(tagPairs);

        Pair[] extraPairs = new Pair[2];
        extraPairs[0] = new Pair("loanId", loanId);

        m_2 gson = new m_2();
        StringWriter buffer = new StringWriter();

        try {
            // keeps the IOException handler valid for the shrunk writer methods
            if (false) {
                throw (IOException) null;
            }
            gson.j(downloadable, Downloadable.class, gson.g(buffer));
        }
        catch (IOException e) {
            throw new q_2(e);
        }
        String serialized = buffer.toString();
        extraPairs[1] = new Pair("downloadable", serialized);

        Map extras = k0_2.c0(extraPairs);

        SentryLogger.log("Downloadable is finished, but asset does not exist", c3_2.ERROR, tags, null, extras, 42);
    }

    /**
     * Logs an error with the loan id and each path as a numbered extra. Numbering starts at 1:
     * paths [x, y] give asset1Path=x and asset2Path=y. An empty list logs only loanId.
     */
    public static final void n(String loanId, ArrayList paths) {
        f1_2.p(loanId, "loanId");

        kotlin.text.j_2 pattern = SentryLogger.PATTERN;
        Pair[] tagPairs = new Pair[2];
        LogTagKey category = LogTagKey.CATEGORY;
        tagPairs[0] = new Pair(category, "Reader2");
        LogTagKey subcategory = LogTagKey.SUBCATEGORY;
        tagPairs[1] = new Pair(subcategory, "Assets");

        Map tags = k0_2.c0(tagPairs);

        Map loanExtras = v0_2.P(new Pair("loanId", loanId));

        int n = kotlin.collections.w_2.a1(paths, 10);
        ArrayList destination = new ArrayList(n);

        int index = 0;
        for (Object item : paths) {
            int next = index + 1;
            // index turns negative only after wrapping past Integer.MAX_VALUE items.
            if (index < 0) {
                f1_2.P0();
                throw null;
            }
            String path = (String) item;
            destination.add(new Pair("asset" + next + "Path", path));
            index = next;
        }

        LinkedHashMap extras = k0_2.f0(loanExtras, k0_2.j0(destination));
        
        SentryLogger.log("Asset exists in multiple paths", c3_2.ERROR, tags, null, extras, 42);
    }

    /**
     * Builds a ProductKey from customization info. Only formats whose flag is true are kept. Names
     * that SelleVex.from does not recognise are dropped, and duplicates collapse in the set.
     */
    public static final ProductKey p(CustomizationInfo customizationInfo) {
        Map mapOfAllLoanFormats = customizationInfo.getSupportedLoanFormatsMap();
        f1_2.n(mapOfAllLoanFormats, "getSupportedLoanFormatsMap(...)");

        LinkedHashMap enabledLoanFormatsMap = new LinkedHashMap();
        for (Map.Entry selleVexMapEntry : (Set<Map.Entry>) mapOfAllLoanFormats.entrySet()) {
            Object selleVexValue = selleVexMapEntry.getValue();
            Boolean isEnabled = (Boolean) selleVexValue;
            f1_2.l(isEnabled);
            // A null or false flag leaves the format out.
            if (isEnabled != null && isEnabled.booleanValue()) {
                Object key = selleVexMapEntry.getKey();
                Object enabledFormat = selleVexMapEntry.getValue();
                enabledLoanFormatsMap.put(key, enabledFormat);
            }
        }

        /* get all format keys, as strings */
        int size = enabledLoanFormatsMap.size();
        ArrayList enabledLoanFormats = new ArrayList(size);
        for (Map.Entry loadFormatEntry : (Set<Map.Entry>) enabledLoanFormatsMap.entrySet()) {
            String typeFormat = (String) loadFormatEntry.getKey();
            enabledLoanFormats.add(typeFormat);
        }

        String timeZoneString = customizationInfo.getTimeZone();
        String languagePriorityListString = customizationInfo.getLanguagePriorityList();
        String b2b_friendlyLink = customizationInfo.getFriendlyLink();
        String logoUrl = customizationInfo.getLogoUrl();
        String bannerUrl = customizationInfo.getBannerUrl();

        ProductKey productKey = new ProductKey();
        productKey.timeZoneFixes = u1_2.l("NST", "Antarctica/McMurdo", "AET", "Australia/Sydney", "CET", "Europe/Brussels");

        // A null time zone throws NullPointerException here, before the lookup below.
        timeZoneString.getClass();

        HashSet formatsHashSet = new HashSet();
        for (String selleVexName : (ArrayList<String>) enabledLoanFormats) {
            ProductShort_OLD.SelleVex parsed = (ProductShort_OLD.SelleVex) ProductShort_OLD.SelleVex.from(selleVexName);
            if (parsed != null) {
                formatsHashSet.add((ProductShort_OLD.SelleVex) parsed);
            }
        }

        productKey.loanFormats = formatsHashSet;
        productKey.logoUrl = logoUrl;
        productKey.bannerUrl = bannerUrl;
        String oldTimeZoneFormat = timeZoneString;
        String newTimeZoneFormat = "";
        
        // deprecated time zone ids are swapped for their replacements
        e5_2 fixFormattedTimeZones = productKey.timeZoneFixes;
        
        // Example: "AET" is stored as "Australia/Sydney". A zone with no entry, such as "UTC", is
        // stored unchanged.
        boolean isOldTime = fixFormattedTimeZones.containsKey(oldTimeZoneFormat);
        if (isOldTime) {
            String TAG = "b";
            String debugInfo = "Time zone format is deprecated, applying fix.";
            AppLog.logWithTag(TAG, debugInfo);
            newTimeZoneFormat = (String) fixFormattedTimeZones.get(oldTimeZoneFormat);
        }
        else {
            String debugInfo = "There is no exception defined for this, storing it raw.";
            AppLog.log(debugInfo);
            newTimeZoneFormat = oldTimeZoneFormat;
        }
        productKey.timeZone = newTimeZoneFormat;
        
        LanguagePriority.Companion.getClass();
        productKey.languagePriority = LanguagePriorityParser.parse(languagePriorityListString);
        productKey.friendlyLink = b2b_friendlyLink;
        return productKey;
    }

    /**
     * Maps each LoginState to the FailedLoginStatus of the same name. Any other constant throws
     * w7_2.
     */
    public static final FailedLoginStatus q(LoginState onFailLoginStatus) {
        f1_2.p(onFailLoginStatus, "<this>");
        FailedLoginStatus result;
        switch (onFailLoginStatus) {
            case NO_LOGIN -> result = FailedLoginStatus.NO_LOGIN;
            case ACCEPT_TNC -> result = FailedLoginStatus.ACCEPT_TNC;
            case COMPLETE_REGISTRATION -> result = FailedLoginStatus.COMPLETE_REGISTRATION;
            case LOGGED_IN -> result = FailedLoginStatus.LOGGED_IN;
            case RESET_OF_WHOLE_APP -> result = FailedLoginStatus.RESET_OF_WHOLE_APP;
            case LOCKED_OUT -> result = FailedLoginStatus.LOCKED_OUT;
            default -> throw new w7_2(0);
        }
        return result;
    }

    /**
     * A null result from s() is not cached, so the next call tries again.
     */
    public static synchronized ClassLoader r() {
        ClassLoader classLoader = a_3;
        if (classLoader == null) {
            a_3 = s();
        }
        return a_3;
    }

    /**
     * Returns the context class loader of the loader thread, finding or starting that thread
     * through t() on first use. It returns null when no thread is available. It also returns null
     * when reading the loader is denied, and that denial is logged, not thrown.
     */
    public static synchronized ClassLoader s() {
        Thread thread = b;
        ClassLoader contextLoader = null;
        if (thread == null) {
            b = t();
            if (b == null) {
                return null;
            }
        }
        synchronized (b) {
            try {
                contextLoader = b.getContextClassLoader();
            }
            catch (SecurityException e) {
                StringBuilder append0 = new StringBuilder().append("Failed to get thread context classloader ");
                String message = e.getMessage();
                String exceptionMessage = append0.append(message).toString();
                io.sentry.android.core.d_2.s("DynamiteLoaderV2CL", exceptionMessage);
            }
        }
        return contextLoader;
    }

    /**
     * Finds or creates the dynamiteLoader thread group under the main thread's group. It then
     * finds or starts a GmsDynamite thread in that group, so repeated calls reuse one thread. It
     * returns null when the main thread has no group. After a SecurityException it logs and
     * returns whatever was found so far, possibly null.
     */
    public static synchronized Thread t() {
        ThreadGroup guardThreadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (guardThreadGroup == null) return null;
        Thread systemThread = null;
        // The Void.class monitor guards the find-or-create steps, so two callers cannot each
        // create a group or a thread.
        synchronized (Void.class) {
            try {
                int sizeOfList = guardThreadGroup.activeGroupCount();
                ThreadGroup[] systemThreadGroupList = new ThreadGroup[sizeOfList];
                guardThreadGroup.enumerate(systemThreadGroupList);
                ThreadGroup systemThreadGroup = null;
                for (int i = 0; i < sizeOfList; i++) {
                    ThreadGroup curThreadGroup = systemThreadGroupList[i];
                    if ("dynamiteLoader".equals(curThreadGroup.getName())) {
                        systemThreadGroup = curThreadGroup;
                        break;
                    }
                }

                if (systemThreadGroup == null) {
                    String guardName = "dynamiteLoader";
                    systemThreadGroup = new ThreadGroup(guardThreadGroup, guardName);
                }
                
                int sizeOfList2 = systemThreadGroup.activeCount();
                Thread[] systemThreadList = new Thread[sizeOfList2];
                systemThreadGroup.enumerate(systemThreadList);

                for (int i = 0; i < sizeOfList2; i++) {
                    Thread curThread = systemThreadList[i];
                    if ("GmsDynamite".equals(curThread.getName())) {
                        systemThread = curThread;
                        break;
                    }
                }

                if (systemThread == null) { 
                    systemThread = new f_2(systemThreadGroup);
                    // Cleared before start, so the new thread does not inherit the creating
                    // thread's context class loader.
                    systemThread.setContextClassLoader(null); 
                    systemThread.start();
                }
            }
            catch (SecurityException e) {
                StringBuilder append0 = new StringBuilder().append("Failed to enumerate thread/threadgroup ");
                String message = e.getMessage();
                String exceptionMessage = append0.append(message).toString();
                io.sentry.android.core.d_2.s("DynamiteLoaderV2CL", exceptionMessage);
            }
        }
        return systemThread;
    }

    public void o(kotlin.reflect.jvm.internal.impl.descriptors.d_2 memberDescriptor, Collection resolvedOverrides) {
        f1_2.p(memberDescriptor, "member");
        memberDescriptor.m0(resolvedOverrides);
    }

    public abstract void b(kotlin.reflect.jvm.internal.impl.descriptors.d_2 descriptor);

    public abstract void f(kotlin.reflect.jvm.internal.impl.descriptors.d_2 descriptor, kotlin.reflect.jvm.internal.impl.descriptors.d_2 overriddenDescriptor);

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
