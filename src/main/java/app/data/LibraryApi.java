/*
 * Retrofit description of the library REST service: loans, content files, SSO tokens, library
 * search, user profile, legal texts, catalog, subscriptions, progress, wishlist and reporting.
 * JwsManager builds it with a base ending in rest/, so each relative path resolves under that
 * base, while methods taking a @Url parameter are sent to the URL the caller gives. Bodies and
 * responses go through the Gson converter set in JwsManager. Each method only returns a Call,
 * which sends nothing until it is executed or enqueued. Several paths are shared by more than one
 * method and differ only in verb, body or response type.
 */
package app.data;

import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.LoanOrReserveRequest;
import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.RenewRequest;
import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.geofencing.model.IpRestrictionResult;
import com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.model.BannerGroupRetro;
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryRetroModel;
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionListRetroModel;
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsRetroModel;
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryHits;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.AllProducts;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.CompleteRegistrationSessionToken;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentTranslation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentViewItemRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentViewReportResult;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DownloadableContentLocation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DynamicConfigurationRetrofit;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.FullDetails;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LegalText;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeDisplayNameData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeEmailData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeNewsletterData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePasswordData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePromotionData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.CompleteRegistrationRequestData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.SetBirthdateData;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PerformerDetails;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PrintMediaContentInformation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemListRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ProgressItemRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOKeys;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSORevokeRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOTokenRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.TrackContentInformation;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Unavailable;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.UserDetailsRetro;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.WishlistRetro;
import com.google.gson.JsonElement;

