/*
 * Shows a book in a WebView by loading a viewer page from a local HTTP host and port. The page's
 * script calls the JsInterface bridge to get book files, container.xml, the loan id, site and
 * encryption values, and Java calls back into the page with execOnCalvanoFacade. Selecting text
 * opens a custom action mode whose search item reads the selection out of the content iframe.
 * JsInterface.getText then stores that text in selectedText and opens and runs the activity's
 * search panel on the UI thread. setupPageAnimations must run once the view has a parent: it finds
 * sibling views, stores the activity and subscribes to "progressData" notifications. Each such
 * notification that arrives while awaitingNextPage is set posts NextPageAnimationRunner, which
 * slides the loading page view in.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishlistHelper;
import com.calvano.digital.library.mobile.android.entity.access.AccessPaths;
import com.calvano.digital.library.mobile.android.gui.reader.server.NotificationReceiver;
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails;
import com.bravato.BorrowBoxLibrary.R;
import em.e_2;
import h4.LoginDetailsParser;
import logging.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EPUBReaderWebView extends WebView implements ThemeableReaderView, ThemeAware
{
    public static final int defaultFlags = 0;
    private String hostAddress;
    private int hostPort;
    private String readerTask;
    private ReaderListener listener;
    /**
     * When true, runSearchOnUiThread ignores selections that the page passes back.
     */
    boolean searchDisabled;
    /**
     * Last selection passed in by JsInterface.getText. It is null until the page reports one and
     * is handed to the search panel unchanged, even when it is empty.
     */
    private String selectedText;
    /**
     * Once set, this stays set: setLowMemory, an OutOfMemoryError in captureBitmap or a low
     * reading in hasEnoughMemory sets it, and no method here sets it back to false.
     */
    private boolean lowMemory;
    /**
     * Checked and cleared by the progressData receiver, so each time it is set, the next
     * notification posts nextPageRunner exactly once.
     */
    boolean awaitingNextPage;
    /**
     * Read by NextPageAnimationRunner to pick the slide direction and must be non-null when that
     * runner runs.
     */
    String lastJavascript;
    /**
     * Sibling views and animations found or loaded in setupPageAnimations. They stay null until
     * that call.
     */
    ImageView animationImageView;
    View loadingPageView;
    NextPageAnimationRunner nextPageRunner;
    Animation pushLeftAnimation;
    Animation pushRightAnimation;
    /**
     * Set only by setupPageAnimations. Until then search is skipped and the bridge's loan id and
     * encryption lookups return "<N/A>".
     */
    private ReaderActivity readerActivity;
    /**
     * Snapshot bitmap that the animation listener recycles and sets to null when a paging
     * animation ends.
     */
    Bitmap pageBitmap;
    
    /**
     * All three constructors set the same defaults and then call initWebView, so a view built in
     * code and one inflated from XML start in the same state.
     */
    public EPUBReaderWebView(final Context context) {
        super(context);
        this.hostAddress = "127.0.0.1";
        this.hostPort = 8080;
        this.readerTask = "MAIN";
        this.searchDisabled = false;
        this.selectedText = null;
        this.lowMemory = false;
        this.awaitingNextPage = false;
        this.initWebView();
    }
    
    public EPUBReaderWebView(final Context context, final AttributeSet set) {
        super(context, set);
        this.hostAddress = "127.0.0.1";
        this.hostPort = 8080;
        this.readerTask = "MAIN";
        this.searchDisabled = false;
        this.selectedText = null;
        this.lowMemory = false;
        this.awaitingNextPage = false;
        this.initWebView();
    }
    
    public EPUBReaderWebView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.hostAddress = "127.0.0.1";
        this.hostPort = 8080;
        this.readerTask = "MAIN";
        this.searchDisabled = false;
        this.selectedText = null;
        this.lowMemory = false;
        this.awaitingNextPage = false;
        this.initWebView();
    }
    
    /**
     * Returns nothing. The selection arrives later on the JavaScript bridge thread, which drives
     * the search from there. If the page has no readium-flowing-content iframe, the script fails
     * inside the page and getText is never called.
     */
    private void getSelectedData() {
        AppLogger.debug("EPUBReaderWebView.getSelectedData()");
        // Reads the current selection from the content iframe and hands it back through JsInterface.getText()
        this.loadUrl("javascript:(function (){var iframe = document.getElementById('readium-flowing-content').contentDocument;txt=iframe.getSelection().toString();"
				+ "window.JsInterface.getText(txt);" 
				+ "})()"); 
    }
    
    /**
     * Installs the clients and the bridge before any page is loaded. The name "JsInterface" has to
     * match the window.JsInterface that getSelectedData and the viewer script use.
     */
    private void initWebView() {
        AppLogger.debug("EPUBReaderWebView.init()");
        this.setWebChromeClient((WebChromeClient)new ConsoleWebChromeClient());
        this.setWebViewClient((WebViewClient)new EPUBWebViewClient());
        this.getSettings().setSupportZoom(false);
        this.getSettings().setBuiltInZoomControls(false);
        // With caching off, each request goes to the local server rather than to a stored copy.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        this.getSettings().setJavaScriptEnabled(true);
        this.addJavascriptInterface((Object)new JsInterface(), "JsInterface");
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * JsInterface.getText calls this off the UI thread, so the search panel work is posted to the
     * activity's UI thread. Nothing happens while search is disabled or before setupPageAnimations
     * has supplied the activity.
     */
    static void runSearchOnUiThread(final EPUBReaderWebView epubReaderWebView) {
        if (!epubReaderWebView.searchDisabled && epubReaderWebView.readerActivity != null) {
            epubReaderWebView.readerActivity.runOnUiThread(() -> refreshSearch(epubReaderWebView));
        }
    }
    
    /**
     * Needs readerActivity to be set, which runSearchOnUiThread checks before posting. The panel
     * is opened first, and then getSearchPanel is filled with the selection and searched.
     */
    public static void refreshSearch(final EPUBReaderWebView epubReaderWebView) {
        epubReaderWebView.readerActivity.openSearchPanel();
        epubReaderWebView.readerActivity.getSearchPanel().setSearchText(epubReaderWebView.selectedText);
        epubReaderWebView.readerActivity.getSearchPanel().search();
    }
    
    /**
     * Resolves the theme's background resource. A plain color becomes a ColorDrawable built from
     * typedValue.data, and any other resource, such as a drawable, is set directly. The loading
     * page view gets the same background once setupPageAnimations has found it, so the sliding
     * page matches the reader.
     */
    @Override
    public void applyTheme(final ThemeStyle themeStyle) {
        final TypedValue typedValue = new TypedValue();
        this.getResources().getValue(themeStyle.getBackgroundResId(), typedValue, true);
        // Types 28 to 31 are TypedValue.TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT, so data holds
        // a resolved ARGB color.
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            this.setBackground(new ColorDrawable(typedValue.data));
            if (this.loadingPageView != null) {
                this.loadingPageView.setBackground(new ColorDrawable(typedValue.data));
            }
        }
        else {
            this.setBackgroundResource(themeStyle.getBackgroundResId());
            if (this.loadingPageView != null) {
                this.loadingPageView.setBackgroundResource(themeStyle.getBackgroundResId());
            }
        }
    }
    
    /**
     * Draws the view into a new bitmap of its measured size. It returns null before the first
     * layout, when the width is 0, and when allocation fails. RGB_565 takes 2 bytes per pixel, so
     * 1080x1920 needs about 4.1 MB against about 8.3 MB for ARGB_8888.
     */
    static Bitmap captureBitmap(final EPUBReaderWebView epubReaderWebView) {
        Bitmap bitmap;
        if (epubReaderWebView.getMeasuredWidth() <= 0) {
            AppLogger.debug("ViewWidth <= 0; can't create Bitmap!");
            bitmap = null;
        }
        else {
            try {
                bitmap = Bitmap.createBitmap(epubReaderWebView.getMeasuredWidth(), epubReaderWebView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bitmap);
                epubReaderWebView.draw(canvas);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                // Marks the view as low on memory, so every later hasEnoughMemory call returns
                // false.
                epubReaderWebView.lowMemory = true;
                AppLogger.logError((Throwable)outOfMemoryError);
                return null;
            }
        }
        return bitmap;
    }
    
    /**
     * Works only when the view was created with an Activity context; with any other context the
     * cast throws ClassCastException.
     */
    public Activity getActivity() {
        return (Activity)this.getContext();
    }
    
    public String getHostAddress() {
        return this.hostAddress;
    }
    
    public int getHostPort() {
        return this.hostPort;
    }
    
    public String getReaderTask() {
        return this.readerTask;
    }
    
    /**
     * Must be called after the view is attached, because getParent() is cast to ViewGroup and the
     * loading page and image views are looked up among its children. It also stores the activity
     * that search and the bridge use.
     */
    public void setupPageAnimations(final ReaderActivity readerActivity) {
        AppLogger.debug("EPUBReaderWebView.activatePageAnimations()");
        this.loadingPageView = ((ViewGroup)this.getParent()).findViewById(R.id_2.loading_page);
        this.animationImageView = (ImageView)((ViewGroup)this.getParent()).findViewById(R.id_2.animaionImageView);
        this.readerActivity = readerActivity;
        this.nextPageRunner = new NextPageAnimationRunner();
        // Both push animations share this listener. At the end it hides the loading page and frees
        // the snapshot, so the bitmap is released once per animation.
        final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                AppLogger.debug("Paging Animation ended.");
                loadingPageView.setVisibility(View.INVISIBLE);
                // The image view drops its bitmap before the bitmap is recycled, so it never draws
                // a recycled bitmap.
                animationImageView.setImageBitmap((Bitmap)null);
                if (pageBitmap != null) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
            }
            
            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
            
            @Override
            public void onAnimationStart(final Animation animation) {
                AppLogger.debug("Paging Animation started");
            }
        };
        (this.pushRightAnimation = AnimationUtils.loadAnimation((Context)readerActivity, R.anim.push_right_in)).setAnimationListener(animationListener);
        (this.pushLeftAnimation = AnimationUtils.loadAnimation((Context)readerActivity, R.anim.push_left_in)).setAnimationListener(animationListener);
        // Subscribes under the fixed "MAIN" task, not readerTask. Each notification counts as a
        // loaded page, and the flag is cleared before posting, so one armed flag gives one
        // animation.
        readerActivity.getNotificationCenter().subscribe("MAIN", "progressData", (NotificationReceiver)new NotificationReceiver() {
            @Override
            protected void handleNotification(@NonNull final String s, @NonNull final String s2, @NonNull final Object o) {
                final ProgressData progressData = (ProgressData)o;
                AppLogger.debug("next page was successfully loaded");
                if (awaitingNextPage) {
                    awaitingNextPage = false;
                    // post queues the runner on this view's UI thread message queue.
                    post((Runnable)nextPageRunner);
                }
            }
        });
    }
    
    public void setListener(final ReaderListener listener) {
        this.listener = listener;
    }
    
    /**
     * Builds a script call from the function name and arguments. For example, s = "goTo" with
     * ("ch1", 3, null) gives window.CalvanoFacade.goTo('ch1',3,null). The script is then handed to
     * ExecJsRunnable on the activity's UI thread, so callers may be on any thread.
     */
    public void execOnCalvanoFacade(final String s, final boolean b, final Object... array) {
        // Capacity estimate: 21 characters for "window.CalvanoFacade.", 2 for the parentheses and
        // 5 per argument. The builder grows beyond this when needed.
        final StringBuilder sb = new StringBuilder(s.length() + 21 + 2 + 5 * array.length);
        sb.append("window.CalvanoFacade.");
        sb.append(s);
        sb.append("(");
        for (int i = 0; i < array.length; ++i) {
            if (i > 0) {
                sb.append(",");
            }
            final Object o = array[i];
            if (o == null) {
                sb.append("null");
            }
            else if (o instanceof String) {
                // String arguments go between single quotes as they are, so they must not contain
                // a single quote or a backslash.
                sb.append("'");
                sb.append(o);
                sb.append("'");
            }
            else if (o instanceof Number) {
                sb.append(o);
            }
            else {
                sb.append(o.toString());
            }
        }
        sb.append(")");
        final String string = sb.toString();
        AppLogger.debug("EPUBReaderWebView.execOnCalvanoFacade(function=" + s + ", javascript=" + string + ")");
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().runOnUiThread(new ExecJsRunnable(this, string));
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
    
    /**
     * Compares the fit-to-height ratio with the current scale, both as whole percentages. With a
     * view height of 1000 and a content height of 800 the ratio is 125, so a scale of 1.0 (100) is
     * not zoomed and 1.5 (150) is. A content height of 0 gives Infinity, which the cast turns into
     * Integer.MAX_VALUE, so the result is false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isZoomed() {
        final boolean b = (int)(100.0f * (this.getHeight() / (float)this.getContentHeight())) < (int)(100.0f * this.getScale());
        AppLogger.debug("EPUBReaderWebView.isZoomed()=" + b);
        return b;
    }
    
    public void loadEpub(final String s) {
        super.clearCache(true);
        final String format = String.format("http://%s:%d/viewer.html?book=%s&__task=%s", this.hostAddress, this.hostPort, s, this.readerTask);
        AppLogger.debug("loading epub with url " + format);
        this.loadUrl(format);
    }
    
    public void setLowMemory() {
        this.lowMemory = true;
    }
    
    public void setHostAddress(final String hostAddress) {
        this.hostAddress = hostAddress;
    }
    
    public void setHostPort(final int hostPort) {
        this.hostPort = hostPort;
    }
    
    public void setReaderTask(final String readerTask) {
        this.readerTask = readerTask;
    }
    
    /**
     * Both overloads ignore the caller's callback and show SearchActionModeCallback instead, so
     * selecting text offers this view's menu. With no parent, null is returned and no action mode
     * starts.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        if (this.getParent() == null) {
            return null;
        }
        return super.startActionMode((ActionMode.Callback)new SearchActionModeCallback());
    }
    
    /**
     * The API 23 form goes straight through the parent with the same replacement callback; the
     * requested type n is not passed on.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ActionMode startActionMode(final ActionMode.Callback callback, final int n) {
        final ViewParent parent = this.getParent();
        if (parent == null) {
            return null;
        }
        return parent.startActionModeForChild((View)this, (ActionMode.Callback)new SearchActionModeCallback());
    }
    
    /**
     * Reads the system memory state and turns a low reading into the lasting lowMemory flag. Once
     * any source has set the flag, this returns false for the rest of the view's life, even if
     * memory recovers.
     */
    public boolean hasEnoughMemory() {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager)this.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory) {
            this.lowMemory = true;
        }
        return !this.lowMemory;
    }
    
    /**
     * Has no methods. onRenderProcessGone casts the listener to ReaderModeListener, so any
     * listener given to setListener must be of that type.
     */
    public interface ReaderListener
    {
    }
    
    /**
     * A lastJavascript containing "goLeft" slides the loading page in with push_right_in, and
     * anything else uses push_left_in. It needs setupPageAnimations to have run.
     */
    public class NextPageAnimationRunner implements Runnable
    {
        @Override
        public void run() {
            AppLogger.debug("Showing loading next page animation. Current \"execJavascript\"=" + lastJavascript);
            if (lastJavascript.contains("goLeft")) {
                loadingPageView.startAnimation(pushRightAnimation);
            }
            else {
                loadingPageView.startAnimation(pushLeftAnimation);
            }
        }
    }
    
    private class ConsoleWebChromeClient extends WebChromeClient
    {
        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }
    
    /**
     * These methods are exposed to the page script as window.JsInterface and run on a WebView
     * background thread, not on the UI thread. Several lookups return "<N/A>" instead of failing
     * when the activity or login data is missing.
     */
    public class JsInterface
    {
        
        @JavascriptInterface
        public String getFileFromEpubContentUri(final String s)
        {
            String result = null;
            InputStream inputStream = null;
            try {
                // Every "/epub_content" is removed, so "/epub_content/OEBPS/ch1.html" becomes
                // "/OEBPS/ch1.html" before the provider opens it.
                inputStream = readerActivity.getEpubContentProvider().openInputStream(s.replace("/epub_content", ""));
                final byte[] encode = Base64.encode(e_2.b(inputStream), Base64.URL_SAFE | Base64.NO_WRAP);
                result = new String(encode, "UTF-8");
            }
            catch (Exception ex){
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                AppLogger.logError((Throwable)ex);
                result = null;
            }
            return result;
        }
        
        @JavascriptInterface
        public String getContainerXmlFileContent() {
            try {
                return this.readFromFile(this.getEbookPathByLoanId(getLoanId()));
            } catch (Exception e) {
                return e.getMessage();
            }
        }
        
        /**
         * Flag 10 is Base64.URL_SAFE (8) plus NO_WRAP (2), the same encoding
         * getFileFromEpubContentUri uses.
         */
        private String readFromFile(File e) throws IOException {
            final byte[] encode = Base64.encode(e_2.b(new FileInputStream(e)), 10);
            return new String(encode, "UTF-8");
        }
        
        /**
         * Depth-first search for a file whose name equals s exactly, case included. Entries are
         * visited in listing order, and each subdirectory is searched fully before later entries,
         * so the first match found wins. It returns null when listFiles gives null, for example
         * for a path that is missing or is not a directory.
         */
        private File getFileRecursive(File fileEntry, final String s) {
            final File[] files = fileEntry.listFiles();
            if (files == null) {
                return null;
            }
            for (final File e : files) {
                if (e.isFile()) {
                    if (e.getName().equals(s)) {
                        return e;
                    }
                    continue;
                }
                else {
                    if (e.isDirectory()) {
                        final File found = this.getFileRecursive(e, s);
                        if (found != null) {
                            return found;
                        }
                    }
                    continue;
                }
            }
            return null;
        }
        
        /**
         * Checks a subfolder named after the loan id in each primary directory and then each
         * secondary one, and returns the first container.xml found. For example, loan 42 under
         * /books searches /books/42 recursively. The "<N/A>" placeholder skips the search, and
         * both that and a loan with no match return null.
         */
        private File getEbookPathByLoanId(String loanId) throws IOException {
            if (!loanId.equals("<N/A>")) {
                final List<File> directories = AccessPaths.getPrimaryBookDirectories();
                final List<File> otherDirectories = AccessPaths.getSecondaryBookDirectories();
                // The primary list is extended in place, so the list AccessPaths returns must be
                // modifiable.
                directories.addAll(otherDirectories);
                for (int index = 0; index < directories.size(); ++index) {
                    final String bookPath = directories.get(index).getAbsolutePath() + "/" + loanId;
                    final File fileRecursive = this.getFileRecursive(new File(bookPath), "container.xml");
                    if (fileRecursive != null) {
                        return fileRecursive;
                    }
                }
            }
            return null;
        }
        
        @JavascriptInterface
        public void showHTML(final String s) {
            AppLogger.debug("Logging HTML content");
            throw new NullPointerException();
        }
        
        /**
         * Returns "<N/A>" until setupPageAnimations supplies the activity, and
         * getEbookPathByLoanId treats that value as meaning no loan.
         */
        @JavascriptInterface
        public String getLoanId() {
            String result;
            if (readerActivity != null) {
                result = readerActivity.getLoanId();
            }
            else {
                result = "<N/A>";
            }
            return result;
        }

        @JavascriptInterface
        public String getJavaLogs(int lineCount) {
            String paragraphs = BorrowBoxApplication.LogBuffer.readLogs(BorrowBoxApplication.logSource, 0, 1);
            final String[] lines = paragraphs.split("\n");
            final int from = Math.min(lines.length, Math.max(0, lines.length - lineCount));
            return TextUtils.join("\n", Arrays.copyOfRange(lines, from, lines.length));
        }
        
        /**
         * Parses the login details that WishlistHelper has saved and returns their site, or
         * "<N/A>" when parsing gives null.
         */
        @JavascriptInterface
        public String getSiteId() {
            String string = null;
            final LoginDetails loginDetails = LoginDetailsParser.parse(((WishlistHelper)WishlistHelper.getInstance(getContext())).getSavedLoginDetails());
            if (loginDetails != null) {
                string = loginDetails.getSite();
            }
            else {
                string = "<N/A>";
            }
            return string;
        }
        
        @JavascriptInterface
        public String getUserId() {
            return "<N/A>";
        }

        /**
         * Returns the key from the activity's encryption details, or "<N/A>" before an activity is
         * set; getEncryptionIV follows the same pattern.
         */
        @JavascriptInterface
        public String getEncryptionKey() {
            String result = null;
            if (readerActivity != null) {
                result = readerActivity.getEncryptionDetails().getEncryptionKey();
            }
            else {
                result = "<N/A>";
            }
        
            return result;
        }

        @JavascriptInterface
        public String getEncryptionIV() {
            String result = null;
            if (readerActivity != null) {
                result = readerActivity.getEncryptionDetails().getEncryptionIV();
            }
            else {
                result = "<N/A>";
            }
        
            return result;
        }
        
        @JavascriptInterface
        public void failedToLoadContainerXML(final String s, final String s2) {
        }

        /**
         * Called by the script that getSelectedData injects, on the bridge thread. It stores the
         * selection, even an empty one, and asks for a search on the UI thread.
         */
        @JavascriptInterface
        public void getText(String text) {
        	AppLogger.debug("EPUBReaderWebView.JsInterface.getText()");
             selectedText = text;
        	 AppLogger.debug("Selected and searched following string in Ebook: " + selectedText);
             runSearchOnUiThread(EPUBReaderWebView.this);
        }
    }
    
    /**
     * Logs failed loads, cancels loads with SSL errors, restarts the reader when the renderer dies
     * and short-circuits font requests.
     */
    private class EPUBWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            AppLogger.error(failingUrl + " failed with " + "onReceivedError(errorCode=" + errorCode + ", desc=" + description + ")");
        }
        
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            AppLogger.error(webResourceRequest.getUrl() + " failed with " + "onReceivedHttpError(" + "errorCode=" + webResourceResponse.getStatusCode() + ", " + "desc=" + webResourceResponse.getReasonPhrase() + ")");
        }
        
        /**
         * Logs the error and cancels the load, so a page with a certificate error is never shown.
         */
        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            AppLogger.error(sslError.getUrl() + " failed with " + "onReceivedSslError(" + sslError);
            sslErrorHandler.cancel();
        }
        
        /**
         * Returning true tells WebView that the crash was handled, so the app process is not
         * killed. This WebView cannot be used afterwards, which is why the reader is restarted.
         * With no listener nothing restarts, but true is still returned.
         */
        @Override
        public boolean onRenderProcessGone(final WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
            super.onRenderProcessGone(webView, renderProcessGoneDetail);
            final ReaderListener listener = EPUBReaderWebView.this.listener;
            if (listener != null) {
                ReaderModeListener startup = null;
				ReaderModeListener fullscreen = null;
                // For kind 0 the reader restarts only while the activity is not finishing; any
                // other kind restarts whenever an activity exists.
                switch (((ReaderModeListener)listener).kind) {
					case 0:
						fullscreen = (ReaderModeListener)listener;
                        if (fullscreen.fragment.getReaderActivity() != null && !fullscreen.fragment.getReaderActivity().isFinishing()) {
                            fullscreen.fragment.getReaderActivity().restartReader();
                        }
						break;
					default:
	                    startup = (ReaderModeListener)listener;
	                    if (startup.fragment.getReaderActivity() != null) {
	                        startup.fragment.getReaderActivity().restartReader();
	                    }
						break;
                }
            }
            return true;
        }
        
        /**
         * The match is on the URL path alone and ignores case, so /fonts/Serif.ttf and /a/B.OTF
         * are both caught and a query string makes no difference. Every other request gets the
         * default handling.
         */
        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
            // Font files are answered with an empty 404 response
            if (webResourceRequest.getUrl() != null && webResourceRequest.getUrl().getPath() != null && (webResourceRequest.getUrl().getPath().toUpperCase().endsWith(".TTF") || webResourceRequest.getUrl().getPath().toUpperCase().endsWith(".OTF"))) {
                return new WebResourceResponse("text/html", "utf-8", 404, "File Not Found", new HashMap(), (InputStream)new InputStream() {
                    @Override
                    public int read() {
                        return -1;
                    }
                });
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        
        /**
         * Per-request error callback from API 23; it logs the URL, the error code and the
         * description.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            AppLogger.error(webResourceRequest.getUrl() + " failed with " + "onReceivedError(" + "errorCode=" + webResourceError.getErrorCode() + ", " + "desc=" + (Object)webResourceError.getDescription() + ")");
        }
    }
    
    /**
     * Used in place of the system selection menu. Only the searchInEntireBook item is handled. Any
     * other item just closes the mode and is reported as not handled.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class SearchActionModeCallback implements ActionMode.Callback
    {
        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
            AppLogger.debug("EPUBReaderWebView.onActionItemClicked()");
            if (menuItem.getItemId() == R.id_2.searchInEntireBook) {
                // getSelectedData only starts the script. The mode closes right away, and the
                // search runs later when getText is called back.
                EPUBReaderWebView.this.getSelectedData();
                actionMode.finish();
            }
            else {
                actionMode.finish();
                return false;
            }
            return true;
        }
        
        @Override
        public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
            AppLogger.debug("EPUBReaderWebView.onCreateActionMode()");
            actionMode.getMenuInflater().inflate(R.menu.menu, menu);
            return true;
        }
        
        @Override
        public void onDestroyActionMode(final ActionMode actionMode) {
            EPUBReaderWebView.this.clearFocus();
        }
        
        /**
         * Returns false because the menu built in onCreateActionMode is left unchanged.
         */
        @Override
        public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
            return false;
        }
    }
}
