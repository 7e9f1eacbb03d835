/*
 * Rebuilds objects from Android Parcels, and writes one type, GetServiceRequest, back out. The
 * class n_2 is a Parcelable.Creator whose int a, fixed at construction, picks one of 30 types:
 * createFromParcel and newArray switch on the same value with matching cases, 0 to 28 each name a
 * type and any other value falls to FavaDiagnosticsEntity. Every case but 13 runs the same reading
 * loop: take an end value from c_2.X0, read int headers until the parcel position reaches it,
 * dispatch on each header's low 16 bits, then call c_2.W and pass the collected values to a
 * constructor. The static method a writes a GetServiceRequest under the same field numbers that
 * case 16 reads back.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.app.PendingIntent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.cast.framework.media.c_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.common.internal.zzaj;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import kotlin.reflect.g0_2;

/**
 * One instance serves one type for its whole life, because both creator methods read the same
 * final field and never change it.
 */
public final class n_2 implements Parcelable.Creator {
    /**
     * Selector shared by createFromParcel and newArray; 0 to 28 pick the types listed in the
     * switches, and every other int, negatives included, picks FavaDiagnosticsEntity.
     */
    public final int a;

    /**
     * The value is stored without any range check, so an out-of-range type is not rejected here;
     * it quietly selects the default case in both creator methods.
     */
    public n_2(int type) {
        this.a = type;
    }

    /**
     * Writes the request's members a to n under field numbers 1 to 15 in ascending order, skipping
     * 9, which matches the ids case 16 of createFromParcel dispatches on. The flags argument is
     * only forwarded to the typed-array and parcelable writers.
     */
    public static void a(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        // The value returned here must be kept and handed to finishHeader after the last field, so
        // every field write has to sit between these two calls; 20293 is passed as given.
        int headerStart = g0_2.beginHeader(parcel, 20293);
        // Each int field is written as writeHeader with its field number and 4, followed by a raw
        // writeInt; the same pair is used for fields 2, 3 and 13.
        g0_2.writeHeader(parcel, 1, 4);
        parcel.writeInt(getServiceRequest.a);
        g0_2.writeHeader(parcel, 2, 4);
        parcel.writeInt(getServiceRequest.b);
        g0_2.writeHeader(parcel, 3, 4);
        parcel.writeInt(getServiceRequest.c);
        // Strings, binders, arrays, bundles and parcelables go through the typed g0_2 writers
        // instead of a separate writeHeader plus raw write.
        g0_2.writeString(parcel, 4, getServiceRequest.d);
        g0_2.writeIBinder(parcel, 5, getServiceRequest.e);
        g0_2.writeTypedArray(parcel, 6, getServiceRequest.f, flags);
        g0_2.writeBundle(parcel, 7, getServiceRequest.g);
        g0_2.writeParcelable(parcel, 8, getServiceRequest.h, flags);
        // No field 9 is written; fields 10 and 11 follow field 8 directly, and case 16 likewise
        // has no branch for id 9.
        g0_2.writeTypedArray(parcel, 10, getServiceRequest.i, flags);
        g0_2.writeTypedArray(parcel, 11, getServiceRequest.j, flags);
        g0_2.writeHeader(parcel, 12, 4);
        // Booleans travel as ints: true becomes 1 and false becomes 0, so field 12 (and field 14
        // below) occupy the same space as an int field.
        parcel.writeInt(getServiceRequest.k ? 1 : 0);
        g0_2.writeHeader(parcel, 13, 4);
        parcel.writeInt(getServiceRequest.l);
        g0_2.writeHeader(parcel, 14, 4);
        parcel.writeInt(getServiceRequest.m ? 1 : 0);
        g0_2.writeString(parcel, 15, getServiceRequest.n);
        // Must be the final call, taking the value kept from beginHeader; writing another field
        // after it would put that field outside the section it closes.
        g0_2.finishHeader(parcel, headerStart);
    }

