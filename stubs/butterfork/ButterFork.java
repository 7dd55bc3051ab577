// Stand-in for the butterfork view-binding library (not served by Maven Central): bind() finds the
// target's generated $$ViewBinder class and lets it look the views up in the given source.
package butterfork;

import android.app.Activity;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterFork {

    private ButterFork() {
    }

    /** Implemented by the generated TARGET$$ViewBinder classes. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Finds views in an activity or in a view. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found.");
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View with id " + id + " for " + who + " is of the wrong type.", e);
            }
        }
    }

    private static final Map<Class<?>, ViewBinder<Object>> BINDERS = new LinkedHashMap<Class<?>, ViewBinder<Object>>();

    public static void bind(Activity target) {
        bind(target, target, Finder.ACTIVITY);
    }

    public static void bind(View target) {
        bind(target, target, Finder.VIEW);
    }

    public static void bind(Object target, View source) {
        bind(target, source, Finder.VIEW);
    }

    static void bind(Object target, Object source, Finder finder) {
        ViewBinder<Object> binder = findViewBinderForClass(target.getClass());
        if (binder != null) {
            binder.bind(finder, target, source);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized ViewBinder<Object> findViewBinderForClass(Class<?> cls) {
        if (BINDERS.containsKey(cls)) {
            return BINDERS.get(cls);
        }
        String name = cls.getName();
        ViewBinder<Object> binder = null;
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            try {
                Class<?> binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
                binder = (ViewBinder<Object>) binderClass.newInstance();
            } catch (ClassNotFoundException e) {
                binder = findViewBinderForClass(cls.getSuperclass());
            } catch (Exception e) {
                throw new RuntimeException("Unable to create view binder for " + name, e);
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
