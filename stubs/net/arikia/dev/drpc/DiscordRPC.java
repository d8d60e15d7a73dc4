// Stand-in for the Discord Rich Presence binding, which no registry here serves: see the README.
// There is no Discord client here: it keeps and prints what would reach it, and calls no handler.
package net.arikia.dev.drpc;

public class DiscordRPC {

    public static String applicationId;
    public static DiscordEventHandlers handlers;
    public static DiscordRichPresence presence;
    public static boolean running;

    public static void discordInitialize(String applicationId, DiscordEventHandlers handlers, boolean autoRegister) {
        DiscordRPC.applicationId = applicationId;
        DiscordRPC.handlers = handlers;
        running = true;
        System.out.println("Discord stand-in: initialize " + applicationId);
    }

    public static void discordUpdatePresence(DiscordRichPresence presence) {
        DiscordRPC.presence = presence;
        System.out.println("Discord stand-in: presence " + presence);
    }

    public static void discordShutdown() {
        running = false;
        System.out.println("Discord stand-in: shutdown");
    }
}
