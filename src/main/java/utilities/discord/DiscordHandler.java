/*
 * Wraps the Discord Rich Presence library in static state. init registers a ready handler that
 * greets the user and opens the connection, pause and resume switch whether update calls are sent,
 * and shutdown closes the connection so that init can run again. The three update overloads each
 * build a presence with progressively more fields (details, big image, party) and send it only
 * while enabled.
 */
package utilities.discord;

import net.arikia.dev.drpc.DiscordEventHandlers;
import net.arikia.dev.drpc.DiscordRPC;
import net.arikia.dev.drpc.DiscordRichPresence;
import net.arikia.dev.drpc.DiscordUser;

public class DiscordHandler<T> {

    public final String VERSION = "0.8.0";

    public static volatile boolean enabled;
    private static volatile boolean initialized;

    public static void init(boolean echo, String appid) {
        // Repeated calls do nothing, so the library is initialized at most once until shutdown.
        if (initialized) return;
        DiscordEventHandlers handlers = new DiscordEventHandlers.Builder().setReadyEventHandler((DiscordUser user) -> {
            System.out.println("Welcome " + user.username + "#" + user.discriminator + "!");
        }).build();

        DiscordRPC.discordInitialize(appid, handlers, true);
        // Setting enabled here means updates are sent right after init, with no resume call
        // needed.
        enabled = initialized = true;
    }

    public static void pause() {
        if (enabled) enabled = false;
    }

    public static void resume() {
        if (!enabled) enabled = true;
    }

    public static void shutdown() {
        if (!initialized) return;
        DiscordRPC.discordShutdown();
        initialized = false;
    }

    public static void update(String state, String description) {
        // While paused, the call is dropped rather than queued, so the last presence sent stays in
        // place.
        if (!enabled) return;
        DiscordRichPresence richPresence = new DiscordRichPresence.Builder(state).setDetails(description).build();
        DiscordRPC.discordUpdatePresence(richPresence);
    }

    //image updates
    public static void update(String state, String description, String imageURL, String imageTag) {
        if (!enabled) return;
        DiscordRichPresence richPresence = new DiscordRichPresence.Builder(state).setDetails(description).setBigImage(imageURL, imageTag).build();
        DiscordRPC.discordUpdatePresence(richPresence);
    }

    //game updates
    public static void update(String state, String description, String imageURL, String imageTag, String party, int partySize, int partyMax) {
        if (!enabled) return;
        DiscordRichPresence richPresence = new DiscordRichPresence.Builder(state).setDetails(description).setBigImage(imageURL, imageTag).setParty(party, partySize, partyMax).build();
        DiscordRPC.discordUpdatePresence(richPresence);
    }
}
