/*
 * Rebuilds objects of 30 different classes from an Android Parcel behind a single
 * Parcelable.Creator. The type code chosen at construction never changes, and it decides both
 * which class createFromParcel reads and which element type newArray allocates. Some branches hand
 * the parcel straight to a constructor. Others read fixed values in a set order, and cases 23 to
 * 28 plus the default walk header-tagged fields that may come in any order. A parcel is read
 * forward only, so each branch must consume exactly the values, types and order its writer
 * produced, and both switches must keep the same code-to-class table.
 */
package android.support.v4.media;

import android.accounts.Account;
import android.graphics.Typeface;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.ComplicationTextTemplate;
import android.support.wearable.complications.TimeDifferenceText;
import android.support.wearable.complications.TimeFormatText;
import android.support.wearable.complications.rendering.ComplicationStyle$Builder;
import android.support.wearable.view.AcceptDenyDialogFragment$Builder;
import android.support.wearable.watchface.WatchFaceStyle;
import android.support.wearable.watchface.accessibility.ContentDescriptionLabel;

import com.amazon.A3L.location.A3LCurrentLocationRequest;
import com.amazon.A3L.location.A3LLastLocationRequest;
import com.amazon.A3L.location.A3LLocationAvailability;
import com.amazon.A3L.location.A3LLocationRequest;
import com.amazon.A3L.location.A3LLocationSettingsRequest;
import com.amazon.A3L.location.A3LLocationSettingsResult;
import com.amazon.A3L.location.A3LLocationSettingsStates;
import com.calvano.digital.library.mobile.android.gui.common.ActivityWithState$State;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.NotificationAction;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.cast.framework.media.c_2;
import com.google.android.gms.common.api.Scope;
import com.typesafe.config.impl.f1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Shared Parcelable creator; the type selects which class is read and created. */
public final class ParcelableTypeCreator implements Parcelable.Creator {

    /**
     * Set once in the constructor, so one creator instance always yields one class. Codes 0 to 28
     * pick specific classes. Every other value, negative ones included, falls to the default
     * NotificationAction branch in both methods.
     */
    public final int type;

    /**
     * The code is stored without any range check, so an out-of-range value is not rejected; it
     * selects the default branch.
     */
    public ParcelableTypeCreator(int type) {
        this.type = type;
    }

