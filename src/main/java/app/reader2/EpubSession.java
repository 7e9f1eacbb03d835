/*
 * Holds the state of one opened EPUB loan: the parsed publication, its container and content
 * server, the file name and path, and the local streaming server. prepareBook parses a loan's file
 * through PubBoxFactory, reading through a content server obtained for that media, and skips
 * parsing when the same loan is already loaded. Unless told otherwise, prepareBook then calls
 * startServer, which records client ids and builds a Server only when none exists or the running
 * one carries another id. The getters throw while their field is still null, so prepareBook must
 * succeed before getPublication, getPublicationPath and the like are used.
 */
package app.reader2;

import android.content.res.AssetManager;

import com.calvano.digital.library.mobile.android.readium2.libs.streamer.server.Server;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.google.android.gms.common.wrappers.PubBoxFactory;
import kotlin.jvm.internal.Intrinsics;

import app.context.AppContext;
import app.content.EpubContentOpener;
import app.content.decrypt.ContentServer;
import app.container.Container;
import app.sysavik.ContentServerProvider;
import app.epub.PublicationContainer;
import app.epub2.PubBox;
import app.log.AppLog;
import app.ui.switchmap.SettingsUpdateLambda;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.g0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpubSession {
   
   /**
    * Assigned only after PubBoxFactory returns a box; a non-null value together with a matching
    * loanId lets prepareBook skip parsing.
    */
   public PublicationContainer publication;
   
   public PubBox pubBox;
   
   public ContentServer container;
   
   public String publicationPath;
   
   public String publicationIdentifier;
   
   public String publicationFileName;
   
   /**
    * Stays null until startServer first builds one, and getServerPort then reports 0.
    */
   @Nullable
   public Server server;
   
   @Nullable
   public String productId;
   
   /**
    * Cleared to null when preparation fails, so a stale publication from an earlier book can never
    * match the next request's loan id and short-circuit prepareBook.
    */
   @Nullable
   public String loanId;
   
   @Nullable
   public Boolean prepared;

   /**
    * The loan's media the book was prepared from.
    */
   public PrintMedia printMedia;
   
   /**
    * Client ids added through addClient; startServer clears the list before it builds the first
    * server.
    */
   @NotNull
   public final ArrayList<String> clients = new ArrayList<String>();
   
   public final void addClient(@NotNull String id) {
      this.clients.add(id);
      AppLog.logVerboseWithTag("EpubContentProvider", "Add client for id " + id + ". Registered clients: " + this.clients.size());
   }
   
   public final Integer getServerPort() {
      return this.server != null ? this.server.getListeningPort() : Integer.valueOf(0);
   }
   
   /**
    * Returns true when the same loan is already loaded or parsing succeeds, and on either path it
    * starts the server unless ignoreServer is true; forceReload is only passed on to
    * PubBoxFactory.open.
    */
   public final boolean prepareBook(@NotNull PrintMedia book, boolean ignoreServer, boolean forceReload) {
      Intrinsics.checkNotNullParameter(book, "book");
      boolean success = true;
      // Equality is on the loan id, so the same product under a new loan is parsed again.
      if (this.publication != null && Intrinsics.areEqual(book.getLoanId(), this.loanId)) {
         AppLog.logVerboseWithTag("EpubContentProvider", "Book " + this.productId + " already prepared before");
      } else {
         PubBox box;
         AppLog.logVerboseWithTag("EpubContentProvider", "Prepare book " + book.getProductId());
         this.prepared = false;
         this.printMedia = book;
         this.productId = book.getProductId();
         this.loanId = book.getLoanId();
         String value = book.getProductId();
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         this.publicationFileName = value;
         // Directory plus "/" plus product id: a file-system path "/books" and product "123" give
         // "/books/123".
         value = book.getFileSystemPath() + "/" + this.getPublicationFileName();
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         this.publicationPath = value;
         // The content server must exist before the opener is built, since the opener reads
         // through it.
         this.container = ContentServerProvider.getContentServer(AppContext.requireContext(), book);
         EpubContentOpener opener = new EpubContentOpener(this.container);
         String filePath = book.getFileSystemPath() + "/" + this.getPublicationFileName();

         try {
            box = PubBoxFactory.open(opener, filePath, book.getProductId(), false, forceReload);
            // A null box counts as failure without a log entry, while an exception is logged.
            if (box != null) {
               this.pubBox = box;
               PublicationContainer loadedPublication = box.publication;
               Intrinsics.checkNotNullParameter(loadedPublication, "<set-?>");
               this.publication = loadedPublication;
               String identifier = this.getPublication().getMetadata().getIdentifier();
               // The exception thrown here is caught below, so a missing identifier ends as a
               // logged failure, although pubBox and publication have already been replaced.
               if (identifier == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("identifier");
                  throw null;
               }
               this.publicationIdentifier = identifier;
            } else {
               success = false;
            }
         } catch (Exception e) {
            AppLog.reportExceptionWithTag("EpubContentProvider", "Error parsing the publication " + book.getProductId(), e);
            success = false;
         }

         if (!success) {
            this.loanId = null;
         }
      }

      if (success && !ignoreServer) {
         this.startServer(book.getLoanId());
      }

      return success;
   }
   
   /**
    * No server: clients are cleared, the id added and a server built. Same id: the id is added and
    * the running server kept. Other id: the id is added, entries matched by the predicate built
    * from id are removed, and a new Server replaces the field.
    */
   public final void startServer(String id) {
      AppLog.logVerboseWithTag("EpubContentProvider", "Register client for id " + id);
      if (this.server == null) {
         AppLog.logVerboseWithTag("EpubContentProvider", "Server not yet initialized.");
         this.clients.clear();
         this.addClient(id);
      } else {
         this.addClient(id);
         
         String message;
         if (!Intrinsics.areEqual(this.server.getServerId(), id)) {
            message = "Server with OTHER id (" + this.server.getServerId() + ") than current requested id (" + id + ") is already running";
            AppLog.logVerboseWithTag("EpubContentProvider", message);
            CollectionsKt.removeAll(this.clients, (kotlin.jvm.functions.Function1) new SettingsUpdateLambda(id, 14));
         } else {
            message = "Server with same id (" + id + ") is already running";
            AppLog.logVerboseWithTag("EpubContentProvider", message);
            return;
         }
      }

      PublicationContainer current = this.getPublication();
      String path = this.getPublicationPath();
      PubBox box = this.pubBox;
      // pubBox is set only by a successful parse, so calling this before prepareBook throws here.
      if (box == null) {
         Intrinsics.throwUninitializedPropertyAccessException("pubBox");
         throw null;
      }
      Container boxContainer = box.container;
      AssetManager assets = AppContext.requireContext().getAssets();
      Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
      // The id passed here is what getServerId returns on later calls, deciding whether the server
      // is reused.
      this.server = new Server(current, path, boxContainer, assets, g0_2.isFixedLayout(this.getPublication()), id);
   }
   
   public final boolean isPublicationReady() {
      // publicationPath is assigned before parsing, so after a first prepareBook that failed this
      // reaches getPublication and throws.
      return this.publicationPath != null ? this.getPublication().isFixedLayout() : false;
   }
   
   /**
    * The publication is read by scrolling rather than in pages.
    */
   public final boolean isScrollMode() {
      return this.publication != null && this.publication.getScrollMode();
   }

   public final boolean isPublicationOpen() {
      return this.publication != null;
   }
   
   /**
    * Throws UninitializedPropertyAccessException while the field is null, as a Kotlin lateinit
    * property does; the three getters below work the same way for their fields.
    */
   @NotNull
   public final PublicationContainer getPublication() {
      PublicationContainer current;
      if (this.publication == null) {
         Intrinsics.throwUninitializedPropertyAccessException("publication");
         throw null;
      } else {
         current = this.publication;
      }

      return current;
   }
   
   @NotNull
   public final String getPublicationFileName() {
      String value;
      if (this.publicationFileName == null) {
         Intrinsics.throwUninitializedPropertyAccessException("publicationFileName");
         throw null;
      } else {
         value = this.publicationFileName;
      }

      return value;
   }
   
   @NotNull
   public final String getPublicationIdentifier() {
      String value;
      if (this.publicationIdentifier == null) {
         Intrinsics.throwUninitializedPropertyAccessException("publicationIdentifier");
         throw null;
      } else {
         value = this.publicationIdentifier;
      }

      return value;
   }
   
   @NotNull
   public final String getPublicationPath() {
      String value;
      if (this.publicationPath == null) {
         Intrinsics.throwUninitializedPropertyAccessException("publicationPath");
         throw null;
      } else {
         value = this.publicationPath;
      }

      return value;
   }
}
