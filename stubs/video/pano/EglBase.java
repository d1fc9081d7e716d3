// Stand-in for the Pano fork of WebRTC's EglBase: no EGL here; create gives a context holder whose surface calls only track state.
package video.pano;

public interface EglBase {
    interface Context {
    }

    int[] CONFIG_PIXEL_BUFFER = {};

    /**
     * configAttributes is ignored and no EGL display, context or surface is created, unlike
     * WebRTC's create, which builds a real EGL context.
     */
    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new Plain(sharedContext);
    }

    void createDummyPbufferSurface();

    void makeCurrent();

    void swapBuffers();

    void release();

    final class Plain implements EglBase {
        private Context context;
        private boolean hasSurface;

        Plain(Context shared) {
            context = shared == null ? new Context() {
            } : shared;
        }

        @Override
        public void createDummyPbufferSurface() {
            if (context == null) {
                throw new IllegalStateException("released");
            }
            if (hasSurface) {
                throw new IllegalStateException("already has a surface");
            }
            hasSurface = true;
        }

        @Override
        public void makeCurrent() {
            if (!hasSurface) {
                throw new IllegalStateException("no surface");
            }
        }

        @Override
        public void swapBuffers() {
            if (!hasSurface) {
                throw new IllegalStateException("no surface");
            }
        }

        @Override
        public void release() {
            hasSurface = false;
            context = null;
        }
    }
}
