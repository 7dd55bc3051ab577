/*
 * Resolves a URI to a Render by its path, inside the router for one host. route first runs filters
 * that may rewrite the URI, root filters first and then filters for each growing path prefix. It
 * then normalizes the path and tries an exact render. Otherwise it picks the directory render with
 * the longest matching prefix, falling back to the root one. Paths are stored normalized, so the
 * root key is the empty string.
 */
package com.taobao.pandora.lego;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uri的Router, 类似Android的Activity resolve
 * 根据注册路由表进行Uri到跳转界面的路由。
 */
public class Router {

    /**
     * 路由表
     */
    private Map<String, List<Filter>> filters = new HashMap<>();
    /**
     * Exact renders keyed by the full normalized path, e.g. "/live/109".
     */
    private Map<String, Render> renders = new HashMap<>();
    /**
     * Directory renders keyed by a normalized path prefix; the root is stored under "".
     */
    private Map<String, Render> dirRenders = new HashMap<>();

    public Router() {
    }

    /**
     * 默认路由最后的目标
     */
    public Router(Render render) {
        // "/" normalizes to "", making render the catch-all used when no other prefix matches.
        addDirRender("/", render);
    }


    /**
     * 分发路由, 单次分发
     * <p/>
     * 路由规则:
     * <p/>
     * 1. 不支持通配符和正则
     * 2. Router匹配的是整个路径，支持path部分。如：http://shop.example/home/#adf/x=1?x=2
     * <p/>
     */
    public void route(Context context, Uri uri, Callback callback) {
        // Reset on every call, because one Callback can be reused for several routes, as
        // RouterHelper does.
        callback.pending = true;
        uri = filterChain(context, uri);
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        while (path.contains("//")) {
            path = path.replaceAll("//", "/");
        }
        path = normalizePath(path);
        if (!dispatchExact(context, uri, path, callback)) {
            // Type 4 reports that neither an exact nor a directory render matched.
            callback.onError(context, uri, 4);
            return;
        }
        // A render that called intercept has cleared pending, so onMatched is skipped for it.
        if (callback.pending) {
            callback.onMatched(context, uri);
        }
    }

    /**
     * 应用过滤链，uri 会被过滤器逐层处理
     *
     * @param uri
     */
    public void applyFilterChain(Context context, Uri uri) {
        filterChain(context, uri);
    }

    private Uri filterChain(Context context, Uri uri) {
        // Root filters run first; the URI they return supplies the segments for the prefixes
        // below.
        uri = applyFilters(context, uri, "");
        List<String> paths = uri.getPathSegments();
        if (paths != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < paths.size(); i++) {
                sb.append("/" + paths.get(i));
                // For segments [a, b], filters run at "/a" and then at "/a/b", each getting the
                // URI as rewritten so far.
                uri = applyFilters(context, uri, sb.toString());
            }
        }
        return uri;
    }

    private Uri applyFilters(Context context, Uri uri, String path) {
        if (filters.get(path) != null) {
            for (Filter filter : filters.get(path)) {
                uri = filter.apply(context, uri);
            }
        }
        return uri;
    }

    /**
     * 添加uri路径过滤器
     */
    public void addFilter2(String path, Filter filter) {
        // An empty path is refused, so root filters are registered with "/", which normalizes to
        // the "" key.
        if (TextUtils.isEmpty(path)) {
            Log.e("Router", "addFilter(path,filter), path is empty");
            return;
        }
        if (filter == null) {
            Log.e("Router", "addFilter(path,filter), filter is null");
            return;
        }
        path = normalizePath(path);
        if (filters.get(path) == null) {
            filters.put(path, new ArrayList<Filter>());
        }
        // The same filter added twice to one path is kept once, in its first position.
        if (!filters.get(path).contains(filter)) {
            filters.get(path).add(filter);
        }
    }

    private boolean dispatchExact(Context context, Uri uri, String path, Callback callback) {
        Render render = renders.get(path);
        if (render != null) {
            render.render(context, uri, callback);
            return true;
        }
        return dispatchDir(context, uri, callback);
    }

    /**
     * 注册一个uri的跳转表，注册打开的livedetail/109
     * 注册后可以直接根据这个uri打开对应的界面。
     */
    public void addRender(String path, Render render) {
        path = normalizePath(path);
        if (renders.get(path) != null) {
            // Unlike filters, a duplicate exact path throws instead of being ignored.
            throw new RuntimeException("render has already set!");
        }
        renders.put(path, render);
    }

    public void addDirRender(String path, Render render) {
        if (TextUtils.isEmpty(path)) {
            Log.e("Router", "routeDir(dir,render), dir is empty");
            return;
        }
        if (render == null) {
            Log.e("Router", "routeDir(dir,render), render is null");
            return;
        }
        path = normalizePath(path);
        if (dirRenders.get(path) != null) {
            // Only the message shows "/" for the root; the stored key stays "".
            path = TextUtils.isEmpty(path) ? "/" : path;
            throw new RuntimeException("dir: " + path + " has already exist!");
        }
        dirRenders.put(path, render);
    }

    @NonNull
    private String normalizePath(String path) {
        // Splitting on runs of slashes and dropping empty parts yields a leading-slash form with
        // no trailing slash: "a//b/" becomes "/a/b" and "/" becomes "".
        String[] parts = path.split("/+");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append('/').append(part);
            }
        }
        return sb.toString();
    }

    private boolean dispatchDir(Context context, Uri uri, Callback callback) {
        List<String> paths = uri.getPathSegments();
        if (paths != null) {
            StringBuilder sb = new StringBuilder();
            // Longest prefix first: for segments [a, b, c] the keys tried are "/a/b/c", "/a/b",
            // "/a", and the builder is reset after each miss.
            for (int i = paths.size(); i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    sb.append('/').append(paths.get(j));
                }
                String key = sb.toString();
                Log.e("renderDir:", "---: " + key);
                if (dirRenders.get(key) != null) {
                    dirRenders.get(key).render(context, uri, callback);
                    return true;
                }
                sb = new StringBuilder();
            }
            // No prefix matched, so the root render from Router(Render) or addDirRender("/")
            // handles the URI.
            if (dirRenders.get("") != null) {
                dirRenders.get("").render(context, uri, callback);
                return true;
            }
            return false;
        } else {
            if (dirRenders.get("") != null) {
                dirRenders.get("").render(context, uri, callback);
                return true;
            }
            return false;
        }
    }

    /**
     * 跳转处理回调
     */
    public static abstract class Callback {

        /**
         * Set by the enclosing Router at the start of route; true means no render has intercepted
         * yet.
         */
        private boolean pending = true;

        public void intercept(Context context, Uri uri) {
            pending = false;
            onIntercepted(context, uri);
        }

        public abstract void onIntercepted(Context context, Uri uri);

        public abstract void onError(Context context, Uri uri, int type);

        public abstract void onMatched(Context context, Uri uri);
    }

    /**
     * 跳转最后走到的Render，会根据uri进行跳转。
     */
    public interface Render {
        /**
         * 渲染，跳转。由Router在路由匹配时调用。
         */
        void render(Context context, Uri uri, Callback callback);
    }

    /**
     * 路由过滤器
     */
    public interface Filter {
        Uri apply(Context context, Uri uri);
    }
}
