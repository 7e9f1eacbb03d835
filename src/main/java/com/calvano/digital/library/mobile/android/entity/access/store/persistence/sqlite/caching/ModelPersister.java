/*
 * Stores product models in one transaction each, choosing ProductDetail or ProductShort_OLD
 * handling by mode and passing itself to DatabaseTask2 with code 1 or 2. The two findOrCreate
 * methods give get-or-insert by name for genres and age categories, so repeated names reuse the
 * stored row.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import com.calvano.digital.library.mobile.android.entity.model.AgeCategory;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;

import app.cache.tasks.DatabaseTask2;
import app.log.AppLog;

import java.sql.SQLException;

public final class ModelPersister extends EntityCacheWriter
{

    // 0 persists ProductDetail entries, any other value ProductShort_OLD entries
    public final int mode;


    public ModelPersister(final int mode)
    {
        this.mode = mode;
    }


    @Override
    public final void process(final Object object)
    {
        // The cast must match mode; a mismatched object throws ClassCastException before any
        // transaction starts.
        switch (mode) {
            case 0: {
                final ProductDetail product = (ProductDetail)object;

                try {
                    TransactionManager.callInTransaction(helper.getHelper().getConnectionSource(), new DatabaseTask2(this, product, 1));
                }
                catch (SQLException sqle) {
                    AppLog.reportException(sqle);
                }
                break;
            }
            default: {
                final ProductShort_OLD product2 = (ProductShort_OLD)object;

                try {
                    TransactionManager.callInTransaction(helper.getHelper().getConnectionSource(), new DatabaseTask2(this, product2, 2));
                }
                catch (SQLException e) {
                    AppLog.reportException(e);
                }
                break;
            }
        }
    }


    /**
     * Queries for the first stored genre with the same name. When found, that row is returned and
     * the argument dropped; when not, the argument is persisted and returned. If the query throws,
     * it is reported and the argument comes back unpersisted. Two calls with separate "Fantasy"
     * objects both yield the row saved by the first.
     */
    public final GenreInfo findOrCreateGenre(final GenreInfo genre)
    {
        final Dao<GenreInfo, Integer> dao = this.helper.getDao2(GenreInfo.class);

        try {
            // SelectArg binds the name as a query parameter rather than placing it in the SQL
            // text, so names containing quotes still match.
            final SelectArg selectArg = new SelectArg();
            selectArg.setValue(genre.getName());

            final GenreInfo entry = dao.queryForFirst(dao.queryBuilder().where().eq("name", selectArg).prepare());

            if (entry == null)
            {
                this.helper.persist(genre);
            }
            else
            {
                return entry;
            }
        }
        catch (SQLException e) {
            AppLog.reportException(e);
        }

        return genre;
    }


    /**
     * Same get-or-insert by name as findOrCreateGenre, but any Exception, not only SQLException,
     * is reported and ends in returning the argument.
     */
    public final AgeCategory findOrCreateAgeCategory(final AgeCategory category)
    {
        final Dao<AgeCategory, Integer> dao = this.helper.getDao2(AgeCategory.class);
        try {
            final SelectArg selectArg = new SelectArg();
            selectArg.setValue(category.getName());

            final AgeCategory result = dao.queryForFirst(dao.queryBuilder().where().eq("name", selectArg).prepare());
            if (result == null) {
                this.helper.persist(category);
            }
            else {
                return result;
            }
        }
        catch (Exception e) {
            AppLog.reportException(e);
        }
        return category;
    }

}
