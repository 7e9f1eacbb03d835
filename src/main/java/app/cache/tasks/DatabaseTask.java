package app.cache.tasks;


import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.RoomDownloadStore;

import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching.EntityPersister;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.android.gms.common.wrappers.a_2;
/* measurement library internals, see the note at kind 7
import com.google.android.gms.internal.measurement.pa;
import com.google.android.gms.measurement.internal.a5_2;
import com.google.android.gms.measurement.internal.d6_2;
import com.google.android.gms.measurement.internal.d7_2;
import com.google.android.gms.measurement.internal.e4_2;
import com.google.android.gms.measurement.internal.j_2;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.z3_2;
import com.google.android.gms.measurement.internal.zzmh;
*/
import com.google.android.gms.measurement.internal.zzo;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one of several database or preference operations, selected by {@code kind}.
 */
public final class DatabaseTask<T> implements Callable<T> {
    /**
     * The meaning of first, second and third depends on kind; each branch of call() and
     * writeToDatabase() casts them to the types it expects.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DatabaseTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Places the preferences, key and default value in the fields that kinds 3 to 6 read: second,
     * third and first.
     */
    public DatabaseTask(SharedPreferences preferences, String key, Object defaultValue, int kind) {
        this.kind = kind;
        this.second = preferences;
        this.third = key;
        this.first = defaultValue;
    }

    @Override
    public T call() throws SQLException {
        // Kinds 0 and 1 both go through writeToDatabase(), which branches on kind again. Kind 0
        // persists entities and kind 1 inserts a value row.
        switch (kind) {
            case 0:
                writeToDatabase();
                return null;
            case 1:
                writeToDatabase();
                return null;
            case 2:
            {
                // A child span is opened only while a Sentry span is active; otherwise every span
                // call below is skipped.
                ISpan span = Sentry.getSpan();
                ISpan childSpan = null;
                if (span != null) {
                    childSpan = span.startChild("db.sql.room",
                      "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
                }
                final RoomDownloadStore dao = (RoomDownloadStore)this.first;
                // The update statement binds second to placeholder 1 and third to placeholder 2,
                // so swapping the arguments changes which rows are updated.
                final SupportSQLiteStatement _stmt = dao.updateRestrictionsStatement.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, (String)this.second);
                _argIndex = 2;
                _stmt.bindString(_argIndex, (String)this.third);
                // The update runs in its own transaction. If setTransactionSuccessful() is not
                // reached, endTransaction() rolls it back.
                dao.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ((RoomDownloadStore)this.first).database.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                }
                catch(Exception e) {
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                        childSpan.setThrowable(e);
                    }
                    // The failure is recorded on the span and then rethrown unchanged, so callers
                    // still see the exception.
                    throw e;
                }
                finally {
                    dao.database.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
                dao.updateRestrictionsStatement.release(_stmt);
                // Returns Unit.INSTANCE rather than null, so a Kotlin caller expecting Unit gets a
                // real value.
                return (T)Unit.INSTANCE;
            }
            case 3:
                // Kinds 3 to 6 unbox first as the default value, so first must be the matching
                // boxed type and must not be null.
                return (T) Boolean.valueOf(((SharedPreferences) this.second).getBoolean(
                      (String) this.third, (boolean) ((Boolean) this.first)));
            case 4:
                return (T) Integer.valueOf(((SharedPreferences) this.second).getInt(
                      (String) this.third, (int) ((Integer) this.first)));
            case 5:
                return (T) Long.valueOf(((SharedPreferences) this.second).getLong(
                      (String) this.third, (long) ((Long) this.first)));
            case 6:
                return (T) ((SharedPreferences) this.second).getString((String) this.third,
                      (String) this.first);
            case 7:
                // Kind 7 never returns a value; it always ends by throwing IllegalStateException.
                // (R8 merged the measurement library's own service calls into this task: kind 7 and the default, with their two helpers below. Their types are that library's obfuscated internals, so they stay here as text only.)
/*
                return rejectClientCall((a5_2) this.first);
            // Every other kind, including negative values and values above 7, reaches
            // queryTriggerUris().
            default:
                return queryTriggerUris((a5_2) this.first, (zzo) this.second, (Bundle) this.third);
*/
            default:
                throw new IllegalStateException("Unexpected database task kind " + kind);
        }
    }

    public final void writeToDatabase() throws SQLException {
        switch (kind) {
            case 0:
                // Kind 0 expects second to be an Iterable of PolyEntity and third to be an
                // EntityPersister. Each entity gets its access time stamped just before it is
                // persisted.
                for (PolyEntity entity : (Iterable<PolyEntity>) second) {
                    entity.setAccessTimestamp(System.currentTimeMillis());
                    EntityPersister persister = (EntityPersister) third;
                    // Entities with a dedicated persister use it, all others go to the default one.
                    persister.store(entity);
                }
                return;
            default:
                ((ProductCache) first).getHelper().getDao(ProductShort_OLD.class)
                      .executeRaw("INSERT INTO value(id,value) values(?,?)",
                            ((Enum) second).toString(), third.toString());
                return;
        }
    }

    /**
     * Always throws IllegalStateException after the calls on the service.
     */
