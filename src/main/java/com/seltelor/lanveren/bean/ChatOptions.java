/*
 * Carries chat settings in public fields, built through a nested fluent Builder whose setters each
 * return the same builder for chaining. build copies only enabled, count, title, url and type into
 * a fresh ChatOptions, so each call yields a separate instance.
 */
package com.seltelor.lanveren.bean;

public class ChatOptions {
   public String url;
   public String title;
   public int count;
   public int type;
   public boolean enabled;

    public static class Builder {
        private int flags, level, priority, mode;
        private boolean enabled;
        private int count;
        private String url;
        /**
         * The default is 2, so options built without setType carry type 2, while a ChatOptions
         * created directly with new starts at 0.
         */
        private int type = 2;
        private String title;

        public ChatOptions build() {
            ChatOptions options = new ChatOptions();
            options.enabled = this.enabled;
            options.count = this.count;
            options.title = this.title;
            options.url = this.url;
            options.type = this.type;
            return options;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

    }
}