    /**
     * Reading starts at the parcel's current position and leaves it just past the data consumed.
     * The caller must have positioned the parcel at the start of a record written for this type,
     * or every later read in the parcel shifts.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0:
                // When the parcel goes to a constructor, that class alone defines the layout. This
                // method reads nothing around the call.
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // The framework MediaDescription is read first with its own CREATOR and then
                // passed to MediaDescriptionCompat.a, whose result is returned. The bytes on the
                // parcel therefore follow the framework class's layout.
                return MediaDescriptionCompat.a(MediaDescription.CREATOR.createFromParcel(parcel));
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // Java evaluates arguments left to right, so the int is read before the float,
                // matching a writer that put the int first. Swapping the two calls would misread
                // both values.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return new ResultReceiver(parcel);
            case 5:
                return new ComplicationData(parcel);
            case 6:
                return new ComplicationProviderInfo(parcel);
            case 7:
                return new ComplicationText(parcel);
            case 8:
                return new ComplicationTextTemplate(parcel);
            case 9:
                return new TimeDifferenceText(parcel);
            case 10:
                return new TimeFormatText(parcel);
            case 11:
                // The builder gets a full set of starting values, then most of them are replaced
                // from a Bundle read off the parcel. The object returned is the builder itself,
                // not a built style.
                ComplicationStyle$Builder builder = new ComplicationStyle$Builder(0);
                builder.a = -16777216;
                builder.b = null;
                builder.c = -1;
                builder.d = -3355444;
                // e and f are both set from the same f_2.u reference here; the text_style and
                // title_style reads below then give each its own Typeface.
                builder.f = builder.e = android.support.wearable.complications.rendering.f_2.u;
                builder.g = Integer.MAX_VALUE;
                builder.h = Integer.MAX_VALUE;
                builder.i = null;
                builder.j = -1;
                builder.k = -1;
                builder.l = 1;
                builder.m = 3;
                builder.n = 3;
                builder.p = Integer.MAX_VALUE;
                builder.q = 1;
                builder.r = 2;
                builder.s = -1;
                builder.t = -3355444;
                builder.v = -3355444;
                // The builder class's own loader is passed so nested Parcelable values inside the
                // bundle can be resolved. Every key read below is looked up in this one bundle.
                Bundle styleBundle = parcel.readBundle(ComplicationStyle$Builder.class.getClassLoader());
                // Bundle.getInt(key) returns 0 when the key is absent. So each assignment in this
                // block replaces the starting value above even when the bundle lacks that key. b
                // and i are not read from the bundle and keep the null set above.
                builder.a = styleBundle.getInt("background_color");
                builder.c = styleBundle.getInt("text_color");
                builder.d = styleBundle.getInt("title_color");
                // The style ints go through Typeface.defaultFromStyle, which returns a shared
                // default typeface for a style flag. The explicit 0 fallback gives the normal
                // style when the key is missing.
                builder.e = Typeface.defaultFromStyle(styleBundle.getInt("text_style", 0));
                builder.f = Typeface.defaultFromStyle(styleBundle.getInt("title_style", 0));
                builder.g = styleBundle.getInt("text_size");
                builder.h = styleBundle.getInt("title_size");
                builder.j = styleBundle.getInt("icon_color");
                builder.k = styleBundle.getInt("border_color");
                builder.l = styleBundle.getInt("border_style");
                builder.m = styleBundle.getInt("border_dash_width");
                builder.n = styleBundle.getInt("border_dash_gap");
                builder.p = styleBundle.getInt("border_radius");
                builder.q = styleBundle.getInt("border_width");
                builder.r = styleBundle.getInt("ranged_value_ring_width");
                builder.s = styleBundle.getInt("ranged_value_primary_color");
                builder.t = styleBundle.getInt("ranged_value_secondary_color");
                builder.v = styleBundle.getInt("highlight_color");
                return builder;
            case 12:
                // Reads two strings, an int, then two values, in that fixed order. readValue(null)
                // uses the default class loader, which is enough for Boolean. A null written by
                // the sender comes back as null, and a non-Boolean value would fail the cast with
                // ClassCastException.
                AcceptDenyDialogFragment$Builder dialogBuilder = new AcceptDenyDialogFragment$Builder();
                dialogBuilder.a = parcel.readString();
                dialogBuilder.b = parcel.readString();
                dialogBuilder.c = parcel.readInt();
                dialogBuilder.d = (Boolean) parcel.readValue(null);
                dialogBuilder.e = (Boolean) parcel.readValue(null);
                return dialogBuilder;
            case 13:
                // The bundle is read with no explicit class loader and passed to WatchFaceStyle's
                // Bundle constructor.
                return new WatchFaceStyle(parcel.readBundle());
            case 14:
                return new ContentDescriptionLabel(parcel);
            case 15:
                // Like the earlier constructor cases, these location classes read their own layout
                // from the parcel.
                return new A3LCurrentLocationRequest(parcel);
            case 16:
                return new A3LLastLocationRequest(parcel);
            case 17:
                return new A3LLocationAvailability(parcel);
            case 18:
                // Fields are read by position, so the sequence int, long, long, int, float, long,
                // int, long, long, int must match the writer exactly.
                A3LLocationRequest a3LLocationRequest = new A3LLocationRequest();
                a3LLocationRequest.a = parcel.readInt();
                a3LLocationRequest.b = parcel.readLong();
                a3LLocationRequest.c = parcel.readLong();
                a3LLocationRequest.d = parcel.readInt();
                // read and discarded
                parcel.readFloat();
                // The float skipped above must still be read so this long starts at the right
                // offset. Dropping that read would shift every later field.
                a3LLocationRequest.e = parcel.readLong();
                // Only an int equal to 1 becomes true; 0, 2 or -1 all give false.
                a3LLocationRequest.f = parcel.readInt() == 1;
                a3LLocationRequest.g = parcel.readLong();
                a3LLocationRequest.h = parcel.readLong();
                // read and discarded
                parcel.readInt();
                // The last int is consumed for the same reason, so data after this object in the
                // parcel starts where the next reader expects it.
                return a3LLocationRequest;
            case 19:
                return new A3LLocationSettingsRequest(parcel);
            case 20:
                return new A3LLocationSettingsResult(parcel);
            case 21:
                return new A3LLocationSettingsStates(parcel);
            case 22:
                // f1_2.p is called with the parcel and the text "parcel" before any read. The
                // nested Parcelable is then read with the State class's loader and wrapped.
                f1_2.p(parcel, "parcel");
                Parcelable parcelable = parcel.readParcelable(ActivityWithState$State.class.getClassLoader());
                return new ActivityWithState$State(parcelable);
            case 23:
                // Tagged-field format used by the remaining cases. The result of c_2.X0 bounds the
                // loop on dataPosition, and each field begins with an int header. The cast to char
                // keeps the header's low 16 bits as the field id, so a header such as 0x00080003
                // selects field 3. Recognised ids go with their header to a c_2 reader, all others
                // to c_2.J0, and c_2.W is called with the same bound after the loop.
                int extensionEnd = c_2.X0(parcel);
                int extensionInt1 = 0;
                int extensionInt2 = 0;
                Bundle extensionBundle = null;
                // Fields may arrive in any order. An id seen twice keeps the last value read, and
                // an id never seen keeps its zero or null initialiser.
                while (parcel.dataPosition() < extensionEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // Fields 1 and 2 are ints and field 3 a Bundle. The chain tests 1, then 2,
                        // sends any id other than 3 to c_2.J0, and only then handles 3.
                        extensionInt1 = c_2.A0(parcel, header);
                    } else if (fieldId == 2) {
                        extensionInt2 = c_2.A0(parcel, header);
                    } else if (fieldId != 3) {
                        c_2.J0(parcel, header);
                    } else {
                        extensionBundle = c_2.B(parcel, header);
                    }
                }
                c_2.W(parcel, extensionEnd);
                // Constructor arguments follow field ids 1, 2 and 3.
                return new GoogleSignInOptionsExtensionParcelable(extensionInt1, extensionInt2, extensionBundle);
            case 24:
                // Twelve fields with ids 1 to 12. Each local's name carries its field id, so
                // accountString7 holds field 7.
                int accountEnd = c_2.X0(parcel);
                String accountString2 = null;
                String accountString3 = null;
                String accountString4 = null;
                String accountString5 = null;
                Uri accountUri = null;
                String accountString7 = null;
                String accountString9 = null;
                ArrayList accountScopes = null;
                String accountString11 = null;
                String accountString12 = null;
                int accountInt1 = 0;
                long accountLong8 = 0;
                while (parcel.dataPosition() < accountEnd) {
                    int header = parcel.readInt();
                    // The char labels '\b', '\t', '\n' and '\f' are simply ids 8, 9, 10 and 12
                    // written as character literals.
                    switch ((char) header) {
                        case 1:
                            accountInt1 = c_2.A0(parcel, header);
                            break;
                        case 2:
                            accountString2 = c_2.H(parcel, header);
                            break;
                        case 3:
                            accountString3 = c_2.H(parcel, header);
                            break;
                        case 4:
                            accountString4 = c_2.H(parcel, header);
                            break;
                        case 5:
                            accountString5 = c_2.H(parcel, header);
                            break;
                        case 6:
                            // The Uri and the Scope list are read by handing their classes'
                            // CREATOR objects to c_2, so nested objects are built by those
                            // creators.
                            accountUri = (Uri) c_2.G(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            accountString7 = c_2.H(parcel, header);
                            break;
                        case '\b':
                            accountLong8 = c_2.B0(parcel, header);
                            break;
                        case '\t':
                            accountString9 = c_2.H(parcel, header);
                            break;
                        case '\n':
                            accountScopes = c_2.L(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            accountString11 = c_2.H(parcel, header);
                            break;
                        case '\f':
                            accountString12 = c_2.H(parcel, header);
                            break;
                        default:
                            c_2.J0(parcel, header);
                            break;
                    }
                }
                c_2.W(parcel, accountEnd);
                // Arguments are passed strictly in field-id order 1 to 12. Any field absent from
                // the parcel reaches the constructor as null or 0.
                return new GoogleSignInAccount(accountInt1, accountString2, accountString3, accountString4, accountString5, accountUri, accountString7, accountLong8, accountString9, accountScopes, accountString11, accountString12);
            case 25:
                // Ten fields with ids 1 to 10. Field 9 is a list of extension objects read through
                // GoogleSignInOptionsExtensionParcelable.CREATOR.
                int optionsEnd = c_2.X0(parcel);
                ArrayList extensions = null;
                ArrayList optionsScopes = null;
                Account account = null;
                String optionsString7 = null;
                String optionsString8 = null;
                String optionsString10 = null;
                boolean optionsBoolean4 = false;
                boolean optionsBoolean5 = false;
                boolean optionsBoolean6 = false;
                int optionsInt1 = 0;
                while (parcel.dataPosition() < optionsEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            optionsInt1 = c_2.A0(parcel, header);
                            break;
                        case 2:
                            // Field 2 holds Scope objects read with Scope.CREATOR, the same
                            // element creator used for the account's field 10.
                            optionsScopes = c_2.L(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) c_2.G(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            // Fields 4, 5 and 6 are booleans; each stays false if it never
                            // appears.
                            optionsBoolean4 = c_2.v0(parcel, header);
                            break;
                        case 5:
                            optionsBoolean5 = c_2.v0(parcel, header);
                            break;
                        case 6:
                            optionsBoolean6 = c_2.v0(parcel, header);
                            break;
                        case 7:
                            optionsString7 = c_2.H(parcel, header);
                            break;
                        case '\b':
                            optionsString8 = c_2.H(parcel, header);
                            break;
                        case '\t':
                            extensions = c_2.L(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            optionsString10 = c_2.H(parcel, header);
                            break;
                        default:
                            c_2.J0(parcel, header);
                            break;
                    }
                }
                c_2.W(parcel, optionsEnd);
                Parcelable.Creator creator = GoogleSignInOptions.CREATOR;
                // The extension list becomes a map keyed by each extension's b field. HashMap.put
                // keeps the later extension when two share a key, and without field 9 the map is
                // empty rather than null.
                HashMap extensionMap = new HashMap();
                if (extensions != null) {
                    Iterator it = extensions.iterator();
                    while (it.hasNext()) {
                        GoogleSignInOptionsExtensionParcelable extension = (GoogleSignInOptionsExtensionParcelable) it.next();
                        extensionMap.put(extension.b, extension);
                    }
                }
                // Arguments follow ids 1 to 8, then the map built from field 9, then field 10.
                return new GoogleSignInOptions(optionsInt1, optionsScopes, account, optionsBoolean4, optionsBoolean5, optionsBoolean6, optionsString7, optionsString8, extensionMap, optionsString10);
            case 26:
                // Field ids 2 to 7 are handled. There is no case for id 1, so such a field goes to
                // the default branch like any unknown id.
                int castEnd = c_2.X0(parcel);
                String castString2 = null;
                String castString3 = null;
                IBinder castBinder = null;
                NotificationOptions notificationOptions = null;
                boolean castBoolean6 = false;
                boolean castBoolean7 = false;
                while (parcel.dataPosition() < castEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            castString2 = c_2.H(parcel, header);
                            break;
                        case 3:
                            castString3 = c_2.H(parcel, header);
                            break;
                        case 4:
                            castBinder = c_2.z0(parcel, header);
                            break;
                        case 5:
                            // Field 5 is a nested NotificationOptions, built through that class's
                            // CREATOR.
                            notificationOptions = (NotificationOptions) c_2.G(parcel, header, NotificationOptions.CREATOR);
                            break;
                        case 6:
                            castBoolean6 = c_2.v0(parcel, header);
                            break;
                        case 7:
                            castBoolean7 = c_2.v0(parcel, header);
                            break;
                        default:
                            c_2.J0(parcel, header);
                            break;
                    }
                }
                c_2.W(parcel, castEnd);
                // Arguments follow ids 2 to 7. Any id missing from the parcel reaches the
                // constructor as null or false.
                return new CastMediaOptions(castString2, castString3, castBinder, notificationOptions, castBoolean6, castBoolean7);
            case 27:
                // Thirty-four fields with ids 2 to 35: a list, an int array, a long and a string
                // for ids 2 to 5, 27 ints for ids 6 to 32, an IBinder for 33 and two booleans for
                // 34 and 35.
                int notificationEnd = c_2.X0(parcel);
                ArrayList notificationList = null;
                int[] notificationIntArray = null;
                String notificationString5 = null;
                IBinder notificationBinder = null;
                long notificationLong4 = 0;
                int notificationInt6 = 0;
                int notificationInt7 = 0;
                int notificationInt8 = 0;
                int notificationInt9 = 0;
                int notificationInt10 = 0;
                int notificationInt11 = 0;
                int notificationInt12 = 0;
                int notificationInt13 = 0;
                int notificationInt14 = 0;
                int notificationInt15 = 0;
                int notificationInt16 = 0;
                int notificationInt17 = 0;
                int notificationInt18 = 0;
                int notificationInt19 = 0;
                int notificationInt20 = 0;
                int notificationInt21 = 0;
                int notificationInt22 = 0;
                int notificationInt23 = 0;
                int notificationInt24 = 0;
                int notificationInt25 = 0;
                int notificationInt26 = 0;
                int notificationInt27 = 0;
                int notificationInt28 = 0;
                int notificationInt29 = 0;
                int notificationInt30 = 0;
                int notificationInt31 = 0;
                int notificationInt32 = 0;
                boolean notificationBoolean34 = false;
                boolean notificationBoolean35 = false;
                while (parcel.dataPosition() < notificationEnd) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            notificationList = c_2.J(parcel, header);
                            break;
                        case 3:
                            notificationIntArray = c_2.D(parcel, header);
                            break;
                        case 4:
                            notificationLong4 = c_2.B0(parcel, header);
                            break;
                        case 5:
                            notificationString5 = c_2.H(parcel, header);
                            break;
                        case 6:
                            notificationInt6 = c_2.A0(parcel, header);
                            break;
                        case 7:
                            notificationInt7 = c_2.A0(parcel, header);
                            break;
                        case '\b':
                            notificationInt8 = c_2.A0(parcel, header);
                            break;
                        case '\t':
                            notificationInt9 = c_2.A0(parcel, header);
                            break;
                        case '\n':
                            notificationInt10 = c_2.A0(parcel, header);
                            break;
                        case 11:
                            notificationInt11 = c_2.A0(parcel, header);
                            break;
                        case '\f':
                            notificationInt12 = c_2.A0(parcel, header);
                            break;
                        case '\r':
                            notificationInt13 = c_2.A0(parcel, header);
                            break;
                        case 14:
                            notificationInt14 = c_2.A0(parcel, header);
                            break;
                        case 15:
                            notificationInt15 = c_2.A0(parcel, header);
                            break;
                        case 16:
                            notificationInt16 = c_2.A0(parcel, header);
                            break;
                        case 17:
                            notificationInt17 = c_2.A0(parcel, header);
                            break;
                        case 18:
                            notificationInt18 = c_2.A0(parcel, header);
                            break;
                        case 19:
                            notificationInt19 = c_2.A0(parcel, header);
                            break;
                        case 20:
                            notificationInt20 = c_2.A0(parcel, header);
                            break;
                        case 21:
                            notificationInt21 = c_2.A0(parcel, header);
                            break;
                        case 22:
                            notificationInt22 = c_2.A0(parcel, header);
                            break;
                        case 23:
                            notificationInt23 = c_2.A0(parcel, header);
                            break;
                        case 24:
                            notificationInt24 = c_2.A0(parcel, header);
                            break;
                        case 25:
                            notificationInt25 = c_2.A0(parcel, header);
                            break;
                        case 26:
                            notificationInt26 = c_2.A0(parcel, header);
                            break;
                        case 27:
                            notificationInt27 = c_2.A0(parcel, header);
                            break;
                        case 28:
                            notificationInt28 = c_2.A0(parcel, header);
                            break;
                        case 29:
                            notificationInt29 = c_2.A0(parcel, header);
                            break;
                        case 30:
                            notificationInt30 = c_2.A0(parcel, header);
                            break;
                        case 31:
                            notificationInt31 = c_2.A0(parcel, header);
                            break;
                        // The char literals ' ', '!', '"' and '#' are ids 32, 33, 34 and 35.
                        case ' ':
                            notificationInt32 = c_2.A0(parcel, header);
                            break;
                        case '!':
                            notificationBinder = c_2.z0(parcel, header);
                            break;
                        case '"':
                            notificationBoolean34 = c_2.v0(parcel, header);
                            break;
                        case '#':
                            notificationBoolean35 = c_2.v0(parcel, header);
                            break;
                        default:
                            c_2.J0(parcel, header);
                            break;
                    }
                }
                c_2.W(parcel, notificationEnd);
                // All 34 values are passed in field-id order, with the IBinder from id 33 after
                // the ints. Reordering arguments would silently swap same-typed values, since most
                // of them are ints.
                return new NotificationOptions(notificationList, notificationIntArray, notificationLong4, notificationString5, notificationInt6, notificationInt7, notificationInt8, notificationInt9, notificationInt10, notificationInt11, notificationInt12, notificationInt13, notificationInt14, notificationInt15, notificationInt16, notificationInt17, notificationInt18, notificationInt19, notificationInt20, notificationInt21, notificationInt22, notificationInt23, notificationInt24, notificationInt25, notificationInt26, notificationInt27, notificationInt28, notificationInt29, notificationInt30, notificationInt31, notificationInt32, notificationBinder, notificationBoolean34, notificationBoolean35);
            case 28:
                // Three int fields with ids 2, 3 and 4. The chain tests 2, then 3, sends every id
                // other than 4 to c_2.J0, and only then handles 4.
                int hintsEnd = c_2.X0(parcel);
                int hintsInt4 = 0;
                int hintsInt3 = 0;
                int hintsInt2 = 0;
                while (parcel.dataPosition() < hintsEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        hintsInt2 = c_2.A0(parcel, header);
                    } else if (fieldId == 3) {
                        hintsInt3 = c_2.A0(parcel, header);
                    } else if (fieldId != 4) {
                        c_2.J0(parcel, header);
                    } else {
                        hintsInt4 = c_2.A0(parcel, header);
                    }
                }
                c_2.W(parcel, hintsEnd);
                // The constructor receives the fields in id order 2, 3, 4, not the order the
                // locals were declared in.
                return new ImageHints(hintsInt2, hintsInt3, hintsInt4);
            // Any code outside 0 to 28 lands here. A creator built with, say, 29 or -1 reads a
            // NotificationAction from field 2 (string), field 3 (int) and field 4 (string).
            default:
                int actionEnd = c_2.X0(parcel);
                String actionString2 = null;
                String actionString4 = null;
                int actionInt3 = 0;
                while (parcel.dataPosition() < actionEnd) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        actionString2 = c_2.H(parcel, header);
                    } else if (fieldId == 3) {
                        actionInt3 = c_2.A0(parcel, header);
                    } else if (fieldId != 4) {
                        c_2.J0(parcel, header);
                    } else {
                        actionString4 = c_2.H(parcel, header);
                    }
                }
                c_2.W(parcel, actionEnd);
                // Arguments in field order 2, 3, 4; a missing field is passed as null or 0.
                return new NotificationAction(actionString2, actionInt3, actionString4);
        }
    }

    /**
     * Allocates an array whose runtime element type is the class createFromParcel produces for the
     * same code. A mismatch would surface as ArrayStoreException or ClassCastException wherever
     * results are stored or the array is cast. A negative length throws
     * NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (type) {
            case 0:
                return new MediaBrowserCompat$MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new ResultReceiver[i];
            case 5:
                return new ComplicationData[i];
            case 6:
                return new ComplicationProviderInfo[i];
            case 7:
                return new ComplicationText[i];
            case 8:
                return new ComplicationTextTemplate[i];
            case 9:
                return new TimeDifferenceText[i];
            case 10:
                return new TimeFormatText[i];
            // Cases 11 and 12 allocate builder arrays because those branches return builder
            // objects, not built ones.
            case 11:
                return new ComplicationStyle$Builder[i];
            case 12:
                return new AcceptDenyDialogFragment$Builder[i];
            case 13:
                return new WatchFaceStyle[i];
            case 14:
                return new ContentDescriptionLabel[i];
            case 15:
                return new A3LCurrentLocationRequest[i];
            case 16:
                return new A3LLastLocationRequest[i];
            case 17:
                return new A3LLocationAvailability[i];
            case 18:
                return new A3LLocationRequest[i];
            case 19:
                return new A3LLocationSettingsRequest[i];
            case 20:
                return new A3LLocationSettingsResult[i];
            case 21:
                return new A3LLocationSettingsStates[i];
            case 22:
                return new ActivityWithState$State[i];
            case 23:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 24:
                return new GoogleSignInAccount[i];
            case 25:
                return new GoogleSignInOptions[i];
            case 26:
                return new CastMediaOptions[i];
            case 27:
                return new NotificationOptions[i];
            case 28:
                return new ImageHints[i];
            // Matches the catch-all in createFromParcel, so codes outside 0 to 28 allocate
            // NotificationAction arrays.
            default:
                return new NotificationAction[i];
        }
    }
}
