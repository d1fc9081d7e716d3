// Stand-in for yhao FloatWindow: builds an app-wide overlay window (needs the draw-over-apps permission), shown over the app's screens except the filtered ones.
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FloatWindow {

    private static IFloatWindow sWindow;

    private FloatWindow() {
    }

    /** The window built last, or null before any build. */
    public static IFloatWindow get() {
        // The stub keeps a single window, so each build replaces the last one here; the library
        // instead keeps its windows by tag, and get() returns the one under the default tag.
        return sWindow;
    }

    public static B with(Context applicationContext) {
        return new B(applicationContext);
    }

    public static class B {
        private final Context context;
        private View view;
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int y;
        private int moveType;
        private boolean desktopShow = true;
        private boolean filterShow = true;
        private final Set<Class<?>> filterActivities = new HashSet<>();
        private PermissionListener permissionListener;

        private B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * The move type is stored but never read in this stub, so the window cannot be dragged; in
         * the library it decides whether and how the user can drag the view.
         */
        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** Whether the window stays up while the app is in the background. */
        public B setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        /** show true: show only over the listed activities; false: show over all but them. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterActivities.clear();
            filterActivities.addAll(Arrays.asList(activities));
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public void build() {
            if (view == null) {
                if (layoutId == 0) {
                    throw new IllegalArgumentException("View has not been set!");
                }
                // A holder parent gives the inflated root its layout params; the root itself
                // becomes the window view.
                view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            }
            WindowImpl window = new WindowImpl(this);
            sWindow = window;
            window.attach();
        }
    }

    private static final class WindowImpl extends IFloatWindow implements Application.ActivityLifecycleCallbacks {
        private final B b;
        private final WindowManager windowManager;
        private boolean added;
        private int startedCount;

        WindowImpl(B b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        }

        @Override
        public View getView() {
            return b.view;
        }

        void attach() {
            // Without the overlay permission this stub reports onFail at once and shows nothing;
            // the library instead asks the user for the permission and then reports the outcome.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(b.context)) {
                if (b.permissionListener != null) {
                    b.permissionListener.onFail();
                }
                return;
            }
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.width = b.width;
            lp.height = b.height;
            lp.x = 0;
            lp.y = b.y;
            windowManager.addView(b.view, lp);
            added = true;
            if (b.context instanceof Application) {
                ((Application) b.context).registerActivityLifecycleCallbacks(this);
            }
            if (b.permissionListener != null) {
                b.permissionListener.onSuccess();
            }
        }

        private void setShown(boolean shown) {
            if (added) {
                b.view.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            boolean listed = b.filterActivities.contains(activity.getClass());
            setShown(b.filterShow == listed);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount <= 0 && !b.desktopShow) {
                setShown(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
