/*
 * Shows a web page inside a fragment, first routing it through a single-sign-on login page when a
 * token is given, and sends that token as a request header on the first load. A chrome client
 * swaps the web view for a full-screen custom view and back; it shares mCustomView and
 * customViewCallback with onStop, which leaves full-screen mode before the fragment stops. A web
 * view client shows a progress bar while pages load and replaces failed pages with a bundled error
 * page chosen by language. It also intercepts navigation, sending dial links to the dialer,
 * invoice, document and certain file links to the system download manager with the page's cookies,
 * and stream playlists to another app. Create instances through NewInstance so that onCreate finds
 * its arguments.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebviewFragment extends BaseFragment {

    public static final String TAG = "WebViewActivity";

    /**
     * Prefix of the login page URL, used only when NewInstance receives a non-null token.
     */
    private static final String BASE_PATH = "https://customers.isp.example/";
    private static final String OPTION_URL = "url";
    private static final String OPTION_TOKEN = "token";

    /**
     * Full-screen view currently shown by the chrome client, or null when none is; inCustomView
     * and both chrome-client callbacks use its null state as the mode flag.
     */
    private View mCustomView;
    /**
     * Received together with mCustomView and called back when that view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private myWebChromeClient mWebChromeClient;
    String mUrl;
    String mToken;
    /**
     * Read from the arguments and compared with "gl" for cookies and error pages, so it must be
     * non-null by the time those run.
     */
    private String mLanguage;
    @BindView(R.id.webview_webview)
    WebView mWebView;
    @BindView(R.id.webview_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.customViewContainer)
    FrameLayout customViewContainer;


    /**
     * With a non-null token, the destination is URL-encoded into the login page's url parameter,
     * so a space becomes "+", for example; with a null token the URL is stored unchanged. All
     * three values go into the arguments Bundle, which onCreate reads back.
     */
    public static WebviewFragment NewInstance(String url, String token, String language) {
        if(token != null) {
            url = BASE_PATH + "ssoclientes/SSOTokens/loginweb.jsp?url=" + URLEncoder.encode(url);
            Log.d(TAG, url);
        }
        Bundle args = new Bundle();
        args.putString(OPTION_URL, url);
        args.putString(OPTION_TOKEN, token);
        args.putString("language", language);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WebviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is built without NewInstance; the fields
        // then stay null.
        if (getArguments() != null) {
            mUrl = getArguments().getString(OPTION_URL);
            mToken = getArguments().getString(OPTION_TOKEN);
            mLanguage = getArguments().getString("language");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Binding must come before setupView, because it fills mWebView, mProgressBar and
        // customViewContainer through the generated binding class.
        ButterKnife.bind(this, view);
        setupView();
        // The token header goes only with this first load; later navigations go through
        // shouldOverrideUrlLoading and view.loadUrl without headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", mToken);
        mWebView.loadUrl(mUrl, headers);
        // Writes the consent, in-app and language cookies for the site domain; mLanguage must be
        // non-null here.
        setMelroTraBasicCookies(mLanguage, getContext());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 11 and later WebView.onPause is called directly; older platforms reach the same
        // method by reflection, and any failure there is only printed, so pausing the fragment
        // goes on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebView.onPause(); //varia según la versión soportada
        else {
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(mWebView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving full-screen mode before the stop restores the web view and tells the page's
        // callback that its view is gone.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Delegates to the chrome client, which returns at once if no custom view is shown;
     * mWebChromeClient is set in setupWebView, so this works only after onCreateView.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    private void setupView() {
        setupWebView();
    }

    private void setupWebView() {
        // The settings turn on JavaScript, the app cache, pinch zoom without on-screen zoom
        // buttons, and saving of form data.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new myWebViewClient());
        mWebChromeClient = new myWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Remote debugging of web contents is enabled only when the app's debuggable flag bit is
        // set.
        if((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        // This listener only logs; files are actually fetched by the download branches of
        // shouldOverrideUrlLoading.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("webviewtest", "start download " + url);
            }
        });
    }

    private class myWebChromeClient extends WebChromeClient {
        private View mVideoProgressView;

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d(TAG, cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId() );
            return super.onConsoleMessage(cm);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second custom view is refused by telling its callback at once that it was hidden,
            // so at most one custom view is held.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Stored before the swap so that inCustomView reports true while the container holds
            // the view in place of the web view.
            mCustomView = view;

            mWebView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            if (mCustomView == null)    // if not in full screen mode, just return back.
                return;

            mWebView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);

            // make invisible as part of view hierarchy and remove all views,
            // so it's possible to confirm that video view is gone
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);

            // Notify video viewer that we've leaved full screen mode
            customViewCallback.onCustomViewHidden();

            // Cleared last so inCustomView reports false and the next onShowCustomView is
            // accepted.
            mCustomView = null;
        }
    }


    /**
     * Writes three cookies for the site domain: two flags set to yes and a language cookie that is
     * "gl" when language equals "gl" and "es" otherwise. If CookieManager throws
     * IllegalStateException, a CookieSyncManager is created for the context and the method calls
     * itself again to retry.
     */
    private static void setMelroTraBasicCookies(String language,
                                      Context context) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("isp.example", "melroTraCookiesAccepted=yes; domain=.isp.example; path=/");
            cookieManager.setCookie("isp.example", "melroTra_inApp=yes; domain=.isp.example; path=/");
            if(language.equals("gl")) {
                cookieManager.setCookie("isp.example", "melroTra_idioma=gl; domain=.isp.example; path=/");
            } else {
                cookieManager.setCookie("isp.example", "melroTra_idioma=es; domain=.isp.example; path=/");
            }
        } catch (IllegalStateException e) {
            CookieSyncManager.createInstance(context);
            setMelroTraBasicCookies(language, context);
        }
    }

    private class myWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is shown at each page start and hidden again on finish or on error.
            mProgressBar.setVisibility(View.VISIBLE);
            Log.d(TAG, url);

            // An invoice download path seen at page start stops the load and is handed to another
            // app through ACTION_VIEW.
            if(url.contains("ver_mis_facturas/descarga")) {
                mWebView.stopLoading();
                mWebView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(url)));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.INVISIBLE);
            Log.d(TAG, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mProgressBar.setVisibility(View.INVISIBLE);
            Log.i(TAG, "Falla la web: " + failingUrl);
            // Galician ("gl") gets its own bundled error page and every other language gets the
            // default one; mLanguage must be non-null.
            if(mLanguage.equals("gl")) {
                mWebView.loadUrl("file:///android_asset/myerrorpagegl.html");
            } else {
                mWebView.loadUrl("file:///android_asset/myerrorpage.html");
            }

        }

        /**
         * Always returns true, so the web view never navigates by itself; ordinary URLs are loaded
         * explicitly at the end. Branches use substring tests in order, and the first match wins,
         * so a URL containing both ".pdf" and ".zip" takes the PDF branch.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.i("webviewtest", "overrideURL");
            if (url.startsWith("tel:")) {
                // Opens the dialer with the number filled in; no call is placed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else if(url.contains("ver_mis_facturas/descarga") || url.contains("documentos_cliente_descargar_archivo_para_mi.jsp") || url.contains("documentos_cliente_descargar.jsp")) {
                // COOKIE
                Log.i("downloadpdf", url);
                // Invoice and customer-document URLs are fetched by DownloadManager, carrying the
                // page's cookies for this URL so the request has the same session as the web view.
                String cookie = CookieManager.getInstance().getCookie(url);

                // Request
                Uri uri = Uri.parse(url);
                Log.i("downloadpdf", "Host: " + uri.getHost() + " - path: " + uri.getPath());
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setMimeType("application/pdf");
                // Invoices are titled "Factura.pdf"; either document page gets
                // "Documentos_de_cliente.pdf".
                if(!url.contains("documentos_cliente_descargar_archivo_para_mi.jsp") && !url.contains("documentos_cliente_descargar.jsp")) {
                    req.setDescription("Descarga de factura");
                    req.setTitle("Factura.pdf");
                } else {
                    req.setDescription("Descarga de documentos de cliente");
                    req.setTitle("Documentos_de_cliente.pdf");
                }
                req.addRequestHeader("Cookie", cookie);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                // Media scanning and the completion notification are requested only on API 11 and
                // later in this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    req.allowScanningByMediaScanner();
                    req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The same fixed file name in the public Downloads folder is used for every
                // download of each kind.
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, (url.contains("documentos_cliente_descargar_archivo_para_mi.jsp") || url.contains("documentos_cliente_descargar.jsp")) ? "Documentos_de_cliente.pdf" : "Factura.pdf");

                // Descarga
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Log.i("downloadpdf", dm.toString());
                dm.enqueue(req);
                // The toast confirms only that the request was queued, not that it finished.
                Toast.makeText(getContext(), "Descarga iniciada.", Toast.LENGTH_SHORT).show();
            } else if(url.contains(".pdf")) {
                // COOKIE
                Log.i("downloadpdf", url);
                // Any other URL containing ".pdf" is downloaded under a name taken from the URL
                // itself.
                String cookie = CookieManager.getInstance().getCookie(url);

                // Request
                Uri uri = Uri.parse(url);
                Log.i("downloadpdf", "Host: " + uri.getHost() + " - path: " + uri.getPath());
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setMimeType("application/pdf");
                String desc = "Descarga";
                 if(url.contains("/")) {
                    desc = url.split("\\.pdf")[0].split("/")[url.split("\\.pdf")[0].split("/").length-1];
                }
                req.setDescription(desc); // TODO escribir nomenclatura de descargas de pdf
                req.setTitle(desc + ".pdf"); // TODO escribir nomenclatura de descargas de pdf
                req.addRequestHeader("Cookie", cookie);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                req.allowScanningByMediaScanner();
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desc + ".pdf");

                // Descarga
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Log.i("downloadpdf", dm.toString());
                dm.enqueue(req);
                Toast.makeText(getContext(), "Descarga iniciada.", Toast.LENGTH_SHORT).show();
            }  else if(url.contains(".zip")) {
                // COOKIE
                Log.i("downloadzip", url);
                String cookie = CookieManager.getInstance().getCookie(url);

                // Request
                Uri uri = Uri.parse(url);
                Log.i("downloadzip", "Host: " + uri.getHost() + " - path: " + uri.getPath());
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setMimeType("application/zip");
                String desc = "Descarga";
                if(url.contains("/")) {
                    // Same naming rule as the PDF branch, cut at ".zip" and saved with the zip
                    // MIME type.
                    desc = url.split("\\.zip")[0].split("/")[url.split("\\.zip")[0].split("/").length-1];
                }
                req.setDescription(desc);
                req.setTitle(desc + ".zip");
                req.addRequestHeader("Cookie", cookie);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                req.allowScanningByMediaScanner();
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desc + ".zip");

                // Descarga
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Log.i("downloadzip", dm.toString());
                dm.enqueue(req);
                Toast.makeText(getContext(), "Descarga iniciada.", Toast.LENGTH_SHORT).show();
            } else if(url.contains(".msi")) {
                // COOKIE
                Log.i("downloadmsi", url);
                String cookie = CookieManager.getInstance().getCookie(url);

                // Request
                Uri uri = Uri.parse(url);
                Log.i("downloadmsi", "Host: " + uri.getHost() + " - path: " + uri.getPath());
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setMimeType("application/octet-stream");
                String desc = "Descarga";
                if(url.contains("/")) {
                    // Same naming rule, cut at ".msi"; a generic binary MIME type is used.
                    desc = url.split("\\.msi")[0].split("/")[url.split("\\.msi")[0].split("/").length-1];
                }
                req.setDescription(desc);
                req.setTitle(desc + ".msi");
                req.addRequestHeader("Cookie", cookie);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                req.allowScanningByMediaScanner();
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desc + ".msi");

                // Descarga
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Log.i("downloadmsi", dm.toString());
                dm.enqueue(req);
                Toast.makeText(getContext(), "Descarga iniciada.", Toast.LENGTH_SHORT).show();
            } else if(url.contains(".exe")) {
                // COOKIE
                Log.i("downloadexe", url);
                String cookie = CookieManager.getInstance().getCookie(url);

                // Request
                Uri uri = Uri.parse(url);
                Log.i("downloadexe", "Host: " + uri.getHost() + " - path: " + uri.getPath());
                DownloadManager.Request req = new DownloadManager.Request(uri);
                req.setMimeType("application/octet-stream");
                String desc = "Descarga";
                if(url.contains("/")) {
                    // Same naming rule, cut at ".exe", with a generic binary MIME type.
                    desc = url.split("\\.exe")[0].split("/")[url.split("\\.exe")[0].split("/").length-1];
                }
                req.setDescription(desc);
                req.setTitle(desc + ".exe");
                req.addRequestHeader("Cookie", cookie);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                req.allowScanningByMediaScanner();
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desc + ".exe");

                // Descarga
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Log.i("downloadexe", dm.toString());
                dm.enqueue(req);
                Toast.makeText(getContext(), "Descarga iniciada.", Toast.LENGTH_SHORT).show();
            } else if(url.contains("playlist.m3u8")) {
                // An HLS playlist is handed to an external player instead of being loaded in the
                // web view.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Log.i("webviewtest", "loadURL");
                // All remaining URLs load in this same web view, without the token header.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
