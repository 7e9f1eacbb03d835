/*
 * Static helpers that convert app data from one type to another and report asset problems, with no
 * state held between calls. Conversions turn a KnownUser into an identity, reader settings plus
 * the default display size into a ReaderConfiguration, a CustomizationInfo into a ProductKey and a
 * LoginState into a FailedLoginStatus. The two asset loggers build the same Reader2/Assets tag map
 * and differ only in their extras before calling SentryLogger.log. The remote-config launchers
 * each start background work on a new IO coroutine scope and return at once, giving the caller no
 * handle and no ordering between them.
 */
package com.google.android.gms.dynamite;

import android.content.Context;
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

import app.storage3.RemoteConfigActivatorKt;
import app.storage3.RemoteConfigSetupKt;

import app.data.AnonymousIdentity;
import app.data.GuestIdentity;
import app.data.Identity;
import app.data.NormalIdentity;

import app.settings3.KnownUser;

import app.proto.CustomizationInfo;
import app.proto.FailedLoginStatus;


import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.sentry.SentryLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;



public abstract class g_2 {
    public static final int c = 0;

    /**
     * A null user gives AnonymousIdentity, a user without a nonzero id gives a GuestIdentity for
     * its site, and any other user gives a NormalIdentity with id, site and username.
     */
    public static final Identity identityOf(KnownUser user) {
        if (user == null) return AnonymousIdentity.INSTANCE;
        // Both checks are needed: a user with hasUserId true but id 0 is still treated as a guest.
        boolean isUserLoggedIn = user.hasUserId() && user.getUserId() != 0L;
        if (!isUserLoggedIn) {
            String site = user.getSite();
            // A null site throws NullPointerException here instead of producing a guest with no
            // site; the same holds for site and username on the logged-in path.
            Intrinsics.checkNotNullExpressionValue(site, "getSite(...)");
            return new GuestIdentity(site);
        }

        String site2 = user.getSite();
        Intrinsics.checkNotNullExpressionValue(site2, "getSite(...)");
        long userId = user.getUserId();
        String username = user.getUsername();
        Intrinsics.checkNotNullExpressionValue(username, "getUsername(...)");
        return new NormalIdentity(userId, site2, username);
    }

