/*
 * Static helpers that split a WorkGenerationalId into its work-spec id and generation and pass
 * that pair to a SystemIdInfoDao, either to look up the matching SystemIdInfo or to remove it. c
 * and d only delegate to a and b.
 */
package androidx.work.impl.model;

import kotlin.jvm.internal.Intrinsics;

public abstract class a_2 {
    public static SystemIdInfo a(SystemIdInfoDao systemIdInfoDao, WorkGenerationalId workGenerationalId) {
        // A null id throws here, before the DAO is called.
        Intrinsics.checkNotNullParameter(workGenerationalId, "id");
        return systemIdInfoDao.getSystemIdInfo(workGenerationalId.getWorkSpecId(), workGenerationalId.getGeneration());
    }

    public static void b(SystemIdInfoDao systemIdInfoDao, WorkGenerationalId workGenerationalId) {
        Intrinsics.checkNotNullParameter(workGenerationalId, "id");
        systemIdInfoDao.removeSystemIdInfo(workGenerationalId.getWorkSpecId(), workGenerationalId.getGeneration());
    }

    public static SystemIdInfo c(SystemIdInfoDao systemIdInfoDao, WorkGenerationalId workGenerationalId) {
        return a(systemIdInfoDao, workGenerationalId);
    }

    public static void d(SystemIdInfoDao systemIdInfoDao, WorkGenerationalId workGenerationalId) {
        b(systemIdInfoDao, workGenerationalId);
    }
}
