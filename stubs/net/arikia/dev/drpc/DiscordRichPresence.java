// Stand-in for the Discord Rich Presence binding, which no registry here serves: see the README.
package net.arikia.dev.drpc;

public class DiscordRichPresence {

    public String state, details, bigImage, bigImageText, party;
    public int partySize, partyMax;

    @Override
    public String toString() {
        return "state=" + state + ", details=" + details + ", image=" + bigImage + " (" + bigImageText + "), party="
                + party + " " + partySize + "/" + partyMax;
    }

    public static class Builder {

        private final DiscordRichPresence presence = new DiscordRichPresence();

        public Builder(String state) {
            presence.state = state;
        }

        public Builder setDetails(String details) {
            presence.details = details;
            return this;
        }

        public Builder setBigImage(String image, String text) {
            presence.bigImage = image;
            presence.bigImageText = text;
            return this;
        }

        public Builder setParty(String party, int size, int max) {
            presence.party = party;
            presence.partySize = size;
            presence.partyMax = max;
            return this;
        }

        public DiscordRichPresence build() {
            return presence;
        }
    }
}
