/*
 * Starts the game through GameTestBase and checks that the channel values the game sets end up in
 * MCHConstant and in the integral-wall open request.
 */
package com.weldatra.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldatra.sharesdk.configs.MCHConstant;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;

import java.util.Map;

public class ChannelSetupTest extends GameTestBase {

    /** AppActivity → SdkService.initWithActivity → MCApiFactory.setChannelInfo with the game's values. */
    @Test
    public void theGameSetsItsChannelAndTheIntegralWallPingCarriesIt() {
        launchGame(true);

        // These are the values the game passes in; each getter must return exactly what was set,
        // including test mode "0".
        MCHConstant c = MCHConstant.getInstance();
        assertEquals("98", c.getGameId());
        assertEquals("AFK Glory", c.getGameName());
        assertEquals("YOUR_GAME_APP_ID", c.getGameAppid());
        assertEquals("72", c.getPromoteId());
        assertEquals("0G0354", c.getPromoteAccount());
        assertEquals("1.0", c.getGame_ver());
        assertEquals("0", c.getIsTest());
        assertTrue(c.haveReadGameInfo());

        // The ping is sent asynchronously, so the test waits until the server has recorded
        // Jfq/jfq_open before reading its parameters.
        waitFor("Jfq/jfq_open", () -> server.lastParams("Jfq/jfq_open") != null);
        Map<String, String> ping = server.lastParams("Jfq/jfq_open");
        assertEquals("98", ping.get("game_id"));
        assertEquals("72", ping.get("promote_id"));
        // The expected idfa is the same id the guest-login test sets as ANDROID_ID.
        assertEquals("a1b2c3d4e5f60718", ping.get("idfa"));
    }
}
