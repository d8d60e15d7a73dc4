/*
 * Drives DiscordHandler through init, three update overloads, pause, resume and shutdown. Each
 * step is checked through the static fields of DiscordRPC, which record the last initialization
 * and presence. Because that state is static and shared, the @After method clears it, together
 * with DiscordHandler.enabled, before any further test.
 */
package utilities.tests;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

import net.arikia.dev.drpc.DiscordRPC;
import utilities.discord.DiscordHandler;

public class DiscordHandlerTest {

	@After
	public void reset() {
		DiscordHandler.enabled = false;
		DiscordRPC.applicationId = null;
		DiscordRPC.presence = null;
		DiscordRPC.running = false;
	}

	@Test
	public void testPresence() {
		DiscordHandler.init(false, "1234");
		Assert.assertEquals("1234", DiscordRPC.applicationId);
		Assert.assertTrue(DiscordRPC.running);
		DiscordHandler.update("Playing", "Level 1");
		Assert.assertEquals("Playing", DiscordRPC.presence.state);
		Assert.assertEquals("Level 1", DiscordRPC.presence.details);
		// The four-argument update also sets the big image and its text.
		DiscordHandler.update("Playing", "Level 2", "map", "The map");
		Assert.assertEquals("map", DiscordRPC.presence.bigImage);
		Assert.assertEquals("The map", DiscordRPC.presence.bigImageText);
		DiscordHandler.update("Playing", "Level 3", "map", "The map", "party", 2, 4);
		Assert.assertEquals("Level 3", DiscordRPC.presence.details);
		Assert.assertEquals("party", DiscordRPC.presence.party);
		Assert.assertEquals(2, DiscordRPC.presence.partySize);
		Assert.assertEquals(4, DiscordRPC.presence.partyMax);
		// Nothing reaches Discord while paused, and updates go through again once resumed.
		DiscordHandler.pause();
		DiscordHandler.update("Away", "Paused");
		// details still reads Level 3 because the paused update did not replace the presence.
		Assert.assertEquals("Level 3", DiscordRPC.presence.details);
		DiscordHandler.resume();
		DiscordHandler.update("Back", "Resumed");
		Assert.assertEquals("Resumed", DiscordRPC.presence.details);
		// A paused handler still shuts the connection down.
		DiscordHandler.pause();
		DiscordHandler.shutdown();
		Assert.assertFalse(DiscordRPC.running);
	}
}
