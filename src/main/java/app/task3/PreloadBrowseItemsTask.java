/*
 * Fetches browse item root nodes for every loan format and expands them twice through ItemsMapper.
 * It then collects the scope ids the nodes name, loads the matching scope pages and requests every
 * product id listed on those pages. Entity lookups go through the EntityAccess cache manager with
 * source ANY. Product ids are gathered into a set and requested in batches of at most 100. Any
 * exception is logged and the task still finishes, keeping the initial failure result; only a full
 * pass stores a success result.
 */
package app.task3;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.analytics.ErrorCode;
import app.cache.store.EntityRepository;
import app.context.CommonUtils;
import app.log.AppLog;
import app.login5.AuthComponent;
import app.loan.model2.AppRuntimeException;
import app.result.ApiResult;
import app.task.KrakenTaskCallback;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.util.PageEntitySize;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class PreloadBrowseItemsTask extends DataTask {
   public final int pageSize;
   public ApiResult result;

   public PreloadBrowseItemsTask(KrakenTaskCallback callback) {
      super("UpdateAndPreloadStartsOfBrowseItems_EA", NetworkType2.WEB);
      Integer scopePageSize = PageEntitySize.get(BrowseItemScopePage.class);
      Intrinsics.checkNotNull(scopePageSize);
      // Derived from the entity size configured for scope pages; checkNotNull fails at once when
      // no size is registered for BrowseItemScopePage.
      this.pageSize = scopePageSize / 4;
      this.addCallback(callback);
      // Failure default that stays in place unless the whole preload completes.
      this.result = new ApiResult(ErrorCode.MISC, "EA broke", null, 4);
   }

   @Override
   public final ApiResult getResult() {
      return this.result;
   }

   @Override
   public final void setResult(ApiResult data) {
      Intrinsics.checkNotNullParameter(data, "<set-?>");
      this.result = data;
   }

   @Override
   public final Object accessWeb(AuthComponent component, InnerWebCallPerformer lease, kotlin.coroutines.Continuation continuation) {
      try {
         EntityAccess ea = EntityAccess.getInstance();
         AppLog.logInfo("Updating browse items and preloading products.");
         ProductShort_OLD.SelleVex[] formats =
               (ProductShort_OLD.SelleVex[]) SelleVexCatalog.loanFormats.toArray(new ProductShort_OLD.SelleVex[0]);
         ArrayList formatList = new ArrayList(Arrays.asList(formats));
         EntitySource source = EntitySource.ANY;
         EntityRepository cm = ea.cacheManager;
         com.google.common.collect.FluentIterable browseItemRoots = com.google.common.collect.FluentIterable.from(
               (Iterable) cm.getEntities(BrowseItemRootNode.class, formatList, source).entitiesById.values());
         ItemsMapper firstMapper = new ItemsMapper(ea, 0);
         // Guava transforms here are lazy; the mapping runs only when Lists.newArrayList below
         // consumes the chain.
         com.google.common.collect.FluentIterable firstMapped = browseItemRoots.transformAndConcat(node -> firstMapper.invoke(node));
         ItemsMapper secondMapper = new ItemsMapper(ea, 1);
         com.google.common.collect.FluentIterable secondMapped = firstMapped.transformAndConcat(node -> secondMapper.invoke(node));
         BrowseItemNodeScopeIdMapper nodeScopeIdMapper = BrowseItemNodeScopeIdMapper.INSTANCE;
         com.google.common.base.Function nodeScopeIdFunction = node -> nodeScopeIdMapper.invoke((BrowseItemNode) node);
         com.google.common.collect.FluentIterable scopeIds =
               com.google.common.collect.FluentIterable.from(com.google.common.collect.Iterables.transform(secondMapped, nodeScopeIdFunction));
         com.google.common.base.Predicate notNull = com.google.common.base.Predicates.notNull();
         Class scopePageClass = BrowseItemScopePage.class;
         // Nodes without a scope id map to null and are dropped before the scope page lookup.
         com.google.common.collect.FluentIterable nonNullScopeIds = com.google.common.collect.FluentIterable.from(com.google.common.collect.Iterables.filter(scopeIds, notNull));
         BrowseItemScopeIdMapper scopeIdMapper = BrowseItemScopeIdMapper.INSTANCE;
         com.google.common.base.Function scopeIdFunction = scopeId -> scopeIdMapper.invoke((Integer) scopeId);
         com.google.common.collect.FluentIterable scopePages = com.google.common.collect.FluentIterable.from((Iterable) cm.getEntities(scopePageClass,
               com.google.common.collect.Lists.newArrayList(
                     com.google.common.collect.Iterables.transform(nonNullScopeIds, scopeIdFunction)),
               source).entitiesById.values());
         // The first page of every scope names the products to preload.
         com.google.common.collect.ImmutableSet allBrowseItemStartCatalogIds =
               scopePages.transformAndConcat(page -> ((BrowseItemScopePage) page).getProductIds()).toSet();
         // The set has already removed duplicate product ids, so each id is requested once; for
         // example, 250 ids go out as batches of 100, 100 and 50.
         StringLinkedList linkedProductIds = new StringLinkedList();
         linkedProductIds.addAll(allBrowseItemStartCatalogIds);

         while(!linkedProductIds.isEmpty()) {
            LinkedList missingList = new LinkedList();

            // Takes up to 100 ids from the head of the queue and stops early when the queue
            // empties.
            for(int i = 0; i < 100 && !linkedProductIds.isEmpty(); ++i) {
               Object productId = linkedProductIds.remove();
               missingList.add(productId);
            }

            // Only the lookup matters here; its return value is discarded.
            cm.getEntities(ProductShort_OLD.class, missingList, EntitySource.ANY);
         }
      } catch (AppRuntimeException exception) {
         // A web access failure is logged as a message, and the task finishes with the failure
         // result still set.
         CommonUtils.logMessage("failed to access web service while loading missing products: ", exception.getMessage());
         return TaskStatus.FINISH_EXECUTION;
      } catch (Throwable throwable) {
         // Any other throwable is reported and also ends with FINISH_EXECUTION, so callers see the
         // failure only through result.
         AppLog.reportExceptionWithMessage("Exception while loading missing products", throwable);
         return TaskStatus.FINISH_EXECUTION;
      }

      this.result = new ApiResult(true, (String) null);
      return TaskStatus.FINISH_EXECUTION;
   }
}
