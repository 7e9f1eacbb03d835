/*
 * Runs one banner read for BannerDaoImpl and maps the result. Variant 0 builds BannerItemEntity
 * rows, variant 1 collects the first column as strings, and any other variant returns a single
 * Integer count. Every path opens a Sentry child span only when a current span exists. Every path
 * also closes the cursor, finishes the span and releases the RoomSQLiteQuery on both success and
 * failure, so each instance serves a single call.
 */
package app.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.banner3.BannerItemEntity;
import app.banner3.BannerStyle;

import sysavik.AudioPlayerIntentFactory;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BannerQueryCallable implements Callable {

    // Selects which query this callable runs.
    public final int variant;
    /**
     * Supplies the database to query and the converters field used while mapping rows.
     */
    public final BannerDaoImpl dao;
    /**
     * Owned by this callable from construction on and released at the end of every run.
     */
    public final RoomSQLiteQuery query;

    public BannerQueryCallable(BannerDaoImpl bannerDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.variant = i;
        this.dao = bannerDaoImpl;
        this.query = roomSQLiteQuery;
    }

    /**
     * Reached from call for variants 0 and 1. Case 0 maps all eleven columns, and the default case
     * (variant 1) collects column 0 strings; both return a raw ArrayList.
     */
    public final ArrayList queryBanners() {
        int i = this.variant;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        BannerDaoImpl bannerDaoImpl = this.dao;
        switch (i) {
            case 0:
                ISpan parentSpan = Sentry.getSpan();
                // With no active span on this thread the span stays null, and every later span
                // call is skipped.
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.repository.BannerDao") : null;
                // The false argument asks DBUtil not to copy the cursor into memory, and null
                // means no cancellation signal at this level.
                Cursor query = DBUtil.query(bannerDaoImpl.database, roomSQLiteQuery, false, null);
                ArrayList arrayList;
                try {
                    try {
                        // Column indexes are resolved once before the loop; a missing column
                        // throws IllegalArgumentException before any row is read.
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "browseItemId");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "order");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "scopeId");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "type");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "style");
                        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "color");
                        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "imageUrl");
                        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "tagline");
                        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "targetBrowseItemId");
                        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "products");
                        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "formats");
                        // getCount presizes the list to the number of matching rows.
                        arrayList = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            String string = query.getString(columnIndexOrThrow);
                            // order is read with getInt and no NULL check, unlike the optional
                            // columns below.
                            int i2 = query.getInt(columnIndexOrThrow2);
                            String string2 = query.getString(columnIndexOrThrow3);
                            String string3 = query.getString(columnIndexOrThrow4);
                            // style is NULL-checked first because toBannerType rejects null.
                            // Unrecognised style text throws and aborts the whole read, not just
                            // that row.
                            BannerStyle bannerType = query.isNull(columnIndexOrThrow5) ? null : BannerDaoImpl.toBannerType(bannerDaoImpl, query.getString(columnIndexOrThrow5));
                            String string4 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                            String string5 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                            String string6 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                            String string7 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                            AudioPlayerIntentFactory audioPlayerIntentFactory = bannerDaoImpl.converters;
                            String string8 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                            audioPlayerIntentFactory.getClass();
                            List products = AudioPlayerIntentFactory.toList(string8);
                            // formats is read without the isNull check applied to products, and
                            // both strings go through the same static toList.
                            String string9 = query.getString(columnIndexOrThrow11);
                            arrayList.add(new BannerItemEntity(string, i2, string2, string3, bannerType, string4, string5, string6, string7, products, AudioPlayerIntentFactory.toList(string9)));
                        }
                    } catch (Exception e2) {
                        // Marks the span as an internal error and attaches the exception before
                        // rethrowing it to the outer handler, which does the cleanup.
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e2);
                        }
                        throw e2;
                    }
                } catch (Throwable th) {
                    // The outer catch sees both rethrown exceptions and Errors. It closes the
                    // cursor, finishes the span with whatever status was set, releases the query
                    // and rethrows.
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                // Success cleanup mirrors the failure path, except that finish(OK) records success
                // on the span.
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return arrayList;
            default:
                ISpan parentSpan2 = Sentry.getSpan();
                ISpan span2 = parentSpan2 != null ? parentSpan2.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.repository.BannerDao") : null;
                Cursor query2 = DBUtil.query(bannerDaoImpl.database, roomSQLiteQuery, false, null);
                ArrayList arrayList2;
                try {
                    try {
                        arrayList2 = new ArrayList(query2.getCount());
                        while (query2.moveToNext()) {
                            // Column 0 is the only column produced by the DISTINCT browseItemId
                            // query.
                            arrayList2.add(query2.getString(0));
                        }
                    } catch (Exception e4) {
                        if (span2 != null) {
                            span2.setStatus(SpanStatus.INTERNAL_ERROR);
                            span2.setThrowable(e4);
                        }
                        throw e4;
                    }
                } catch (Throwable th2) {
                    query2.close();
                    if (span2 != null) {
                        span2.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th2;
                }
                query2.close();
                if (span2 != null) {
                    span2.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return arrayList2;
        }
    }

    /**
     * Variants 0 and 1 delegate to queryBanners; any other value runs the count query inline with
     * the same span and cleanup pattern.
     */
    @Override
    public final Object call() {
        switch (variant) {
            case 0:
                return queryBanners();
            case 1:
                return queryBanners();
            default:
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.repository.BannerDao") : null;
                BannerDaoImpl bannerDaoImpl = this.dao;
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                Cursor query = DBUtil.query(bannerDaoImpl.database, roomSQLiteQuery, false, null);
                Integer count;
                try {
                    try {
                        // COUNT(*) yields exactly one row, so the fallback to 0 applies only if
                        // the cursor is unexpectedly empty.
                        count = Integer.valueOf(query.moveToFirst() ? query.getInt(0) : 0);
                    } catch (Exception e2) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e2);
                        }
                        throw e2;
                    }
                } catch (Throwable th) {
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return count;
        }
    }
}
