// Stand-in for the Discord Rich Presence binding, which no registry here serves: see the README.
package net.arikia.dev.drpc;

public class DiscordUser {

    public String username;
    public String discriminator;
}