/* measurement library internals (kind 7 / default), see the note at kind 7
    private T rejectClientCall(a5_2 service) {
        service.i.S();
        d6_2 worker = service.i.h;
        d7_2.q(worker);
        worker.B();
        throw new IllegalStateException("Unexpected call on client side");
    }
*/

    /**
     * Prunes stored trigger URIs for the app and then returns every remaining row ordered by
     * rowid. Returns an empty list when the check fails or the app id is null.
     */
/* measurement library internals (kind 7 / default), see the note at kind 7
    private T queryTriggerUris(a5_2 service, zzo appInfo, Bundle extras) {
        service.i.S();
        d7_2 owner = service.i;
        owner.d().B();
        pa.a();
        if (owner.M().L(appInfo.a, t_2.E0)) {
            String appId = appInfo.a;
            if (appId != null) {
                if (extras != null) {
                    int[] sources = extras.getIntArray("uriSources");
                    long[] timestamps = extras.getLongArray("uriTimestamps");
                    if (sources != null) {
                        // Each source is paired with the timestamp at the same index, so the
                        // arrays must be the same length. A mismatch logs an error and skips
                        // pruning, but the query below still runs.
                        if (timestamps != null && timestamps.length == sources.length) {
                            for (int index = 0; index < sources.length; index++) {
                                j_2 storage = owner.c;
                                d7_2.q(storage);
                                int source = sources[index];
                                long ts = timestamps[index];
                                a_2.B(appId);
                                storage.B();
                                storage.F();

                                // A failure while pruning one pair is logged and the loop moves on
                                // to the next pair.
                                try {
                                    // For example, source 2 with timestamp 1000 deletes this app's
                                    // rows for source 2 whose timestamp_millis is 1000 or less.
                                    int deleted = storage.I().delete("trigger_uris", "app_id=? and source=? and timestamp_millis<=?", new String[]{appId, String.valueOf(source), String.valueOf(ts)});
                                    storage.e().n.d("Pruned " + deleted + " trigger URIs. appId, source, timestamp", appId, source, ts);
                                } catch (SQLiteException e) {
                                    z3_2 logger = storage.e();
                                    e4_2 id = z3_2.F(appId);
                                    logger.f.c("Error pruning trigger URIs. appId", id, e);
                                }
                            }
                        } else {
                            owner.e().f.b("Uri sources and timestamps do not match");
                        }
                    }
                }

                j_2 storage = owner.c;
                d7_2.q(storage);
                a_2.B(appId);
                storage.B();
                storage.F();
                ArrayList triggers = new ArrayList();
                Cursor cursor = null;
                try {
                    cursor = storage.I().query("trigger_uris", new String[]{"trigger_uri", "timestamp_millis", "source"}, "app_id=?", new String[]{appId}, (String)null, (String)null, "rowid", (String)null);
                    if (cursor.moveToFirst()) {
                        do {
                            String uri = cursor.getString(0);
                            // A null trigger_uri is read as an empty string, so every returned
                            // entry has a non-null URI.
                            if (uri == null) {
                                uri = "";
                            }
                            long timestamp = cursor.getLong(1);
                            int source = cursor.getInt(2);
                            triggers.add(new zzmh(source, timestamp, uri));
                        } while (cursor.moveToNext());
                    }
                    return (T) triggers;
                } catch (SQLiteException e) {
                    storage.e().f.c("Error querying trigger uris. appId", z3_2.F(appId), e);
                    List empty = Collections.emptyList();
                    return (T) empty;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // This is a new mutable empty list, unlike the immutable one returned on a query error.
        List result = new ArrayList();
        return (T) result;
    }
*/
}
