/*
 * Routes a Uri to a registered Render in three steps. First, filters registered for the root and
 * for each path prefix may rewrite the Uri. Then an exact-path render is looked up, and failing
 * that the longest registered directory prefix, falling back to the root directory render. The
 * Callback carries an active flag: route sets it, a render that calls redirect clears it, and
 * route reports onFinished only while it is still set. When no render takes the Uri, onError gets
 * code 4.
 */
package taobao.auction.base.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {
    /**
     * Keyed by normalised prefix ("" for the root, then "/a", "/a/b"); each list keeps
     * registration order and holds no duplicate filter.
     */
    private Map<String, List<Filter>> filters = new HashMap<>();
    /**
     * Exact-path renders, keyed by the string given to addRender as is, without normalising.
     */
    private Map<String, Render> renders = new HashMap<>();
    private Map<String, Render> dirRenders = new HashMap<>();

    public void route(Context context, Uri uri, Router.Callback callback) {
        // Reset so a Callback left inactive by an earlier redirect can report onFinished again.
        callback.active = true;
        uri = this.applyFilters(context, uri);

        String path = uri.getPath();
        path = path==null ? "" : path;

        // replaces
        while (path.contains("//")) {
            // Collapses runs of slashes; "/a///b" becomes "/a//b" on the first pass and "/a/b" on
            // the second. Only the exact-render lookup uses this path, while directory matching
            // reads the Uri's own segments.
            path = path.replaceAll("//", "/");
        }

        if (!dispatch(context, uri, path, callback)) {
            callback.onError(context, uri, 4);
        } else if (callback.active) {
            callback.onFinished(context, uri);
        }
    }

    /**
     * 列出path的所有层次，需要逐次呈现给过滤器，例如，路由 /a/b/c应该如下呈现给过滤器
     * / --> /a --> /a/b --> /a/b/c
     */
    public Uri applyFilters(Context context, Uri uri) {
        // Root filters run first under key "", and each later prefix is built from the segments of
        // the already rewritten Uri, so a root filter can change which deeper filters apply.
        Uri result = applyFiltersAt(context, uri, "");

        // others level
        List<String> segs = result.getPathSegments();
        if(segs!=null){
            StringBuilder builder = new StringBuilder();

            for (int i=0; i<segs.size(); i++) {
                builder.append("/" + segs.get(i));
                result = applyFiltersAt(context, result, builder.toString());
            }
        }
        return result;
    }

    private Uri applyFiltersAt(Context context, Uri uri, String path) {
        if (filters.get(path) != null) {
            for (Filter filter : filters.get(path)) {
                // Each filter receives the previous filter's output, in registration order.
                uri = filter.apply(context, uri);
            }
        }
        return uri;
    }

    public Router() {

    }

    public Router(Render rootRender) {
        addDirRender("/", rootRender);
    }

    public void addFilter2(String path, Filter filter) {
        if (TextUtils.isEmpty(path)) {
            Log.e("Router", "addFilter(path,filter), path is empty");
            return;
        }
        if (filter == null) {
            Log.e("Router", "addFilter(path,filter), filter is null");
            return;
        }

        // Example: "//a//b/" splits into "", "a", "b", giving key "/a/b"; "/" yields no segments
        // and key "", the same key applyFilters uses for the root.
        String[] paths = path.split("/+");
        StringBuilder key = new StringBuilder();
        for (String value:paths) {
            if(TextUtils.isEmpty(value)) continue ;
            key.append('/').append(value);
        }
        path = key.toString();

        if (filters.get(path) == null) {
            filters.put(path, new ArrayList<Filter>());
        }

        // Adding the same filter twice to one prefix is ignored.
        if (!filters.get(path).contains(filter)) {
            filters.get(path).add(filter);
        }
    }

    /**
     * @return 是否分发
     */
    private boolean dispatch(final Context context, Uri uri, String path, Callback callback) {
        Render render = renders.get(path);
        if (render != null) {
            render.render(context, uri, callback);
            return true;
        }
        return renderDir(context, uri, callback);
    }

    public void addRender(String path, Render render) {
        // A second render for the same path throws rather than replacing the first.
        if (renders.get(path) != null) {
            throw new RuntimeException("render has already set!");
        }
        renders.put(path, render);
    }

    public void addDirRender(String dir, Render render) {
        if (TextUtils.isEmpty(dir)) {
            Log.e("Router", "routeDir(dir,render), dir is empty");
            return;
        }
        if (render == null) {
            Log.e("Router", "routeDir(dir,render), render is null");
            return;
        }

        String[] paths = dir.split("/+");
        StringBuilder key = new StringBuilder();
        for (String value:paths) {
            if(TextUtils.isEmpty(value)) continue ;
            key.append('/').append(value);
        }
        dir = key.toString();

        // Duplicate directories throw; the root, stored as "", is shown as "/" in the message.
        if (dirRenders.get(dir) != null) {
            dir = TextUtils.isEmpty(dir) ? "/" : dir;
            throw new RuntimeException("dir: " + dir + " has already exist!");
        }
        dirRenders.put(dir, render);
    }

    private boolean renderDir(Context context, Uri uri, Callback callback) {
        // /a/b/c
        List<String> keys = uri.getPathSegments();
        if (keys != null) {
            StringBuilder builder = new StringBuilder();
            // Tries the longest prefix first, with a fresh builder each round, so for /a/b/c a
            // render on /a/b wins over one on /a. If no prefix matches, the root render under ""
            // is used; with none, false makes route report error 4.
            for (int size = keys.size(); size > 0; size--) {
                // /a/b/c, /a/b, /a
                for (int i=0; i<size; i++) {
                    builder.append('/').append( keys.get(i) );
                }

                String dir = builder.toString();
                Log.e("renderDir:", "---: " + dir);

                if (dirRenders.get(dir) != null) {
                    dirRenders.get(dir).render(context, uri, callback);
                    return true;
                }

                builder = new StringBuilder();
            }

            if (dirRenders.get("") != null) {
                dirRenders.get("").render(context, uri, callback);
                return true;
            }
            return false;
        }

        if (dirRenders.get("") != null) {
            dirRenders.get("").render(context, uri, callback);
            return true;
        }
        return false;
    }

    public interface Filter {
        public Uri apply(Context context, Uri uri);
    }

    public interface Render {
        public void render(Context context, Uri uri, Callback callback);
    }

    public static abstract class Callback {

        /**
         * Set by route and cleared by redirect; decides whether route calls onFinished after the
         * render returns.
         */
        boolean active = true;

        /**
         * Marks the route as forwarded before calling onForward, so a render that redirects ends
         * without onFinished.
         */
        public void redirect(final Context context, Uri uri) {
            active = false;
            onForward(context, uri);
        }

        public abstract void onForward(Context context, Uri uri);

        public abstract void onError(Context context, Uri uri, int errorCode);

        public abstract void onFinished(Context context, Uri uri);
    }
}
