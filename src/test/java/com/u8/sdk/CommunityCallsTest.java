/*
 * Checks that once a host has started MainActivity against a backend, the user plugin's three
 * Naver community calls reach NNGLink. NNGLink is initialised with the configured ids and opens
 * the home, sorry and board 7 screens.
 */
package com.u8.sdk;

import static org.junit.Assert.assertTrue;

import com.pelvovex.u8.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Naver community calls on the user plugin, after MainActivity's init, reach NNGLink. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCallsTest {

    @After
    public void tearDown() {
        GameHost.stop();
    }

    @Test
    public void naverCallsOpenTheCommunityWithTheSettingsIds() throws Exception {
        GameHost.backend();
        GameHost host = new GameHost().start();
        IUser user = U8SDK.getInstance().getUserPlugin();
        user.openNaverComment(host.activity);
        user.openNaverCommentSorry(host.activity);
        user.openNaverCommentBoard(host.activity, 7);
        String printed = host.printed.toString();
        assertTrue(printed.contains("NNGLink initModule cafeId=0 clientId=local-naver-app clientSecretSet=true"));
        // Each screen name must appear in its own open line, with the same ids and MainActivity as
        // the caller.
        for (String screen : new String[] {"home", "sorry", "board 7"}) {
            assertTrue(screen, printed.contains("NNGLink open " + screen + " cafeId=0 clientId=local-naver-app from=com.pelvovex.u8.MainActivity"));
        }
        assertTrue(printed.contains("\"mj_community_name_type\":\"Board\""));
    }
}
