// The phone's WebView: a page the app loads runs in a headless browser (HtmlUnit) as the phone's Chrome
// runs it: its scripts, with the objects the app gave addJavascriptInterface on its window (their
// @JavascriptInterface methods only), the app's "javascript:" URLs run in it, and the WebViewClient told
// onPageStarted/onPageFinished. Only loopback addresses are fetched. The screen lists the page's text,
// buttons and links under the WebView (Screen); a tap on a button's or link's text clicks it (Touches).
package net.renvolia.device;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.htmlunit.BrowserVersion;
import org.htmlunit.Page;
import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.WebWindow;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.NativeObject;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.DisabledElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.DomText;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlButton;
import org.htmlunit.html.HtmlButtonInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.htmlunit.javascript.JavaScriptEngine;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.htmlunit.util.NameValuePair;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Emulates the WebView under Robolectric by loading pages into an HtmlUnit WebClient, which is
 * created on the first load and then reused. loadUrl either runs a "javascript:" URL against the
 * current page, or posts a call to load on the main looper. load wraps client.getPage in the app's
 * WebViewClient callbacks, and every request the page makes goes through fetch. The script engine
 * calls expose for each new window, so the app's registered objects become JavaScript objects
 * whose functions dispatch to annotated Java methods by argument count. The static print and tap
 * methods read a WebView's current page through its shadow, and tap reports any navigation back
 * through navigated.
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {

    /** Elements whose own text the screen prints as a line. */
    private static final List<String> BLOCKS = Arrays.asList("body", "p", "li", "h1", "h2", "h3", "h4", "h5", "h6", "div",
            "td", "th", "dt", "dd", "label", "pre", "caption", "section", "article", "header", "footer");

    /**
     * The WebView that this shadow belongs to; it is passed as the view argument of every
     * WebViewClient callback.
     */
    @RealObject
    private WebView view;
    /**
     * Null until the first load runs, and page() treats that as no page; after that one client
     * serves all loads, so its current window always holds the latest page.
     */
    private WebClient client;

    @Implementation
    @Override
    protected void loadUrl(final String url, final Map<String, String> headers) {
        // A "javascript:" URL never reaches the superclass or the WebViewClient; for example
        // "javascript:go(1)" runs "go(1)" synchronously in the current page.
        if (url.startsWith("javascript:")) {
            HtmlPage page = page();
            if (page == null) {
                // Until the posted first load has run, or when the current page is not HTML, the
                // script is dropped and only a note is printed.
                Device.note("the WebView has no page to run " + Screen.clip(url));
            } else {
                page.executeJavaScript(url.substring("javascript:".length()));
            }
            return;
        }
        // ShadowWebView's loadUrl records the URL, so the WebView reports it even before the
        // posted load fetches the page.
        super.loadUrl(url, headers);
        // the page loads after the app's code has gone on (its settings and interfaces are those of then)
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load(url, headers);
            }
        });
    }

    /**
     * Both callbacks fire even when the fetch fails, so the app sees onPageFinished for a page
     * that never loaded.
     */
    private void load(String url, Map<String, String> headers) {
        if (client == null) {
            client = client();
        }
        // The JavaScript setting is read again at every load, so a setting the app changes after
        // the first load takes effect at the next one.
        client.getOptions().setJavaScriptEnabled(getSettings().getJavaScriptEnabled());
        WebViewClient app = getWebViewClient();
        if (app != null) {
            // No favicon is known at this point, so null is passed.
            app.onPageStarted(view, url, null);
        }
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the same note rather than escaping the looper.
            WebRequest request = new WebRequest(new URL(url));
            if (headers != null) {
                request.setAdditionalHeaders(headers);
            }
            // The returned page is not kept here; page() reads it back from the client's current
            // window.
            client.getPage(request);
        } catch (IOException e) {
            Device.note("the page " + url + " could not load: " + e);
        }
        if (app != null) {
            app.onPageFinished(view, url);
        }
    }

    private WebClient client() {
        WebClient browser = new WebClient(BrowserVersion.CHROME);
        // With both switches off, a page whose scripts fail or whose status is 404 still becomes
        // the current page.
        browser.getOptions().setThrowExceptionOnScriptError(false);
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        browser.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
            @Override
            public void scriptException(HtmlPage page, ScriptException e) {
                // Only script exceptions are printed; every other event this listener receives
                // stays silent.
                Device.note("the page's script failed: " + e.getMessage());
            }
        });
        browser.setJavaScriptEngine(new JavaScriptEngine(browser) {
            @Override
            public void initialize(WebWindow window, Page page) {
                // expose runs after super.initialize, because the window's scriptable object
                // exists only from then on. It runs before the page's scripts, and it uses the
                // interfaces registered at that moment.
                super.initialize(window, page);
                expose((Scriptable) window.getScriptableObject());
            }
        });
        browser.setWebConnection(new WebConnection() {
            @Override
            public WebResponse getResponse(WebRequest request) throws IOException {
                // Each request goes through fetch: the page itself, its scripts and its requests
                // from script.
                return fetch(request);
            }

            @Override
            public void close() {
            }
        });
        return browser;
    }

    /** A request of the page through the phone's HttpURLConnection (OkHttp), to loopback addresses only. */
    private static WebResponse fetch(WebRequest request) throws IOException {
        // The host is resolved before the check, so "localhost" passes. A host that cannot be
        // resolved throws UnknownHostException, and HtmlUnit receives that IOException.
        URL url = request.getUrl();
        if (!InetAddress.getByName(url.getHost()).isLoopbackAddress()) {
            throw new IOException("not a loopback address: " + url);
        }
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A 3xx status and its Location header are returned to HtmlUnit as they are, not followed
        // here.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(request.getHttpMethod().name());
        for (Map.Entry<String, String> header : request.getAdditionalHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String body = request.getRequestBody();
        // Parameters become a form body only when no raw body was set. For example, the pairs (a,
        // "x y") and (b, "1") give "a=x+y&b=1".
        if (body == null && !request.getRequestParameters().isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : request.getRequestParameters()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            body = form.toString();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // getResponseCode sends the request and waits for the status.
        int status = connection.getResponseCode();
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // getHeaderFields lists the status line under a null key, and the loop condition skips
            // it; each value of a repeated header becomes a pair of its own.
            for (int i = 0; header.getKey() != null && i < header.getValue().size(); i++) {
                headers.add(new NameValuePair(header.getKey(), header.getValue().get(i)));
            }
        }
        // For statuses of 400 and above the body comes from the error stream. That stream can be
        // null, and then the content stays empty.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            content.write(buffer, 0, n);
        }
        if (in != null) {
            in.close();
        }
        // The milliseconds since start become the response's load time.
        return new WebResponse(new WebResponseData(content.toByteArray(), status, connection.getResponseMessage(), headers),
                request, System.currentTimeMillis() - start);
    }

    /** The app's interfaces as properties of the page's window, each with its @JavascriptInterface methods. */
    private void expose(Scriptable window) {
        // This is the superclass's map from each name given to addJavascriptInterface to its
        // object. Each entry becomes a window property holding a new NativeObject.
        Map<String, Object> interfaces = ReflectionHelpers.getField(this, "javascriptInterfaces");
        for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
            NativeObject object = new NativeObject();
            object.setParentScope(window);
            object.setPrototype(ScriptableObject.getObjectPrototype(window));
            Map<String, List<Method>> methods = new LinkedHashMap<String, List<Method>>();
            // getMethods returns public methods, inherited ones included. Methods of the same name
            // are grouped into one list in the order getMethods gives them, and function() tries
            // them in that order.
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    // setAccessible lets invoke reach a public method that is declared in a class
                    // that is not public, such as an anonymous class.
                    method.setAccessible(true);
                    if (!methods.containsKey(method.getName())) {
                        methods.put(method.getName(), new ArrayList<Method>());
                    }
                    methods.get(method.getName()).add(method);
                }
            }
            for (Map.Entry<String, List<Method>> method : methods.entrySet()) {
                // One JavaScript function per method name, which serves all of that name's
                // methods.
                object.put(method.getKey(), object, function(entry.getValue(), method.getValue(), window));
            }
            // A window property with the same name is replaced.
            window.put(entry.getKey(), window, object);
        }
    }

    /** A JavaScript function that calls the object's method of that name and number of arguments. */
    private static BaseFunction function(final Object target, final List<Method> methods, Scriptable window) {
        // The first method whose parameter count equals the argument count is invoked, and types
        // are not compared. For example, with save(String) listed before save(int), save(5) always
        // tries save(String). JavaScript null and undefined become Java null.
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context context, Scriptable scope, Scriptable self, Object[] args) {
                for (Method method : methods) {
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length != args.length) {
                        continue;
                    }
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = args[i] == null || Undefined.isUndefined(args[i]) ? null : Context.jsToJava(args[i], types[i]);
                    }
                    try {
                        return Context.javaToJS(method.invoke(target, values), scope);
                    } catch (InvocationTargetException e) {
                        // The app's exception is printed, and the script sees a runtime error with
                        // a fixed message that its own try/catch can handle.
                        Device.report(e.getCause());
                        throw Context.reportRuntimeError("Java exception was raised during method invocation");
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // Reached when no method of this name takes that many arguments.
                throw Context.reportRuntimeError("Method not found");
            }
        };
        function.setParentScope(window);
        // The parent scope and Function.prototype make it behave as an ordinary page function,
        // with call and apply.
        function.setPrototype(ScriptableObject.getFunctionPrototype(window));
        return function;
    }

    private HtmlPage page() {
        // Null before the first load, and also when the current window holds a response that is
        // not HTML, such as plain text.
        Page page = client == null ? null : client.getCurrentWindow().getEnclosedPage();
        return page instanceof HtmlPage ? (HtmlPage) page : null;
    }

    /** Under the WebView's line: the page's title, then its text, buttons and links in the page's order. */
    static void print(WebView view, int depth, StringBuilder out) {
        HtmlPage page = ((Browser) Shadow.extract(view)).page();
        if (page != null && page.getBody() != null) {
            // The title line is at the WebView's depth, and the body's lines are one level deeper.
            indent(depth, out).append("page \"").append(Screen.clip(page.getTitleText())).append("\"\n");
            print(page.getBody(), depth + 1, out);
        }
    }

    private static void print(DomNode node, int depth, StringBuilder out) {
        // A node that is not an element or is not displayed is skipped together with its whole
        // subtree.
        if (!(node instanceof HtmlElement) || !node.isDisplayed()) {
            return;
        }
        HtmlElement element = (HtmlElement) node;
        String control = control(element);
        if (control != null) {
            indent(depth, out).append(control).append(" \"").append(Screen.clip(label(element))).append('"')
                    .append(element instanceof DisabledElement && ((DisabledElement) element).isDisabled() ? " (disabled)\n" : "\n");
            // A control's children are not visited, so a link's inner text appears only in its
            // label.
            return;
        }
        if (BLOCKS.contains(element.getTagName())) {
            // Whitespace is collapsed, so "Hi,\n   you" prints as "Hi, you".
            String text = text(element, new StringBuilder()).toString().replaceAll("\\s+", " ").trim();
            if (!text.isEmpty()) {
                indent(depth, out).append('"').append(Screen.clip(text)).append("\"\n");
            }
        }
        // Children print at the same depth, so nested blocks are not indented further. For
        // example, <div>Hi<p>there</p></div> prints "Hi" and then "there" at one indent.
        for (DomNode child : node.getChildren()) {
            print(child, depth, out);
        }
    }

    /** The element's own text: not that of the blocks and controls in it, which have lines of their own. */
    private static StringBuilder text(DomNode node, StringBuilder out) {
        // Text nodes are taken as they are, and inline elements such as span are searched
        // recursively. Blocks, controls and hidden elements are not entered.
        for (DomNode child : node.getChildren()) {
            if (child instanceof DomText) {
                out.append(child.getTextContent());
            } else if (child instanceof HtmlElement && child.isDisplayed() && control((HtmlElement) child) == null
                    && !BLOCKS.contains(((HtmlElement) child).getTagName())) {
                text(child, out);
            }
        }
        return out;
    }

    private static String control(HtmlElement element) {
        // Returns the word that print writes before the label.
        if (element instanceof HtmlButton || element instanceof HtmlSubmitInput || element instanceof HtmlButtonInput) {
            return "button";
        }
        // An anchor without href is not a link, so its text counts as inline text.
        return element instanceof HtmlAnchor && element.hasAttribute("href") ? "link" : null;
    }

    private static String label(HtmlElement element) {
        String text = element.getVisibleText().replaceAll("\\s+", " ").trim();
        // For a control with no visible text, the value attribute is used instead.
        return text.isEmpty() ? element.getAttribute("value") : text;
    }

    private static StringBuilder indent(int depth, StringBuilder out) {
        // Two spaces per level.
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        return out;
    }

    /** A tap on the text of a button or link of the page in a shown WebView: clicks it. False when none is shown. */
    static boolean tap(Screen screen, String key) throws IOException {
        // Windows are searched in the order touchable() gives them, and only the first shown
        // WebView inside each window is tried.
        for (View window : screen.touchable()) {
            WebView view = shownWebView(window);
            if (view != null && tap(view, key)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the text of a button or link of the WebView's page: clicks it. False when the page has none. */
    static boolean tap(WebView view, String key) throws IOException {
        Browser browser = (Browser) Shadow.extract(view);
        HtmlPage page = browser.page();
        if (page == null) {
            return false;
        }
        // The first displayed control in document order whose full label equals key, ignoring
        // case, takes the tap. This is the label before Screen.clip shortens it.
        for (HtmlElement element : page.getHtmlElementDescendants()) {
            if (control(element) != null && element.isDisplayed() && key.equalsIgnoreCase(label(element))) {
                if (element instanceof DisabledElement && ((DisabledElement) element).isDisabled()) {
                    // A disabled match still takes the tap and returns true, so the key is not
                    // tried against other controls.
                    Device.note("disabled: " + key);
                } else {
                    // The click can run scripts or follow a link. Comparing page() before and
                    // after shows whether the window now holds another page.
                    element.click();
                    HtmlPage now = browser.page();
                    if (now != page && now != null) {
                        // the page went to another (a link): the WebView shows it
                        browser.navigated(now.getUrl().toString());
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void navigated(String url) {
        // super.loadUrl only records the URL. This shadow's own loadUrl would post a second fetch
        // of a page that HtmlUnit has already loaded.
        super.loadUrl(url, null);
        WebViewClient app = getWebViewClient();
        if (app != null) {
            app.onPageStarted(view, url, null);
            // Both callbacks fire together, because the page has already loaded.
            app.onPageFinished(view, url);
        }
    }

    private static WebView shownWebView(View view) {
        // A view that is not shown hides its whole subtree; the search is depth-first and returns
        // the first WebView it finds.
        if (!Screen.shown(view)) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = shownWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