    /**
     * Decodes one object of the type chosen by a. In each loop-based case, fields may come in any
     * order, an id seen twice keeps its last value, and an absent id leaves its local at the
     * starting value (0, false, null, or the defaults set in case 16 and case 7), which is what
     * the constructor then receives.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Used only by case 3; declared here because locals declared in one switch case share the
        // whole switch block's scope.
        String[] columns;
        switch (this.a) {
            case 0:
                // The returned int is the bound for the loop below: fields are read only while the
                // parcel's data position is less than it.
                int scopeEnd = c_2.X0(parcel);
                int scopeVersion = 0;
                String scopeName = null;
                while (parcel.dataPosition() < scopeEnd) {
                    // Each field starts with one int header; the same header is passed on to the
                    // c_2 reader for that field.
                    int scopeHeader = parcel.readInt();
                    // The char cast keeps only the low 16 bits of the header as the field id; for
                    // example a header of 65539 gives id 3, and the upper 16 bits are not looked
                    // at here.
                    char scopeFieldId = (char) scopeHeader;
                    if (scopeFieldId == 1) {
                        scopeVersion = c_2.A0(parcel, scopeHeader);
                    } else if (scopeFieldId != 2) {
                        c_2.J0(parcel, scopeHeader);
                    } else {
                        scopeName = c_2.H(parcel, scopeHeader);
                    }
                }
                // Called once after the loop and before construction, in every loop-based case,
                // with the same end value that bounded the loop.
                c_2.W(parcel, scopeEnd);
                // Field 1 becomes the first argument and field 2 the second; with neither present
                // this builds Scope(0, null).
                return new Scope(scopeVersion, scopeName);
            case 1:
                int statusEnd = c_2.X0(parcel);
                String statusMessage = null;
                PendingIntent pendingIntent = null;
                ConnectionResult connectionResult = null;
                int statusVersion = 0;
                int statusCode = 0;
                while (parcel.dataPosition() < statusEnd) {
                    int statusHeader = parcel.readInt();
                    char statusFieldId = (char) statusHeader;
                    // Status uses ids 1 to 4 plus 1000; id 1000 fills the first constructor
                    // argument while id 1 fills the second, so argument order is not id order.
                    if (statusFieldId == 1) {
                        statusCode = c_2.A0(parcel, statusHeader);
                    } else if (statusFieldId == 2) {
                        statusMessage = c_2.H(parcel, statusHeader);
                    } else if (statusFieldId == 3) {
                        // Nested parcelables are read through G with the element type's CREATOR,
                        // and the result is cast to that type.
                        pendingIntent = (PendingIntent) c_2.G(parcel, statusHeader, PendingIntent.CREATOR);
                    } else if (statusFieldId == 4) {
                        connectionResult = (ConnectionResult) c_2.G(parcel, statusHeader, ConnectionResult.CREATOR);
                    } else if (statusFieldId != 1000) {
                        c_2.J0(parcel, statusHeader);
                    } else {
                        statusVersion = c_2.A0(parcel, statusHeader);
                    }
                }
                c_2.W(parcel, statusEnd);
                // Any of the message, PendingIntent or ConnectionResult arguments is null when its
                // field is absent.
                return new Status(statusVersion, statusCode, statusMessage, pendingIntent, connectionResult);
            case 2:
                int teleporterEnd = c_2.X0(parcel);
                ParcelFileDescriptor fileDescriptor = null;
                int teleporterVersion = 0;
                int teleporterType = 0;
                // BitmapTeleporter fields: 1 and 3 are ints, 2 is a ParcelFileDescriptor, passed
                // to the constructor in id order.
                while (parcel.dataPosition() < teleporterEnd) {
                    int teleporterHeader = parcel.readInt();
                    char teleporterFieldId = (char) teleporterHeader;
                    if (teleporterFieldId == 1) {
                        teleporterVersion = c_2.A0(parcel, teleporterHeader);
                    } else if (teleporterFieldId == 2) {
                        fileDescriptor = (ParcelFileDescriptor) c_2.G(parcel, teleporterHeader, ParcelFileDescriptor.CREATOR);
                    } else if (teleporterFieldId != 3) {
                        c_2.J0(parcel, teleporterHeader);
                    } else {
                        teleporterType = c_2.A0(parcel, teleporterHeader);
                    }
                }
                c_2.W(parcel, teleporterEnd);
                return new BitmapTeleporter(teleporterVersion, fileDescriptor, teleporterType);
            case 3:
                int holderEnd = c_2.X0(parcel);
                int holderVersion = 0;
                int holderStatus = 0;
                Bundle holderMetadata = null;
                CursorWindow[] holderWindows = null;
                String[] holderColumns = null;
                while (parcel.dataPosition() < holderEnd) {
                    int holderHeader = parcel.readInt();
                    char holderFieldId = (char) holderHeader;
                    if (holderFieldId == 1) {
                        holderColumns = c_2.I(parcel, holderHeader);
                    } else if (holderFieldId == 2) {
                        holderWindows = (CursorWindow[]) c_2.K(parcel, holderHeader, CursorWindow.CREATOR);
                    } else if (holderFieldId == 3) {
                        holderStatus = c_2.A0(parcel, holderHeader);
                    } else if (holderFieldId == 4) {
                        holderMetadata = c_2.B(parcel, holderHeader);
                    } else if (holderFieldId != 1000) {
                        c_2.J0(parcel, holderHeader);
                    } else {
                        holderVersion = c_2.A0(parcel, holderHeader);
                    }
                }
                c_2.W(parcel, holderEnd);
                // The constructor gets ids 1000, 1, 2, 3 and 4 in that order; the lookup bundle
                // and offset table below are then filled on the returned object.
                DataHolder dataHolder = new DataHolder(holderVersion, holderColumns, holderWindows, holderStatus, holderMetadata);
                // Map each column name to its index
                dataHolder.c = new Bundle();
                int columnIndex = 0;
                // This reads dataHolder.b.length on every pass, so b must be non-null after
                // construction or a NullPointerException is thrown; an empty array leaves c as an
                // empty Bundle.
                while (true) {
                    columns = dataHolder.b;
                    if (columnIndex >= columns.length) {
                        break;
                    }
                    // Bundle.putInt overwrites an existing key, so with duplicate names the
                    // highest index wins: columns {x, y, x} map x to 2 and y to 1.
                    dataHolder.c.putInt(columns[columnIndex], columnIndex);
                    columnIndex++;
                }
                // Record the starting row offset of each window
                CursorWindow[] windows = dataHolder.d;
                // g gets one slot per window in d, so d must also be non-null; with zero windows g
                // is an empty array and the loop body never runs.
                dataHolder.g = new int[windows.length];
                int rowOffset = 0;
                for (int windowIndex = 0; windowIndex < windows.length; windowIndex++) {
                    // Each slot holds the running total before the current window is added, so the
                    // first window always maps to 0.
                    dataHolder.g[windowIndex] = rowOffset;
                    int startPosition = windows[windowIndex].getStartPosition();
                    // Algebraically the new total is startPosition plus numRows of this window, so
                    // overlapping rows are not counted twice. Windows (start 0, rows 10) then
                    // (start 8, rows 5) give g = {0, 10} and a final total of 13; had the second
                    // started at 10 the total would be 15.
                    rowOffset += windows[windowIndex].getNumRows() - (rowOffset - startPosition);
                }
                return dataHolder;
            case 4:
                int imageEnd = c_2.X0(parcel);
                int imageVersion = 0;
                int imageWidth = 0;
                int imageHeight = 0;
                Uri imageUri = null;
                // WebImage fields: 1, 3 and 4 are ints, 2 is a Uri; an absent width or height
                // reaches the constructor as 0.
                while (parcel.dataPosition() < imageEnd) {
                    int imageHeader = parcel.readInt();
                    char imageFieldId = (char) imageHeader;
                    if (imageFieldId == 1) {
                        imageVersion = c_2.A0(parcel, imageHeader);
                    } else if (imageFieldId == 2) {
                        imageUri = (Uri) c_2.G(parcel, imageHeader, Uri.CREATOR);
                    } else if (imageFieldId == 3) {
                        imageWidth = c_2.A0(parcel, imageHeader);
                    } else if (imageFieldId != 4) {
                        c_2.J0(parcel, imageHeader);
                    } else {
                        imageHeight = c_2.A0(parcel, imageHeader);
                    }
                }
                c_2.W(parcel, imageEnd);
                return new WebImage(imageVersion, imageUri, imageWidth, imageHeight);
            case 5:
                int identityEnd = c_2.X0(parcel);
                int identityUid = 0;
                String identityPackage = null;
                // ClientIdentity carries an int in field 1 and a String in field 2, passed in that
                // order.
                while (parcel.dataPosition() < identityEnd) {
                    int identityHeader = parcel.readInt();
                    char identityFieldId = (char) identityHeader;
                    if (identityFieldId == 1) {
                        identityUid = c_2.A0(parcel, identityHeader);
                    } else if (identityFieldId != 2) {
                        c_2.J0(parcel, identityHeader);
                    } else {
                        identityPackage = c_2.H(parcel, identityHeader);
                    }
                }
                c_2.W(parcel, identityEnd);
                return new ClientIdentity(identityUid, identityPackage);
            case 6:
                int telemetryEnd = c_2.X0(parcel);
                ArrayList invocations = null;
                int telemetryValue = 0;
                // TelemetryData pairs an int in field 1 with a list in field 2.
                while (parcel.dataPosition() < telemetryEnd) {
                    int telemetryHeader = parcel.readInt();
                    char telemetryFieldId = (char) telemetryHeader;
                    if (telemetryFieldId == 1) {
                        telemetryValue = c_2.A0(parcel, telemetryHeader);
                    } else if (telemetryFieldId != 2) {
                        c_2.J0(parcel, telemetryHeader);
                    } else {
                        // L returns an ArrayList whose elements are built by
                        // MethodInvocation.CREATOR; the list stays null if field 2 is absent, not
                        // empty.
                        invocations = c_2.L(parcel, telemetryHeader, MethodInvocation.CREATOR);
                    }
                }
                c_2.W(parcel, telemetryEnd);
                return new TelemetryData(telemetryValue, invocations);
            case 7:
                int invocationEnd = c_2.X0(parcel);
                // Field 9 starts at -1 rather than 0, so an absent field 9 reaches the constructor
                // as -1 while every other absent int reaches it as 0.
                int latency = -1;
                int methodId = 0;
                int resultCode = 0;
                int connectionCode = 0;
                int serviceId = 0;
                long startTime = 0;
                long endTime = 0;
                String moduleName = null;
                String entryPoint = null;
                while (parcel.dataPosition() < invocationEnd) {
                    int invocationHeader = parcel.readInt();
                    // A switch replaces the if chain here because nine ids are handled; the
                    // behaviour is the same, with unmatched ids going to J0 in the default branch.
                    switch ((char) invocationHeader) {
                        case 1:
                            methodId = c_2.A0(parcel, invocationHeader);
                            break;
                        case 2:
                            resultCode = c_2.A0(parcel, invocationHeader);
                            break;
                        case 3:
                            connectionCode = c_2.A0(parcel, invocationHeader);
                            break;
                        case 4:
                            // Fields 4 and 5 are longs and are read with B0 instead of A0; reading
                            // them with the int reader would take the wrong width.
                            startTime = c_2.B0(parcel, invocationHeader);
                            break;
                        case 5:
                            endTime = c_2.B0(parcel, invocationHeader);
                            break;
                        case 6:
                            moduleName = c_2.H(parcel, invocationHeader);
                            break;
                        case 7:
                            entryPoint = c_2.H(parcel, invocationHeader);
                            break;
                        case 8:
                            serviceId = c_2.A0(parcel, invocationHeader);
                            break;
                        case 9:
                            latency = c_2.A0(parcel, invocationHeader);
                            break;
                        default:
                            c_2.J0(parcel, invocationHeader);
                            break;
                    }
                }
                c_2.W(parcel, invocationEnd);
                // Constructor arguments follow field ids 1 to 9 in order, so adding a field means
                // placing it by id in both the switch and this call.
                return new MethodInvocation(methodId, resultCode, connectionCode, startTime, endTime, moduleName, entryPoint, serviceId, latency);
            case 8:
                int zatEnd = c_2.X0(parcel);
                int zatVersion = 0;
                int zatMode = 0;
                GoogleSignInAccount googleSignInAccount = null;
                Account account = null;
                while (parcel.dataPosition() < zatEnd) {
                    int zatHeader = parcel.readInt();
                    char zatFieldId = (char) zatHeader;
                    // Fields: 1 and 3 ints, 2 an Account, 4 a GoogleSignInAccount.
                    if (zatFieldId == 1) {
                        zatVersion = c_2.A0(parcel, zatHeader);
                    } else if (zatFieldId == 2) {
                        account = (Account) c_2.G(parcel, zatHeader, Account.CREATOR);
                    } else if (zatFieldId == 3) {
                        zatMode = c_2.A0(parcel, zatHeader);
                    } else if (zatFieldId != 4) {
                        c_2.J0(parcel, zatHeader);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) c_2.G(parcel, zatHeader, GoogleSignInAccount.CREATOR);
                    }
                }
                c_2.W(parcel, zatEnd);
                // Arguments follow id order: field 1, the Account from 2, field 3, then the
                // GoogleSignInAccount from 4.
                return new zat(zatVersion, account, zatMode, googleSignInAccount);
            case 9:
                int zavEnd = c_2.X0(parcel);
                int zavVersion = 0;
                IBinder zavBinder = null;
                ConnectionResult zavResult = null;
                boolean zavFirstFlag = false;
                boolean zavSecondFlag = false;
                while (parcel.dataPosition() < zavEnd) {
                    int zavHeader = parcel.readInt();
                    char zavFieldId = (char) zavHeader;
                    if (zavFieldId == 1) {
                        zavVersion = c_2.A0(parcel, zavHeader);
                    } else if (zavFieldId == 2) {
                        // Field 2 is read as an IBinder through z0, not through a CREATOR.
                        zavBinder = c_2.z0(parcel, zavHeader);
                    } else if (zavFieldId == 3) {
                        zavResult = (ConnectionResult) c_2.G(parcel, zavHeader, ConnectionResult.CREATOR);
                    } else if (zavFieldId == 4) {
                        // Boolean fields (4 and 5 here) are read through v0 and stay false when
                        // absent.
                        zavFirstFlag = c_2.v0(parcel, zavHeader);
                    } else if (zavFieldId != 5) {
                        c_2.J0(parcel, zavHeader);
                    } else {
                        zavSecondFlag = c_2.v0(parcel, zavHeader);
                    }
                }
                c_2.W(parcel, zavEnd);
                // Arguments follow id order 1 to 5.
                return new zav(zavVersion, zavBinder, zavResult, zavFirstFlag, zavSecondFlag);
            case 10:
                int zaxEnd = c_2.X0(parcel);
                int zaxFirstValue = 0;
                int zaxSecondValue = 0;
                Scope[] zaxScopes = null;
                int zaxVersion = 0;
                while (parcel.dataPosition() < zaxEnd) {
                    int zaxHeader = parcel.readInt();
                    char zaxFieldId = (char) zaxHeader;
                    // Fields: 1, 2 and 3 ints, 4 a Scope array built by Scope.CREATOR that stays
                    // null if absent.
                    if (zaxFieldId == 1) {
                        zaxVersion = c_2.A0(parcel, zaxHeader);
                    } else if (zaxFieldId == 2) {
                        zaxFirstValue = c_2.A0(parcel, zaxHeader);
                    } else if (zaxFieldId == 3) {
                        zaxSecondValue = c_2.A0(parcel, zaxHeader);
                    } else if (zaxFieldId != 4) {
                        c_2.J0(parcel, zaxHeader);
                    } else {
                        zaxScopes = (Scope[]) c_2.K(parcel, zaxHeader, Scope.CREATOR);
                    }
                }
                c_2.W(parcel, zaxEnd);
                // Arguments follow id order, with field 1 first.
                return new zax(zaxVersion, zaxFirstValue, zaxSecondValue, zaxScopes);
            case 11:
                int rootEnd = c_2.X0(parcel);
                int rootVersion = 0;
                int rootFirstValue = 0;
                int rootSecondValue = 0;
                boolean rootFirstFlag = false;
                boolean rootSecondFlag = false;
                while (parcel.dataPosition() < rootEnd) {
                    int rootHeader = parcel.readInt();
                    char rootFieldId = (char) rootHeader;
                    // Ids 2 and 3 are booleans and ids 4 and 5 are ints.
                    if (rootFieldId == 1) {
                        rootVersion = c_2.A0(parcel, rootHeader);
                    } else if (rootFieldId == 2) {
                        rootFirstFlag = c_2.v0(parcel, rootHeader);
                    } else if (rootFieldId == 3) {
                        rootSecondFlag = c_2.v0(parcel, rootHeader);
                    } else if (rootFieldId == 4) {
                        rootFirstValue = c_2.A0(parcel, rootHeader);
                    } else if (rootFieldId != 5) {
                        c_2.J0(parcel, rootHeader);
                    } else {
                        rootSecondValue = c_2.A0(parcel, rootHeader);
                    }
                }
                c_2.W(parcel, rootEnd);
                // Argument order differs from id order: the ints from ids 4 and 5 come before the
                // booleans from ids 2 and 3, so the two groups must not be swapped when editing.
                return new RootTelemetryConfiguration(rootVersion, rootFirstValue, rootSecondValue, rootFirstFlag, rootSecondFlag);
            case 12:
                int zzajEnd = c_2.X0(parcel);
                int zzajValue = 0;
                while (parcel.dataPosition() < zzajEnd) {
                    int zzajHeader = parcel.readInt();
                    // Only id 1 is kept; any other id goes to J0.
                    if ((char) zzajHeader == 1) {
                        zzajValue = c_2.A0(parcel, zzajHeader);
                    } else {
                        c_2.J0(parcel, zzajHeader);
                    }
                }
                c_2.W(parcel, zzajEnd);
                return new zzaj(zzajValue);
            case 13:
                // No header loop and no X0 or W call here: the layout is a single strong binder
                // read straight from the parcel and stored in field a.
                BinderWrapper binderWrapper = new BinderWrapper();
                binderWrapper.a = parcel.readStrongBinder();
                return binderWrapper;
            case 14:
                int infoEnd = c_2.X0(parcel);
                Feature[] infoFeatures = null;
                Bundle infoBundle = null;
                int infoValue = 0;
                ConnectionTelemetryConfiguration telemetryConfiguration = null;
                while (parcel.dataPosition() < infoEnd) {
                    int infoHeader = parcel.readInt();
                    char infoFieldId = (char) infoHeader;
                    if (infoFieldId == 1) {
                        infoBundle = c_2.B(parcel, infoHeader);
                    } else if (infoFieldId == 2) {
                        infoFeatures = (Feature[]) c_2.K(parcel, infoHeader, Feature.CREATOR);
                    } else if (infoFieldId == 3) {
                        infoValue = c_2.A0(parcel, infoHeader);
                    } else if (infoFieldId != 4) {
                        c_2.J0(parcel, infoHeader);
                    } else {
                        telemetryConfiguration = (ConnectionTelemetryConfiguration) c_2.G(parcel, infoHeader, ConnectionTelemetryConfiguration.CREATOR);
                    }
                }
                c_2.W(parcel, infoEnd);
                // Built with the no-argument constructor, and members a to d are then assigned the
                // values of ids 1 to 4.
                zzj info = new zzj();
                info.a = infoBundle;
                info.b = infoFeatures;
                info.c = infoValue;
                info.d = telemetryConfiguration;
                return info;
            case 15:
                int configEnd = c_2.X0(parcel);
                RootTelemetryConfiguration rootConfiguration = null;
                int[] firstIds = null;
                int[] secondIds = null;
                int configValue = 0;
                boolean configFirstFlag = false;
                boolean configSecondFlag = false;
                while (parcel.dataPosition() < configEnd) {
                    int configHeader = parcel.readInt();
                    char configFieldId = (char) configHeader;
                    // Fields: 1 a RootTelemetryConfiguration, 2 and 3 booleans, 4 and 6 int arrays
                    // read by D, 5 an int.
                    if (configFieldId == 1) {
                        rootConfiguration = (RootTelemetryConfiguration) c_2.G(parcel, configHeader, RootTelemetryConfiguration.CREATOR);
                    } else if (configFieldId == 2) {
                        configFirstFlag = c_2.v0(parcel, configHeader);
                    } else if (configFieldId == 3) {
                        configSecondFlag = c_2.v0(parcel, configHeader);
                    } else if (configFieldId == 4) {
                        firstIds = c_2.D(parcel, configHeader);
                    } else if (configFieldId == 5) {
                        configValue = c_2.A0(parcel, configHeader);
                    } else if (configFieldId != 6) {
                        c_2.J0(parcel, configHeader);
                    } else {
                        secondIds = c_2.D(parcel, configHeader);
                    }
                }
                c_2.W(parcel, configEnd);
                // Arguments follow id order 1 to 6; both int arrays are null when absent.
                return new ConnectionTelemetryConfiguration(rootConfiguration, configFirstFlag, configSecondFlag, firstIds, configValue, secondIds);
            case 16:
                int requestEnd = c_2.X0(parcel);
                // Unlike other cases, some locals start from non-null defaults: field 6 falls back
                // to GetServiceRequest.p, field 7 to a new empty Bundle, and fields 10 and 11 to
                // GetServiceRequest.q.
                Scope[] requestScopes = GetServiceRequest.p;
                Bundle requestExtras = new Bundle();
                Feature[] apiFeatures = GetServiceRequest.q;
                // Starts as the same array reference as apiFeatures, so when both fields are
                // absent, fields 10 and 11 are passed as one shared array.
                Feature[] clientFeatures = apiFeatures;
                String callingPackage = null;
                IBinder requestBinder = null;
                Account requestAccount = null;
                String attributionTag = null;
                int requestVersion = 0;
                int requestServiceId = 0;
                int clientVersion = 0;
                boolean requestFirstFlag = false;
                int requestValue = 0;
                boolean requestSecondFlag = false;
                while (parcel.dataPosition() < requestEnd) {
                    int requestHeader = parcel.readInt();
                    // Ids 1 to 8 and 10 to 15 mirror the numbers the static writer emits; id 9 has
                    // no branch and would go to J0.
                    switch ((char) requestHeader) {
                        case 1:
                            requestVersion = c_2.A0(parcel, requestHeader);
                            break;
                        case 2:
                            requestServiceId = c_2.A0(parcel, requestHeader);
                            break;
                        case 3:
                            clientVersion = c_2.A0(parcel, requestHeader);
                            break;
                        case 4:
                            callingPackage = c_2.H(parcel, requestHeader);
                            break;
                        case 5:
                            requestBinder = c_2.z0(parcel, requestHeader);
                            break;
                        case 6:
                            requestScopes = (Scope[]) c_2.K(parcel, requestHeader, Scope.CREATOR);
                            break;
                        case 7:
                            // A present field 7 replaces the fresh Bundle with whatever B returns.
                            requestExtras = c_2.B(parcel, requestHeader);
                            break;
                        case 8:
                            requestAccount = (Account) c_2.G(parcel, requestHeader, Account.CREATOR);
                            break;
                        case 10:
                            apiFeatures = (Feature[]) c_2.K(parcel, requestHeader, Feature.CREATOR);
                            break;
                        case 11:
                            clientFeatures = (Feature[]) c_2.K(parcel, requestHeader, Feature.CREATOR);
                            break;
                        case 12:
                            requestFirstFlag = c_2.v0(parcel, requestHeader);
                            break;
                        case 13:
                            requestValue = c_2.A0(parcel, requestHeader);
                            break;
                        case 14:
                            requestSecondFlag = c_2.v0(parcel, requestHeader);
                            break;
                        case 15:
                            attributionTag = c_2.H(parcel, requestHeader);
                            break;
                        default:
                            c_2.J0(parcel, requestHeader);
                            break;
                    }
                }
                c_2.W(parcel, requestEnd);
                // Arguments follow id order, with id 9 omitted: 1, 2, 3, 4, 5, 6, 7, 8, 10, 11,
                // 12, 13, 14, 15.
                return new GetServiceRequest(requestVersion, requestServiceId, clientVersion, callingPackage, requestBinder, requestScopes, requestExtras, requestAccount, apiFeatures, clientFeatures, requestFirstFlag, requestValue, requestSecondFlag, attributionTag);
            case 17:
                int featureRequestEnd = c_2.X0(parcel);
                ArrayList requestedFeatures = null;
                String featureFirstString = null;
                String featureSecondString = null;
                boolean featureFlag = false;
                while (parcel.dataPosition() < featureRequestEnd) {
                    int featureRequestHeader = parcel.readInt();
                    char featureRequestFieldId = (char) featureRequestHeader;
                    // Fields: 1 a list built by Feature.CREATOR, 2 a boolean, 3 and 4 strings.
                    if (featureRequestFieldId == 1) {
                        requestedFeatures = c_2.L(parcel, featureRequestHeader, Feature.CREATOR);
                    } else if (featureRequestFieldId == 2) {
                        featureFlag = c_2.v0(parcel, featureRequestHeader);
                    } else if (featureRequestFieldId == 3) {
                        featureFirstString = c_2.H(parcel, featureRequestHeader);
                    } else if (featureRequestFieldId != 4) {
                        c_2.J0(parcel, featureRequestHeader);
                    } else {
                        featureSecondString = c_2.H(parcel, featureRequestHeader);
                    }
                }
                c_2.W(parcel, featureRequestEnd);
                // Arguments follow id order 1 to 4.
                return new ApiFeatureRequest(requestedFeatures, featureFlag, featureFirstString, featureSecondString);
            case 18:
                int availabilityEnd = c_2.X0(parcel);
                boolean available = false;
                int availabilityValue = 0;
                while (parcel.dataPosition() < availabilityEnd) {
                    int availabilityHeader = parcel.readInt();
                    char availabilityFieldId = (char) availabilityHeader;
                    // Field 1 is a boolean and field 2 an int, passed in that order.
                    if (availabilityFieldId == 1) {
                        available = c_2.v0(parcel, availabilityHeader);
                    } else if (availabilityFieldId != 2) {
                        c_2.J0(parcel, availabilityHeader);
                    } else {
                        availabilityValue = c_2.A0(parcel, availabilityHeader);
                    }
                }
                c_2.W(parcel, availabilityEnd);
                return new ModuleAvailabilityResponse(available, availabilityValue);
            case 19:
                int intentResponseEnd = c_2.X0(parcel);
                PendingIntent installIntent = null;
                while (parcel.dataPosition() < intentResponseEnd) {
                    int intentResponseHeader = parcel.readInt();
                    // Only id 1, a PendingIntent, is kept; the response gets null if it is absent.
                    if ((char) intentResponseHeader == 1) {
                        installIntent = (PendingIntent) c_2.G(parcel, intentResponseHeader, PendingIntent.CREATOR);
                    } else {
                        c_2.J0(parcel, intentResponseHeader);
                    }
                }
                c_2.W(parcel, intentResponseEnd);
                return new ModuleInstallIntentResponse(installIntent);
            case 20:
                int installResponseEnd = c_2.X0(parcel);
                int installValue = 0;
                boolean installFlag = false;
                while (parcel.dataPosition() < installResponseEnd) {
                    int installResponseHeader = parcel.readInt();
                    char installResponseFieldId = (char) installResponseHeader;
                    // Field 1 is an int and field 2 a boolean, passed in that order.
                    if (installResponseFieldId == 1) {
                        installValue = c_2.A0(parcel, installResponseHeader);
                    } else if (installResponseFieldId != 2) {
                        c_2.J0(parcel, installResponseHeader);
                    } else {
                        installFlag = c_2.v0(parcel, installResponseHeader);
                    }
                }
                c_2.W(parcel, installResponseEnd);
                return new ModuleInstallResponse(installValue, installFlag);
            case 21:
                int updateEnd = c_2.X0(parcel);
                int sessionId = 0;
                int installState = 0;
                // These are boxed Longs and stay null when ids 3 or 4 are absent, so an absent
                // value is told apart from a sent 0.
                Long downloadedBytes = null;
                Long totalBytes = null;
                int errorCode = 0;
                while (parcel.dataPosition() < updateEnd) {
                    int updateHeader = parcel.readInt();
                    char updateFieldId = (char) updateHeader;
                    if (updateFieldId == 1) {
                        sessionId = c_2.A0(parcel, updateHeader);
                    } else if (updateFieldId == 2) {
                        installState = c_2.A0(parcel, updateHeader);
                    } else if (updateFieldId == 3) {
                        // C0 yields the Long for field 3, and again for field 4 below.
                        downloadedBytes = c_2.C0(parcel, updateHeader);
                    } else if (updateFieldId == 4) {
                        totalBytes = c_2.C0(parcel, updateHeader);
                    } else if (updateFieldId != 5) {
                        c_2.J0(parcel, updateHeader);
                    } else {
                        errorCode = c_2.A0(parcel, updateHeader);
                    }
                }
                c_2.W(parcel, updateEnd);
                // Arguments follow id order 1 to 5.
                return new ModuleInstallStatusUpdate(sessionId, installState, downloadedBytes, totalBytes, errorCode);
            case 22:
                int zaaEnd = c_2.X0(parcel);
                int zaaVersion = 0;
                StringToIntConverter stringToIntConverter = null;
                while (parcel.dataPosition() < zaaEnd) {
                    int zaaHeader = parcel.readInt();
                    char zaaFieldId = (char) zaaHeader;
                    // Field 1 is an int and field 2 a StringToIntConverter built by its CREATOR.
                    if (zaaFieldId == 1) {
                        zaaVersion = c_2.A0(parcel, zaaHeader);
                    } else if (zaaFieldId != 2) {
                        c_2.J0(parcel, zaaHeader);
                    } else {
                        stringToIntConverter = (StringToIntConverter) c_2.G(parcel, zaaHeader, StringToIntConverter.CREATOR);
                    }
                }
                c_2.W(parcel, zaaEnd);
                return new zaa(zaaVersion, stringToIntConverter);
            case 23:
                int converterEnd = c_2.X0(parcel);
                int converterVersion = 0;
                ArrayList converterEntries = null;
                while (parcel.dataPosition() < converterEnd) {
                    int converterHeader = parcel.readInt();
                    char converterFieldId = (char) converterHeader;
                    if (converterFieldId == 1) {
                        // Field 2 is a list built by zac.CREATOR; it stays null, not empty, when
                        // absent.
                        converterVersion = c_2.A0(parcel, converterHeader);
                    } else if (converterFieldId != 2) {
                        c_2.J0(parcel, converterHeader);
                    } else {
                        converterEntries = c_2.L(parcel, converterHeader, zac.CREATOR);
                    }
                }
                c_2.W(parcel, converterEnd);
                return new StringToIntConverter(converterVersion, converterEntries);
            case 24:
                int entryEnd = c_2.X0(parcel);
                int entryVersion = 0;
                int entryValue = 0;
                String entryKey = null;
                while (parcel.dataPosition() < entryEnd) {
                    int entryHeader = parcel.readInt();
                    char entryFieldId = (char) entryHeader;
                    // Field 1 and 3 are ints, 2 a String; arguments follow id order.
                    if (entryFieldId == 1) {
                        entryVersion = c_2.A0(parcel, entryHeader);
                    } else if (entryFieldId == 2) {
                        entryKey = c_2.H(parcel, entryHeader);
                    } else if (entryFieldId != 3) {
                        c_2.J0(parcel, entryHeader);
                    } else {
                        entryValue = c_2.A0(parcel, entryHeader);
                    }
                }
                c_2.W(parcel, entryEnd);
                return new zac(entryVersion, entryKey, entryValue);
            case 25:
                int mapEntryEnd = c_2.X0(parcel);
                int mapEntryVersion = 0;
                FastJsonResponse$Field mapEntryField = null;
                String mapEntryKey = null;
                while (parcel.dataPosition() < mapEntryEnd) {
                    int mapEntryHeader = parcel.readInt();
                    char mapEntryFieldId = (char) mapEntryHeader;
                    // Field 1 an int, 2 a String, 3 a FastJsonResponse$Field built by its CREATOR.
                    if (mapEntryFieldId == 1) {
                        mapEntryVersion = c_2.A0(parcel, mapEntryHeader);
                    } else if (mapEntryFieldId == 2) {
                        mapEntryKey = c_2.H(parcel, mapEntryHeader);
                    } else if (mapEntryFieldId != 3) {
                        c_2.J0(parcel, mapEntryHeader);
                    } else {
                        mapEntryField = (FastJsonResponse$Field) c_2.G(parcel, mapEntryHeader, FastJsonResponse$Field.CREATOR);
                    }
                }
                c_2.W(parcel, mapEntryEnd);
                // Arguments follow id order 1, 2, 3.
                return new zam(mapEntryVersion, mapEntryKey, mapEntryField);
            case 26:
                int fieldMapEnd = c_2.X0(parcel);
                int fieldMapVersion = 0;
                String fieldMapName = null;
                ArrayList fieldMapEntries = null;
                while (parcel.dataPosition() < fieldMapEnd) {
                    int fieldMapHeader = parcel.readInt();
                    char fieldMapFieldId = (char) fieldMapHeader;
                    // Field 2 is a list built by zal.CREATOR and field 3 a String.
                    if (fieldMapFieldId == 1) {
                        fieldMapVersion = c_2.A0(parcel, fieldMapHeader);
                    } else if (fieldMapFieldId == 2) {
                        fieldMapEntries = c_2.L(parcel, fieldMapHeader, zal.CREATOR);
                    } else if (fieldMapFieldId != 3) {
                        c_2.J0(parcel, fieldMapHeader);
                    } else {
                        fieldMapName = c_2.H(parcel, fieldMapHeader);
                    }
                }
                c_2.W(parcel, fieldMapEnd);
                // Argument order differs from id order: the String from id 3 comes before the list
                // from id 2.
                return new zan(fieldMapVersion, fieldMapName, fieldMapEntries);
            case 27:
                int fieldListEnd = c_2.X0(parcel);
                ArrayList fieldListEntries = null;
                int fieldListVersion = 0;
                String fieldListName = null;
                while (parcel.dataPosition() < fieldListEnd) {
                    int fieldListHeader = parcel.readInt();
                    char fieldListFieldId = (char) fieldListHeader;
                    // Field 2 is a String and field 3 a list built by zam.CREATOR.
                    if (fieldListFieldId == 1) {
                        fieldListVersion = c_2.A0(parcel, fieldListHeader);
                    } else if (fieldListFieldId == 2) {
                        fieldListName = c_2.H(parcel, fieldListHeader);
                    } else if (fieldListFieldId != 3) {
                        c_2.J0(parcel, fieldListHeader);
                    } else {
                        fieldListEntries = c_2.L(parcel, fieldListHeader, zam.CREATOR);
                    }
                }
                c_2.W(parcel, fieldListEnd);
                // Arguments follow id order 1, 2, 3, unlike the previous case.
                return new zal(fieldListVersion, fieldListName, fieldListEntries);
            case 28:
                int responseEnd = c_2.X0(parcel);
                int responseVersion = 0;
                Parcel responseParcel = null;
                zan responseFieldMap = null;
                while (parcel.dataPosition() < responseEnd) {
                    int responseHeader = parcel.readInt();
                    char responseFieldId = (char) responseHeader;
                    if (responseFieldId == 1) {
                        responseVersion = c_2.A0(parcel, responseHeader);
                    } else if (responseFieldId == 2) {
                        // The int D0 returns is used as the byte length of the nested data that
                        // starts at the current position.
                        int dataSize = c_2.D0(parcel, responseHeader);
                        int dataPosition = parcel.dataPosition();
                        // A length of 0 produces no Parcel at all, so the response gets null and
                        // the position is left where it is.
                        if (dataSize == 0) {
                            responseParcel = null;
                        } else {
                            // Copy the nested parcel data and skip past it
                            Parcel copy = Parcel.obtain();
                            // appendFrom copies dataSize bytes starting at dataPosition into the
                            // fresh Parcel from Parcel.obtain; that Parcel is handed to the
                            // response and is not recycled here.
                            copy.appendFrom(parcel, dataPosition, dataSize);
                            // Moving past the copied bytes is required: without it the loop would
                            // read the nested data as if it were the next field headers.
                            parcel.setDataPosition(dataPosition + dataSize);
                            responseParcel = copy;
                        }
                    } else if (responseFieldId != 3) {
                        c_2.J0(parcel, responseHeader);
                    } else {
                        // Field 3 is a zan built by its CREATOR; the response receives the id 1
                        // int, the copied Parcel and this value in that order.
                        responseFieldMap = (zan) c_2.G(parcel, responseHeader, zan.CREATOR);
                    }
                }
                c_2.W(parcel, responseEnd);
                return new SafeParcelResponse(responseVersion, responseParcel, responseFieldMap);
            // Reached for every a outside 0 to 28, negatives included.
            default:
                int favaEnd = c_2.X0(parcel);
                int favaVersion = 0;
                int favaValue = 0;
                String favaTag = null;
                while (parcel.dataPosition() < favaEnd) {
                    int favaHeader = parcel.readInt();
                    char favaFieldId = (char) favaHeader;
                    // Field 1 and 3 are ints, 2 a String; the constructor takes them as 1, 2, 3.
                    if (favaFieldId == 1) {
                        favaVersion = c_2.A0(parcel, favaHeader);
                    } else if (favaFieldId == 2) {
                        favaTag = c_2.H(parcel, favaHeader);
                    } else if (favaFieldId != 3) {
                        c_2.J0(parcel, favaHeader);
                    } else {
                        favaValue = c_2.A0(parcel, favaHeader);
                    }
                }
                c_2.W(parcel, favaEnd);
                return new FavaDiagnosticsEntity(favaVersion, favaTag, favaValue);
        }
    }

    /**
     * Returns an empty array of the type createFromParcel builds for the same a, with case-by-case
     * matching mappings, so arrays and elements always agree; a negative length throws
     * NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.a) {
            case 0:
                return new Scope[i];
            case 1:
                return new Status[i];
            case 2:
                return new BitmapTeleporter[i];
            case 3:
                return new DataHolder[i];
            case 4:
                return new WebImage[i];
            case 5:
                return new ClientIdentity[i];
            case 6:
                return new TelemetryData[i];
            case 7:
                return new MethodInvocation[i];
            case 8:
                return new zat[i];
            case 9:
                return new zav[i];
            case 10:
                return new zax[i];
            case 11:
                return new RootTelemetryConfiguration[i];
            case 12:
                return new zzaj[i];
            case 13:
                return new BinderWrapper[i];
            case 14:
                return new zzj[i];
            case 15:
                return new ConnectionTelemetryConfiguration[i];
            case 16:
                return new GetServiceRequest[i];
            case 17:
                return new ApiFeatureRequest[i];
            case 18:
                return new ModuleAvailabilityResponse[i];
            case 19:
                return new ModuleInstallIntentResponse[i];
            case 20:
                return new ModuleInstallResponse[i];
            case 21:
                return new ModuleInstallStatusUpdate[i];
            case 22:
                return new zaa[i];
            case 23:
                return new StringToIntConverter[i];
            case 24:
                return new zac[i];
            case 25:
                return new zam[i];
            case 26:
                return new zan[i];
            case 27:
                return new zal[i];
            case 28:
                return new SafeParcelResponse[i];
            default:
                // Same fallback as createFromParcel: any a outside 0 to 28 gives a
                // FavaDiagnosticsEntity array.
                return new FavaDiagnosticsEntity[i];
        }
    }
}
