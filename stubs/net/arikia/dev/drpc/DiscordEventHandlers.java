// Stand-in for the Discord Rich Presence binding, which no registry here serves: see the README.
package net.arikia.dev.drpc;

public class DiscordEventHandlers {

    public interface ReadyHandler {
        void onReady(DiscordUser user);
    }

    public ReadyHandler ready;

    public static class Builder {

        private final DiscordEventHandlers handlers = new DiscordEventHandlers();

        public Builder setReadyEventHandler(ReadyHandler ready) {
            handlers.ready = ready;
            return this;
        }

        public DiscordEventHandlers build() {
            return handlers;
        }
    }
}