    /**
     * userProperties must hold all eight keys read below, with fontFamily, textAlign and colCount
     * as AppearanceSettings and the rest as FloatProperty; a stored value of the wrong type fails
     * the cast with ClassCastException.
     */
    public static ReaderConfiguration readerConfiguration(SettingsState userProperties, Context context) {
        Intrinsics.checkNotNullParameter(userProperties, "userProperties");
        
        // getMetrics on the next line fills this object in place with the default display's size
        // in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        
        int windowHeight = displayMetrics.heightPixels;
        int windowWidth = displayMetrics.widthPixels;
        
        AppearanceSettings settingsForFontFamily = (AppearanceSettings) userProperties.getByRef("fontFamily");
        int indexFontFamily = settingsForFontFamily.value;
        
        FloatProperty settingsForFontSize = (FloatProperty) userProperties.getByRef("fontSize");
        float valueFontSize = settingsForFontSize.value;
        
        AppearanceSettings settingsForTextAlign = (AppearanceSettings) userProperties.getByRef("textAlign");
        int indexTextAlign = settingsForTextAlign.value;
        
        AppearanceSettings settingsForColCount = (AppearanceSettings) userProperties.getByRef("colCount");
        int indexColCount = settingsForColCount.value;
        
        FloatProperty settingsForPageMargins = (FloatProperty) userProperties.getByRef("pageMargins");
        float valuePageMargins = settingsForPageMargins.value;
        
        FloatProperty settingsForWordSpacing = (FloatProperty) userProperties.getByRef("wordSpacing");
        float valueWordSpacing = settingsForWordSpacing.value;
        
        FloatProperty settingsForLetterSpacing = (FloatProperty) userProperties.getByRef("letterSpacing");
        float valueLetterSpacing = settingsForLetterSpacing.value;
        
        FloatProperty settingsForLineHeight = (FloatProperty) userProperties.getByRef("lineHeight");
        float valueLineHeight = settingsForLineHeight.value;
        
        // Height comes before width, and AdvancedSettings takes text align, column count, page
        // margins, word spacing, letter spacing and line height in that order; swapping any two
        // compiles but mixes up the settings.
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
     * Gives the hash of the configuration currently held by countingFlow, or -1 when it holds
     * none; a real configuration can also hash to -1, so -1 alone does not prove absence.
     */
    public static int readerConfigurationHash() {
        ReaderConfiguration value = (ReaderConfiguration) R2CountingWebView.countingFlow.getValue();
        return value != null ? value.hashCode() : -1;
    }





    public static void launchRemoteConfigSetup(Context context) {
        // A new scope with a SupervisorJob is built on every call and kept nowhere, so the
        // launched work cannot be cancelled through it and two calls run independently.
        kotlinx.coroutines.CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));
        // A null context throws here, after the scope exists but before anything is launched.
        Intrinsics.checkNotNullParameter(context, "<this>");
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RemoteConfigSetupKt.setupRemoteConfig(context, cont));
    }

    /**
     * Same as launchRemoteConfigSetup, but launches RemoteConfigActivator.
     */
    public static void launchRemoteConfigActivation(Context context) {
        kotlinx.coroutines.CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));
        Intrinsics.checkNotNullParameter(context, "<this>");
        // This scope is separate from the one in launchRemoteConfigSetup, so calling both does not
        // make activation wait for setup.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RemoteConfigActivatorKt.activateRemoteConfig(context, cont));
    }


    /**
     * Logs an error tagged Reader2/Assets. The loan id and the downloadable, serialized to JSON by
     * gson, go in as extras. A writer failure surfaces as JsonIOException.
     */
    public static final void logMissingAsset(Downloadable downloadable, String loanId) {
        // loanId is checked first, so when both arguments are null the error names loanId.
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(downloadable, "downloadable");

        kotlin.text.Regex pattern = SentryLogger.keyPattern;
        Pair[] tagPairs = new Pair[2];
        LogTagKey category = LogTagKey.CATEGORY;
        tagPairs[0] = new Pair(category, "Reader2");
        LogTagKey subcategory = LogTagKey.SUBCATEGORY;
        tagPairs[1] = new Pair(subcategory, "Assets");

        Map tags = kotlin.collections.MapsKt.mapOf(tagPairs);

        Pair[] extraPairs = new Pair[2];
        extraPairs[0] = new Pair("loanId", loanId);

        // Passing Downloadable.class makes Gson serialize by that declared type.
        String serialized = new com.google.gson.Gson().toJson(downloadable, Downloadable.class);
        extraPairs[1] = new Pair("downloadable", serialized);

        Map extras = kotlin.collections.MapsKt.mapOf(extraPairs);

        // Sent at ERROR level with a null fourth argument and the two-entry extras map.
        SentryLogger.log("Downloadable is finished, but asset does not exist", SentryLevel.ERROR, tags, null, extras, 42);
    }

    /**
     * paths is not null-checked and each element is cast to String. Each path becomes an extra
     * numbered from 1: for loan "L" and paths ["a", "b"] the extras are loanId=L, asset1Path=a,
     * asset2Path=b. An empty list leaves only loanId.
     */
    public static final void logAssetInMultiplePaths(String loanId, java.util.List paths) {
        Intrinsics.checkNotNullParameter(loanId, "loanId");

        kotlin.text.Regex pattern = SentryLogger.keyPattern;
        Pair[] tagPairs = new Pair[2];
        LogTagKey category = LogTagKey.CATEGORY;
        tagPairs[0] = new Pair(category, "Reader2");
        LogTagKey subcategory = LogTagKey.SUBCATEGORY;
        tagPairs[1] = new Pair(subcategory, "Assets");

        Map tags = kotlin.collections.MapsKt.mapOf(tagPairs);

        Map loanExtras = kotlin.collections.MapsKt.mapOf(new Pair("loanId", loanId));

        int n = paths.size();
        ArrayList destination = new ArrayList(n);

        int index = 0;
        for (Object item : paths) {
            int next = index + 1;
            // index turns negative only after the count overflows past Integer.MAX_VALUE elements;
            // throwIndexOverflow then throws, so the throw null after it is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String path = (String) item;
            destination.add(new Pair("asset" + next + "Path", path));
            index = next;
        }

        // The asset keys all begin with "asset", so none of them can replace the loanId entry in
        // the merged map.
        Map extras = kotlin.collections.MapsKt.plus(loanExtras, kotlin.collections.MapsKt.toMap(destination));
        
        SentryLogger.log("Asset exists in multiple paths", SentryLevel.ERROR, tags, null, extras, 42);
    }

    /**
     * Builds a ProductKey from customization info. Only formats whose flag is true are kept. Names
     * that SelleVex.from does not recognise are dropped, and duplicates collapse in the set.
     */
    public static final ProductKey toProductKey(CustomizationInfo customizationInfo) {
        Map mapOfAllLoanFormats = customizationInfo.getSupportedLoanFormatsMap();
        Intrinsics.checkNotNullExpressionValue(mapOfAllLoanFormats, "getSupportedLoanFormatsMap(...)");

        // LinkedHashMap keeps the source map's iteration order for the enabled entries.
        LinkedHashMap enabledLoanFormatsMap = new LinkedHashMap();
        for (Map.Entry selleVexMapEntry : (Set<Map.Entry>) mapOfAllLoanFormats.entrySet()) {
            Object selleVexValue = selleVexMapEntry.getValue();
            Boolean isEnabled = (Boolean) selleVexValue;
            // A null flag throws here, before the test on the next line is reached.
            Intrinsics.checkNotNull(isEnabled);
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
        String languagePriorityListString = customizationInfo.getPreferredLanguage();
        String b2b_friendlyLink = customizationInfo.getFriendlyLink();
        String logoUrl = customizationInfo.getLogoUrl();
        String bannerUrl = customizationInfo.getBannerUrl();

        ProductKey productKey = new ProductKey();
        // This three-entry map serves below as the lookup table for replacing short time zone ids.
        productKey.tags = com.google.common.collect.ImmutableMap.of("NST", "Antarctica/McMurdo", "AET", "Australia/Sydney", "CET", "Europe/Brussels");

        // Throws NullPointerException when getTimeZone returned null, before any format is parsed.
        timeZoneString.getClass();

        HashSet formatsHashSet = new HashSet();
        for (String selleVexName : (ArrayList<String>) enabledLoanFormats) {
            // Every enabled key is a String; from returns null for names it does not know, and
            // those are skipped.
            ProductShort_OLD.SelleVex parsed = (ProductShort_OLD.SelleVex) ProductShort_OLD.SelleVex.from(selleVexName);
            if (parsed != null) {
                formatsHashSet.add((ProductShort_OLD.SelleVex) parsed);
            }
        }

        productKey.formats = formatsHashSet;
        // Field names do not match their sources: label takes the logo URL, region the banner URL,
        // name the time zone, type the parsed language priority and code the friendly link.
        productKey.label = logoUrl;
        productKey.region = bannerUrl;
        String oldTimeZoneFormat = timeZoneString;
        String newTimeZoneFormat = "";
        
        // deprecated time zone ids are swapped for their replacements
        java.util.Map fixFormattedTimeZones = productKey.tags;
        
        // Example: "CET" is replaced by "Europe/Brussels" and logged under tag "b", while
        // "Europe/Paris" has no entry and is stored unchanged.
        boolean isOldTime = fixFormattedTimeZones.containsKey(oldTimeZoneFormat);
        if (isOldTime) {
            String TAG = "b";
            String debugInfo = "Time zone format is deprecated, applying fix.";
            AppLog.logInfoWithTag(TAG, debugInfo);
            newTimeZoneFormat = (String) fixFormattedTimeZones.get(oldTimeZoneFormat);
        }
        else {
            String debugInfo = "There is no exception defined for this, storing it raw.";
            AppLog.logInfo(debugInfo);
            newTimeZoneFormat = oldTimeZoneFormat;
        }
        productKey.name = newTimeZoneFormat;
        
        LanguagePriority.Companion.getClass();
        // The preferred-language string is parsed into the list stored as the key's type.
        productKey.type = LanguagePriorityParser.fromString(languagePriorityListString);
        productKey.code = b2b_friendlyLink;
        return productKey;
    }

    /**
     * Maps each LoginState to the FailedLoginStatus of the same name. Any other constant throws
     * NoWhenBranchMatchedException.
     */
    public static final FailedLoginStatus toFailedLoginStatus(LoginState onFailLoginStatus) {
        // A null receiver throws before the switch is reached.
        Intrinsics.checkNotNullParameter(onFailLoginStatus, "<this>");
        FailedLoginStatus result;
        switch (onFailLoginStatus) {
            case NO_LOGIN -> result = FailedLoginStatus.NO_LOGIN;
            case ACCEPT_TNC -> result = FailedLoginStatus.ACCEPT_TNC;
            case COMPLETE_REGISTRATION -> result = FailedLoginStatus.COMPLETE_REGISTRATION;
            case LOGGED_IN -> result = FailedLoginStatus.LOGGED_IN;
            case RESET_OF_WHOLE_APP -> result = FailedLoginStatus.RESET_OF_WHOLE_APP;
            case LOCKED_OUT -> result = FailedLoginStatus.LOCKED_OUT;
            default -> throw new kotlin.NoWhenBranchMatchedException();
        }
        return result;
    }


}
