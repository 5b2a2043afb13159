/*
 * Runs the protocol's edge cases in a game: answers nobody asked for, the player's own echoed
 * whispers, unknown tags, SOS tags with and without a nearby list or with too few fields, blank
 * recipient names, and the health and attacker conditions for sending an SOS. Each test has its
 * own game directory.
 */
package com.obtatro;

import static com.obtatro.JobsTest.TEAM_BOB;
import static com.obtatro.JobsTest.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The protocol's branches, the whisper rule for blank names and the low-health rule, in the game. */
class TeamRulesTest {
    @TempDir
    Path dir;

    @Test
    void acceptWithoutRequestAndOwnEchoesChangeNothing() throws Exception {
        try (Game game = new Game(dir)) {
            // An acc with no pending request, an echo of Alex's own outgoing req, and an unknown
            // tag all print nothing.
            assertEquals("", game.run("game Eve whispers to you: [TL:acc:Eve]", "game You whisper to Bob: [TL:req:Alex]",
                    "game Bob whispers to you: [TL:xyz:Bob]"));
            assertFalse(game.config().toString().contains("Eve"));
            assertHas(game.run("key H", "render"), "14 Requests\n");
            // Once Eve has been sent a request from the Add tab, her acc adds her and her rem
            // removes her again.
            game.run("esc", "key H", "click Add", "type Eve", "click Send", "esc");
            assertHas(game.run("game Eve whispers to you: [TL:acc:Eve]"), "Eve accepted your team request");
            assertHas(game.config().toString(), "\"singleplayer\":[\"Eve\"]");
            assertHas(game.run("game Eve whispers to you: [TL:rem:Eve]"), "Eve removed you as a teammate");
            assertFalse(game.config().toString().contains("Eve"));
        }
    }

    @Test
    void sosWithoutNearbyOrTooShortIsParsedAsSuch() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.run("game Bob whispers to you: [TL:sos:Bob:1:2:3]",
                    "game Bob whispers to you: [TL:sos:Bob:4:5:6:none]");
            // A missing nearby list and the word "none" both give no Nearby line.
            assertHas(out, "Coords: 1 2 3\n", "Coords: 4 5 6\n");
            assertFalse(out.contains("Nearby"), out);
            // Fewer than three coordinates, or Alex's own SOS echoed back, print nothing.
            assertEquals("", game.run("game Bob whispers to you: [TL:sos:Bob:1:2]",
                    "game [Alex -> Bob] [TL:sos:Alex:1:2:3]"));
        }
    }

    @Test
    void blankRecipientsAreNotWhispered() throws Exception {
        // Blank and empty names are skipped both in the whispers and in the count.
        try (Game game = Game.withConfig(dir, "{\"serverRecipients\": {\"singleplayer\": [\" \", \"Bob\", \"\"]}}")) {
            String out = game.run("key G");
            // Splitting on the command marker yields one more piece than there are markers, so
            // this asserts exactly one whisper.
            assertEquals(1, out.split("\\[command\\]").length - 1, out);
            assertHas(out, "Location sent to 1 teammate(s)");
        }
    }

    @Test
    void sosNeedsHealthUpToTenWhileHurtAndNoTeammateAttacker() throws Exception {
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // Health 0, 10.5, and a hit from teammate Bob each send nothing. Health 10 sends, with
            // "none" where no attacker is nearby.
            assertEquals("", game.run("hurt 0", "tick", "hurt 10.5", "tick", "hurt 4 Bob", "tick"));
            assertHas(game.run("hurt 10", "tick"), "[TL:sos:Alex:0:64:0:none]");
        }
    }
}