import data.SkipAuth;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LibraryApi {
    /**
     * The request object is serialized to JSON by the Gson converter, and the reply is parsed into
     * LoanInfo.
     */
    @POST("checkout")
    Call<LoanInfo> loanOrReserve(@Body LoanOrReserveRequest request);

    /**
     * PUT and DELETE share this loan path, so the verb alone decides between renew and cancel;
     * Retrofit URL-encodes loanId into the path segment.
     */
    @PUT("me/loans/{loanId}")
    Call<LoanInfo> renew(@Path("loanId") String loanId, @Body RenewRequest request);

    /**
     * With Call<Void> any response body is dropped, so success shows only in the status code.
     */
    @DELETE("me/loans/{loanId}")
    Call<Void> cancel(@Path("loanId") String loanId);

    @GET("me/loans")
    Call<MyLoans> getMyLoans();

    /**
     * page and pageSize are primitives and so are always sent, 0 included; a null selleVexName is
     * left out of the URL.
     */
    @GET("me/history")
    Call<List<LoanInfo>> getLoanHistory(@Query("selleVexName") String selleVexName, @Query("page") int page, @Query("pageSize") int pageSize);

    @SkipAuth
    @GET
    Call<List<SiteMessage>> siteMessages(@Url String siteBaseUrl);

    /**
     * This shares its path with getEBookInformation and only the parsed type differs. The
     * caller must pick the one that matches the loan's content.
     */
    @GET("me/content/information/{loanId}")
    Call<List<TrackContentInformation>> getAudioBookInformation(@Path("loanId") String loanId);

    @GET("me/content/information/{loanId}")
    Call<List<PrintMediaContentInformation>> getEBookInformation(@Path("loanId") String loanId);

    /**
     * Shares its path with putWishlistItem; only the verb differs.
     */
    @DELETE("me/wishlist/{productId}")
    Call<Void> deleteWishlistItem(@Path("productId") String productId);

    /**
     * Reads one product's progress, while getProgressItems reads the whole list.
     */
    @GET("me/progress/{productId}")
    Call<ProgressItemRetro> getProgressItem(@Path("productId") String productId);

    /**
     * The loan and file ids go in the path; any processing query given as null is left out of the
     * URL, not sent empty.
     */
    @GET("me/content/location/{loanId}/{fileId}")
    Call<DownloadableContentLocation> getContentLocation(@Path("loanId") String loanId, @Path("fileId") String fileId, @Query("distributionProcessing") String distributionProcessing, @Query("processor") String processor, @Query("processorVersion") String processorVersion);

    /**
     * Same path shape and processing queries as getContentLocation, plus the file and language
     * queries; fileId sits in the path and file in the query.
     */
    @GET("me/content/translation/{loanId}/{fileId}")
    Call<ContentTranslation> getContentTranslation(@Path("loanId") String loanId, @Path("fileId") String fileId, @Query("distributionProcessing") String distributionProcessing, @Query("processor") String processor, @Query("processorVersion") String processorVersion, @Query("file") String file, @Query("language") String language);

    /**
     * The X-Accept header is added to this request alone, and the keys are fetched from the
     * caller's URL.
     */
    @SkipAuth
    @GET
    @Headers({"X-Accept: application/json"})
    Call<SSOKeys> getSsoKeys(@Url String siteBaseUrl);

    @SkipAuth
    @FormUrlEncoded
    @POST
    @Headers({"X-Accept: application/json", "X-Content-Type: application/x-www-form-urlencoded"})
    Call<SSOTokenRetro> requestToken(@Url String siteBaseUrl, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("redirect_uri") String redirectUri, @Field("code") String code, @Field("code_verifier") String codeVerifier);

    /**
     * Refresh-token exchange posts the grant type and refresh token as form fields to the caller's
     * URL and parses a new SSOTokenRetro.
     */
    @SkipAuth
    @FormUrlEncoded
    @POST
    @Headers({"X-Accept: application/json", "X-Content-Type: application/x-www-form-urlencoded"})
    Call<SSOTokenRetro> getSsoToken(@Url String siteBaseUrl, @Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    /**
     * Posts the token and its type as form fields to the caller's URL.
     */
    @SkipAuth
    @FormUrlEncoded
    @POST
    @Headers({"X-Accept: application/json", "X-Content-Type: application/x-www-form-urlencoded"})
    Call<SSORevokeRetro> revokeToken(@Url String siteBaseUrl, @Field("token") String token, @Field("token_type") String tokenType);

    /**
     * deviceType=Android is fixed in the path string, so each call carries it without a parameter.
     */
    @GET("libraryCustomization?deviceType=Android")
    Call<Customization> getCustomization();

    /**
     * The query text goes in q, URL-encoded by Retrofit and added after the fixed deviceType.
     */
    @SkipAuth
    @GET("libraries/search?deviceType=Android")
    Call<LibraryHits> searchLibraries(@Query("q") String query);

    /**
     * siteId fills the path ahead of the fixed query, so siteId 7 gives
     * libraries/7?deviceType=Android.
     */
    @SkipAuth
    @GET("libraries/{siteId}?deviceType=Android")
    Call<LibraryList.Site> getLibrary(@Path("siteId") String siteId);

    @GET("site/updates")
    Call<List<LoginInformation.Updatable>> getUpdates();

    /**
     * Login details go as a JSON body; the reply is parsed into LoginInformation.
     */
    @SkipAuth
    @POST("login")
    Call<LoginInformation> getLogin(@Body LoginDetailsPassword loginDetails);

    /**
     * Registration data goes with PUT, while changePassword below uses POST.
     */
    @PUT("completeRegistration")
    Call<CompleteRegistrationSessionToken> completeRegistration(@Body CompleteRegistrationRequestData registrationData);

    @POST("changePassword")
    Call<Void> changePassword(@Body ChangePasswordData passwordData);

    /**
     * Five methods PUT to the same user path and differ only in body class, so the class passed
     * decides which fields the request carries.
     */
    @PUT("user")
    Call<Void> changeDisplayName(@Body ChangeDisplayNameData nameData);

    @PUT("user")
    Call<Void> changeEmail(@Body ChangeEmailData emailData);

    @PUT("user")
    Call<Void> setBirthdate(@Body SetBirthdateData birthdateData);

    @PUT("user")
    Call<Void> changeNewsletter(@Body ChangeNewsletterData newsletterData);

    @PUT("user")
    Call<Void> changePromotion(@Body ChangePromotionData promotionData);

    /**
     * The GET on the user path reads the details that the PUT calls above change.
     */
    @GET("user")
    Call<UserDetailsRetro> getUserDetails();

    @GET("configuration")
    Call<List<DynamicConfigurationRetrofit>> getDynamicConfiguration();

    /**
     * The three legal texts share the LegalText type and differ only by path.
     */
    @GET("legal/privacyPolicy")
    Call<LegalText> getPrivacyPolicy();

    @GET("legal/termsAndConditions")
    Call<LegalText> getTermsAndConditions();

    @GET("legal/copyrightMatters")
    Call<LegalText> getCopyrightMatters();

    /**
     * ids goes as a single query value, so several ids must be joined into one string before the
     * call.
     */
    @GET("product/fullDetails")
    Call<List<FullDetails>> getFullDetails(@Query("ids") String ids);

    @GET("product/shortDetails")
    Call<List<Availability>> getAvailabilities(@Query("ids") String ids);

    /**
     * This uses the same endpoint as getAvailabilities, but the response is kept in the raw type
     * instead of mapped models.
     */
    @GET("product/shortDetails")
    Call<JsonElement> getShortDetailsRaw(@Query("ids") String ids);

    /**
     * Each map entry becomes one query parameter, and Retrofit throws IllegalArgumentException on
     * a null key or value.
     */
    @GET("search")
    Call<SearchResultPage> searchProducts(@QueryMap Map<String, String> queryParams);

    /**
     * parentId is typed Comparable, and its string form goes into the path; parentType author,
     * parentId 12 and childrenSelleVex books give author/12/moreFrom/books.
     */
    @GET("{parentType}/{parentId}/moreFrom/{childrenSelleVex}")
    Call<MoreFromPage> getMoreFromPage(@Path("parentType") String parentType, @Path("parentId") Comparable parentId, @Path("childrenSelleVex") String childrenSelleVex, @Query("offset") int offset, @Query("limit") int limit, @Query("seed") int seed);

    /**
     * Same path as getMoreFromPage, but it sends type and format in place of seed and parses into
     * RetrofitMoreFromPage.
     */
    @GET("{parentType}/{parentId}/moreFrom/{childrenSelleVex}")
    Call<RetrofitMoreFromPage> moreFromIds(@Path("parentType") String parentType, @Path("parentId") Comparable parentId, @Path("childrenSelleVex") String childrenSelleVex, @Query("offset") int offset, @Query("limit") int limit, @Query("type") String type, @Query("format") String format);

    /**
     * scopeId, the two booleans and the paging values are primitives, so every one is always sent,
     * false and 0 included.
     */
    @GET("browseItem/{scopeId}")
    Call<BrowseItemScopePage> browseItem(@Path("scopeId") int scopeId, @Query("format") String format, @Query("useScopeId") boolean useScopeId, @Query("availableOnly") boolean availableOnly, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Without a scopeId the path answers with the list of root nodes.
     */
    @GET("browseItem")
    Call<List<BrowseItemRootNode>> getBrowseRootNodes();

    /**
     * browseItemId is a String here, while browseItem takes an int scopeId; results are paged by
     * offset and limit.
     */
    @GET("bannerGroup/{browseItemId}")
    Call<BannerGroupRetro> getBannerGroup(@Path("browseItemId") String browseItemId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("me/subscriptions")
    Call<SubscriptionListRetroModel> getSubscriptions();

    /**
     * This is the same PUT path as addSubscription, but it carries the settings body.
     */
    @PUT("me/subscriptions/{rootProductId}")
    Call<SubscriptionEntryRetroModel> modifySubscription(@Path("rootProductId") String rootProductId, @Body SubscriptionSettingsRetroModel settings);

    @DELETE("me/subscriptions/{rootProductId}")
    Call<Void> deleteSubscription(@Path("rootProductId") String rootProductId);

    @PUT("me/subscriptions/{rootProductId}")
    Call<SubscriptionEntryRetroModel> addSubscription(@Path("rootProductId") String rootProductId);

    /**
     * Issue ids arrive as plain strings, one page at a time.
     */
    @GET("product/{rootProductId}/issues/ids")
    Call<List<String>> getIssueIds(@Path("rootProductId") String rootProductId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("me/progress")
    Call<ProgressItemListRetro> getProgressItems();

    /**
     * This sends one item, while putProgressItems sends the whole list to the collection path.
     */
    @PUT("me/progress/{productId}")
    Call<Void> putProgressItem(@Path("productId") String productId, @Body ProgressItemRetro progress);

    @PUT("me/progress")
    Call<Void> putProgressItems(@Body ProgressItemListRetro progressList);

    @GET("me/wishlist")
    Call<WishlistRetro> getWishlist();

    /**
     * Replaces the whole wishlist in one PUT, while getWishlist reads it back.
     */
    @PUT("me/wishlist")
    Call<Void> putWishlist(@Body WishlistRetro wishlist);

    /**
     * This updates one entry, while putWishlist sends the whole wishlist.
     */
    @PUT("me/wishlist/{productId}")
    Call<Void> putWishlistItem(@Path("productId") String productId, @Body WishlistRetro.WishlistEntryRetro entry);

    @GET("products/unavailable")
    Call<Unavailable> getUnavailableProducts();

    /**
     * lastRun is a boxed Long, so null drops the since query, while a value goes out in decimal
     * form.
     */
    @GET("product/modified/{siteId}")
    Call<ProductModificationUpdate> getProductModificationUpdate(@Path("siteId") String siteId, @Query("since") Long lastRun);

    @GET("products")
    Call<AllProducts> getAllProducts();

    /**
     * The list goes as one JSON array, so a batch of views is reported in a single request.
     */
    @POST("contentview/_bulk")
    Call<ContentViewReportResult> postContentViewReport(@Body List<ContentViewItemRetro> items);

    @POST("validations/siteIp")
    Call<IpRestrictionResult> validateSiteIp();

    /**
     * This uses the same endpoint as getPerformerDetails, taking a single numeric id instead of a
     * string.
     */
    @GET("performers")
    Call<PerformerDetails> getPerformer(@Query("ids") int ids);

    /**
     * ids is text here and goes unchanged as the ids query.
     */
    @GET("performers")
    Call<PerformerDetails> getPerformerDetails(@Query("ids") String ids);
}
