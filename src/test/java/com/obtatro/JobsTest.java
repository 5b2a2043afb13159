/*
 * Drives the mod through a whole game per test. Each test starts a Game in its own temporary
 * directory, types console commands, and checks the printed lines (commands sent, chat, action
 * bar, screens, coloured text) and the config JSON saved on disk. The tests cover the first start,
 * the G, H and J keys, the team HUD and its editor, each menu tab, handling of whispered [TL:...]
 * tags, glow, the low-health SOS and the Discord webhook. The HUD editor test drives the real
 * mouse, so it needs an X display and the xdotool program. TEAM_BOB and assertHas are also used by
 * TeamRulesTest.
 */
package com.obtatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, each through the stand-in game from the mod's start. */
class JobsTest {
    /**
     * Config JSON that gives the singleplayer key one recipient, Bob.
     */
    static final String TEAM_BOB = "{\"serverRecipients\": {\"singleplayer\": [\"Bob\"]}}";

    @TempDir
    Path dir;

    /**
     * Checks each part on its own so a failure names the missing piece and prints the whole
     * output.
     */
    static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "no «" + part + "» in:\n" + out);
    }

    @Test
    void startWritesDefaultConfigRegistersKeysAndLogs() throws Exception {
        // The mod's start-up log is written to System.err, so it is captured here. The finally
        // block restores the stream even if the game fails to start.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        String out;
        JsonObject config;
        try (Game game = new Game(dir)) {
            // The config file is read while the game is still open, after it wrote its defaults.
            out = game.run("key H", "render");
            config = game.config();
        } finally {
            System.setErr(err);
        }
        assertHas(log.toString(StandardCharsets.UTF_8), "TeamEssential+ initialized!");
        assertHas(out, "[G] Coords  [H] Menu  [J] HUD", "Options > Controls > TeamEssential+");
        assertTrue(config.get("hudEnabled").getAsBoolean());
        // The default HUD x is 0.98 of the screen width, and no server has recipients yet.
        assertEquals(0.98f, config.get("hudX").getAsFloat());
        assertTrue(config.getAsJsonObject("serverRecipients").isEmpty());
    }

    @Test
    void shareKeyWhispersLocationToEveryRecipient() throws Exception {
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // The pos command takes x, y, z and a yaw. Here 10.5 is printed as 10, and yaw 180
            // falls in the North band that LocationServiceTest checks (135 up to 225).
            String out = game.run("pos 10.5 70 -20 180", "biome dark_forest", "key G");
            assertHas(out, "[command] /w Bob 📍 Location: X: 10, Y: 70, Z: -20 | Overworld | North | Dark Forest",
                    "[actionbar] [TE+] Location sent to 1 teammate(s)");
            // A different server key has no recipients, so a chat hint appears and nothing is
            // whispered.
            out = game.run("server other.example.net", "key G");
            assertHas(out, "[chat] [TE+] No teammates yet");
            assertFalse(out.contains("/w "), out);
        }
    }

    @Test
    void menuKeyOpensMenuOnlyOverNoScreenAndEscReturns() throws Exception {
        try (Game game = new Game(dir)) {
            // Rendering lists the four tab buttons. A second H while the menu is open prints
            // nothing, and Esc goes back to no screen.
            String out = game.run("key H", "render");
            assertHas(out, "[screen] TeamEssential+", "14 Team\n", "14 Requests\n", "14 Add\n", "14 Settings\n");
            assertEquals("", game.run("key H"));
            assertEquals("[screen] none\n", game.run("esc"));
        }
    }

    @Test
    void hudKeyTogglesAndSavesHud() throws Exception {
        try (Game game = new Game(dir)) {
            // Once J turns the HUD off, no "TE+" title line is rendered and hudEnabled false is
            // already saved.
            String out = game.run("key J", "render");
            assertHas(out, "[actionbar] [TE+] HUD OFF");
            assertFalse(out.contains("TE+\n"), out);
            assertFalse(game.config().get("hudEnabled").getAsBoolean());
            // Turned back on, the title is drawn again in the colour #FF00CCFF.
            assertHas(game.run("key J", "render"), "[actionbar] [TE+] HUD ON", "#FF00CCFF TE+\n");
        }
    }

    @Test
    void teamHudShowsYouTeammatesTranslationAndArrows() throws Exception {
        // Bob and Carl are teammates with direction arrows on, but only Bob joins the world.
        String config = "{\"serverRecipients\": {\"singleplayer\": [\"Bob\", \"Carl\"]}, \"showDirectionArrows\": true}";
        try (Game game = Game.withConfig(dir, config)) {
            // In the Nether at 10 64 -10, the Overworld line is 80 ~ -80, each horizontal axis
            // times 8. Bob at 13 64 -6 is 3 and 4 blocks off, so 5m, and his line under the name
            // is 104 ~ -48. Carl, not in the world, shows ??? and ? in grey. The title is
            // #FFFF6600 here instead of #FF00CCFF. The green "Bob 5m" line comes with the arrows.
            String out = game.run("dim the_nether", "pos 10 64 -10", "join Bob 13 64 -6", "render");
            assertHas(out, "#FFFF6600 TE+\n", " You | 10 64 -10 [Nether]\n", "  Overworld: 80 ~ -80\n",
                    "#FFFFFFFF  Bob | 13 64 -6 | 5m\n", "    OW: 104 ~ -48\n", "#FF999999  Carl | ??? | ?\n",
                    "#FF55FF55 Bob 5m\n");
            // With Bob gone and the HUD off, the title is no longer rendered, but a line ending
            // "Bob 5m" still is.
            out = game.run("leave Bob", "key J", "render");
            assertFalse(out.contains("TE+\n"), out);
            assertHas(out, "Bob 5m\n");
            // Back on, Bob keeps his last known position and distance but is drawn grey, as absent
            // Carl was.
            assertHas(game.run("key J", "render"), "#FF999999  Bob | 13 64 -6 | 5m\n");
            // F1 leaves nothing at all in the render output.
            assertEquals("", game.run("key F1", "render"));
        }
    }

    @Test
    void hudEditorFollowsMouseDragAndCornerAndSaves() throws Exception {
        try (Game game = new Game(dir)) {
            // At scale 1 the HUD title is drawn at 688 9 in a window that the fractions below show
            // is 854 by 480.
            assertHas(game.run("key H", "click Settings", "click Edit HUD", "render"), "[text] 688 9 #FF00CCFF TE+");
            // Finds the game window by its title. Passing a null game skips the renders after the
            // call.
            String window = xdotool(null, "search", "--sync", "--onlyvisible", "--name", "obtatro stand-in game").trim();
            xdotool(game, "mousemove", "--sync", "--window", window, "700", "40");
            xdotool(game, "mousedown", "1");
            // Dragging from 700 40 to 500 100 moves the drawn text by the same -200 and +60, from
            // 688 9 to 488 69.
            assertHas(xdotool(game, "mousemove", "--sync", "--window", window, "500", "100"), "[text] 488 69 #FF00CCFF TE+");
            xdotool(game, "mouseup", "1");
            // The new position is saved at mouse-up as fractions of the window size: x 636 of 854
            // and y 69 of 480.
            assertEquals(636f / 854, game.config().get("hudX").getAsFloat(), 1e-6);
            assertEquals(69f / 480, game.config().get("hudY").getAsFloat(), 1e-6);

            // Pressing at 636 129 grabs the box's corner. Dragging it 74 right and 30 down saves a
            // scale of 1.5 and an x of 710 of 854, the release point.
            xdotool(game, "mousemove", "--sync", "--window", window, "636", "129");
            xdotool(game, "mousedown", "1");
            xdotool(game, "mousemove", "--sync", "--window", window, "710", "159");
            xdotool(game, "mouseup", "1");
            assertEquals(1.5f, game.config().get("hudScale").getAsFloat());
            assertEquals(710f / 854, game.config().get("hudX").getAsFloat(), 1e-6);

            // The editor's own HUD toggle relabels itself, shows a disabled note and saves
            // hudEnabled false. Done then returns to the main menu screen.
            assertHas(game.run("click HUD: ON", "render"), "HUD: OFF", "HUD is disabled");
            assertFalse(game.config().get("hudEnabled").getAsBoolean());
            assertEquals("[screen] TeamEssential+\n", game.run("click Done"));
        }
    }

    /**
     * Runs xdotool on the game's X display; then, given a game, renders twice, a moment apart, so
     * the game has polled the mouse after the events arrived. Returns what xdotool and the last
     * render printed.
     */
    private static String xdotool(Game game, String... args) throws Exception {
        // The program name goes first, then the given arguments. stderr is merged into stdout so a
        // failure message carries the tool's own output.
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any exit code other than 0 fails the test and shows what xdotool printed.
        assertEquals(0, process.waitFor(), out);
        if (game == null) return out;
        game.run("render");
        Thread.sleep(300);
        return out + game.run("render");
    }

    @Test
    void addTabSendsRequestsAndSortsByDistance() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob at 3 64 4 is 5 blocks from Alex at the origin, and Carl at 30 64 40 is 50.
            game.run("join Bob 3 64 4", "join Carl 30 64 40", "key H", "click Add");
            // Request on a listed player whispers him the req tag with Alex's name, and the row
            // then shows Pending (inactive).
            assertHas(game.run("click Request", "render"), "[command] /w Bob [TL:req:Alex]", "Pending (inactive)");
            // Send with an empty field, or with Alex's own name typed, whispers nothing.
            assertFalse(game.run("click Send", "type Alex", "click Send").contains("[command]"));
            String out = game.run("click Sort", "render");
            // The first Sort click orders nearest first and marks Bob, who was requested, with ⏳.
            // The second click reverses the order.
            assertHas(out, "Sort: Nearest", "⏳ Bob (5m)", "Carl (50m)");
            assertTrue(out.indexOf("Bob (5m)") < out.indexOf("Carl (50m)"), out);
            out = game.run("click Sort", "render");
            assertTrue(out.indexOf("Carl (50m)") < out.indexOf("Bob (5m)"), out);
            // A typed name that is not in the world can still be sent a request.
            assertHas(game.run("type Dan", "click Send"), "[command] /w Dan [TL:req:Alex]");
        }
    }

    @Test
    void protocolWhispersAreHiddenAndHandled() throws Exception {
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // A whispered tag is replaced by the mod's own chat line and the raw whisper is
            // hidden. Plain game text passes through unchanged.
            String out = game.run("game Carl whispers to you: [TL:req:Carl]", "game hello there");
            assertHas(out, "[chat] [TE+] Carl wants to team up!", "[chat] hello there");
            assertFalse(out.contains("whispers"), out);
            // The incoming request shows in the Requests tab label as Req(1).
            assertHas(game.run("key H", "render", "esc"), "Req(1)");
            // A public chat line whose sender matches the name in the tag is handled too. The SOS
            // plays a sound, prints the coordinates and the nearby list, and marks Bob's HUD row
            // SOS!, while the raw chat line is suppressed.
            out = game.run("chat Bob: [TL:sos:Bob:5:60:7:Zed(3m),Yan(12m)]", "render");
            assertHas(out, "[sound] minecraft:entity.experience_orb.pickup",
                    "[chat] [TE+ SOS] Bob is under attack! Coords: 5 60 7\nNearby: Zed(3m), Yan(12m)",
                    " Bob | 5 60 7 SOS! | ?\n");
            assertFalse(out.contains("[chat] Bob:"), out);
            // A tag naming another player than the one who wrote it changes nothing.
            assertEquals("", game.run("chat <Eve> [TL:rem:Bob]", "game Eve whispers to you: [TL:sos:Bob:1:2:3]"));
            // The hid tag replaces Bob's HUD coordinates with "hidden". The shw tag brings back
            // the last known ones with the SOS mark.
            assertHas(game.run("game Bob whispers to you: [TL:hid:Bob]", "render"), " Bob | hidden\n");
            assertHas(game.run("game Bob whispers to you: [TL:shw:Bob]", "render"), " Bob | 5 60 7 SOS! | ?\n");
            // A teammate in sight who hid gets no Nether line under the name either.
            out = game.run("join Bob 40 64 16", "game Bob whispers to you: [TL:hid:Bob]", "render");
            assertHas(out, " Bob | hidden\n");
            assertFalse(out.contains("    Nether:"), out);
        }
    }

    @Test
    void requestsTabAcceptsAndDenies() throws Exception {
        try (Game game = new Game(dir)) {
            // Two requests arrive. Accepting the first whispers Bob the acc tag, and the label
            // then counts one.
            String out = game.run("game Bob whispers to you: [TL:req:Bob]", "game Carl whispers to you: [TL:req:Carl]",
                    "key H", "click Req(2)", "click Accept", "render");
            // The tab label counts only the requests still waiting for an answer.
            assertHas(out, "[command] /w Bob [TL:acc:Alex]", "14 Req(1)\n");
            // Deny on the remaining request whispers Carl the dec tag, and the tab label falls
            // back to Requests.
            out = game.run("click Deny", "render");
            assertHas(out, "[command] /w Carl [TL:dec:Alex]", "14 Requests\n", "No pending requests");
            assertHas(game.run("click Team", "render"), "★ Bob");
            // Only the accepted Bob is saved, under the singleplayer key.
            assertEquals("[\"Bob\"]", game.config().getAsJsonObject("serverRecipients").get("singleplayer").toString());
        }
    }

    @Test
    void teamTabPagesShowsStatusAndRemoves() throws Exception {
        // Eight saved names plus Bob, accepted in-game, make nine teammates, more than the first
        // page shows.
        String config = "{\"serverRecipients\": {\"singleplayer\": [\"Carl\", \"T1\", \"T2\", \"T3\", \"T4\", \"T5\", \"T6\", \"T7\"]}}";
        try (Game game = Game.withConfig(dir, config)) {
            // Bob joins the world first, so he is listed as Online when he is accepted.
            game.run("join Bob", "game Bob whispers to you: [TL:req:Bob]", "key H", "click Req(1)", "click Accept");
            String out = game.run("click Team", "render");
            assertHas(out, "Your Teammates (9)", "● Carl", "Offline", "20 20 ▼\n");
            assertFalse(out.contains("★ Bob"), out);
            // Bob is not on the first page. The ▼ button pages on to him and turns into ▲.
            out = game.run("click ▼", "render");
            assertHas(out, "★ Bob", "Online", "20 20 ▲\n");
            // Removal whispers the removed teammate the rem tag with Alex's name and drops him
            // from the saved config.
            assertHas(game.run("click ✕"), "[command] /w T1 [TL:rem:Alex]");
            assertFalse(game.config().toString().contains("T1"));
        }
    }

    @Test
    void settingsTogglesRelabelSaveAndBroadcast() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("game Bob whispers to you: [TL:req:Bob]", "key H", "click Req(1)", "click Accept", "click Settings");
            // Maps each settings button label to the config key it flips.
            Map<String, String> toggles = Map.of("HUD", "hudEnabled", "Show My Coords", "showCoordsToTeammates",
                    "Nether/End Coords", "showNetherTranslation", "Direction Arrows", "showDirectionArrows",
                    "Teammate Glow", "glowEnabled", "I Glow for Teammates", "glowSelfEnabled",
                    "Hide My Coords from Others", "hideMyCoordsFromOthers", "Low Health SOS", "lowHealthAlert",
                    "Discord Coords", "discordOnCoords", "Discord SOS", "discordOnSOS");
            for (Map.Entry<String, String> toggle : toggles.entrySet()) {
                // The saved value is read before each click, so the check holds whatever the
                // defaults are. After the click, the label shows the new state and the file holds
                // the inverted value.
                boolean was = game.config().get(toggle.getValue()).getAsBoolean();
                String out = game.run("click " + toggle.getKey() + ":", "render");
                assertHas(out, toggle.getKey() + ": " + (was ? "OFF" : "ON"));
                assertEquals(!was, game.config().get(toggle.getValue()).getAsBoolean(), toggle.getKey());
                // Flipping these two from their starting values also whispers the accepted
                // teammate: ngw for the glow toggle and hid for the hide toggle.
                if (toggle.getKey().equals("I Glow for Teammates")) assertHas(out, "[command] /w Bob [TL:ngw:Alex]");
                if (toggle.getKey().startsWith("Hide")) assertHas(out, "[command] /w Bob [TL:hid:Alex]");
            }
            // Flipping the hide toggle back whispers shw.
            assertHas(game.run("click Hide My Coords from Others:"), "[command] /w Bob [TL:shw:Alex]");
            // Text typed on the Settings tab goes into the webhook URL and is already saved in the
            // file.
            game.run("type https://discord.example/api/webhooks/1");
            assertEquals("https://discord.example/api/webhooks/1", game.config().get("discordWebhookUrl").getAsString());
        }
    }

    @Test
    void teammatesInTheWorldGlowUnlessTurnedOff() throws Exception {
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // After a tick, only teammate Bob glows. Zed, who is not on the team, and the player
            // himself do not.
            String out = game.run("join Bob 5 64 5", "join Zed 6 64 6", "tick", "render");
            assertHas(out, "[glow] Bob");
            assertFalse(out.contains("[glow] Zed") || out.contains("[glow] Alex"), out);
            // An ngw tag from Bob stops his glow, and a gwo tag starts it again. Turning off
            // Teammate Glow in settings stops all glow.
            assertFalse(game.run("game Bob whispers to you: [TL:ngw:Bob]", "tick", "render").contains("[glow]"));
            assertHas(game.run("game Bob whispers to you: [TL:gwo:Bob]", "tick", "render"), "[glow] Bob");
            game.run("key H", "click Settings", "click Teammate Glow", "esc", "tick");
            assertFalse(game.run("render").contains("[glow]"));
        }
    }

    @Test
    void lowHealthSendsSosToTeammatesOnceInFifteenSeconds() throws Exception {
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // Zed, 5 blocks away by a 3-4-5 triangle, is named as the attacker and listed in the
            // SOS tag. The player's position 0 64 0 goes first.
            String out = game.run("join Zed 3 64 4", "hurt 6 Zed", "tick");
            assertHas(out, "[command] /w Bob [TL:sos:Alex:0:64:0:Zed(5m)]", "[chat] [TE+] SOS sent to 1 teammate(s)!");
            // A second hit within fifteen seconds sends no new whisper.
            assertFalse(game.run("hurt 5 Zed", "tick").contains("[command]"));
        }
    }

    @Test
    void discordWebhookReceivesCoordsAndSos() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // A local server on a free port records each POSTed body in the queue and answers 204,
        // which the webhook code counts as success.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try (Game game = Game.withConfig(dir, TEAM_BOB)) {
            // Discord SOS is already on by default, as the Mod Menu test shows, so only Discord
            // Coords is clicked after the URL is typed.
            game.run("key H", "click Settings", "type http://127.0.0.1:" + server.getAddress().getPort() + "/hook",
                    "click Discord Coords", "esc", "key G");
            // The post leaves asynchronously, so poll waits up to ten seconds for it. The JSON's
            // content field carries the message.
            String coords = JsonParser.parseString(posts.poll(10, TimeUnit.SECONDS)).getAsJsonObject()
                    .get("content").getAsString();
            assertTrue(coords.contains("Alex") && coords.contains("singleplayer") && coords.contains("X: 0, Y: 64, Z: 0")
                    && coords.contains("Overworld"), coords);
            // Low health with no attacker also posts the SOS text to the same webhook.
            game.run("hurt 4", "tick");
            String sos = JsonParser.parseString(posts.poll(10, TimeUnit.SECONDS)).getAsJsonObject()
                    .get("content").getAsString();
            assertTrue(sos.contains("SOS") && sos.contains("Alex"), sos);

            // A URL the HTTP client refuses is logged; the game goes on.
            assertHas(game.run("key H", "click Settings", "type  not a url", "esc", "key G"),
                    "[actionbar] [TE+] Location sent to 1 teammate(s)");
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void modMenuOpensMenuOverTheCallingScreen() throws Exception {
        // The Mod Menu entrypoint opens the main menu over the current Settings screen.
        try (Game game = new Game(dir)) {
            game.run("key H", "click Settings");
            assertHas(game.run("modmenu", "render"), "[screen] TeamEssential+", "14 Team\n");
            // Done returns to the calling screen, shown by the Settings tab's Discord SOS label.
            assertEquals("[screen] TeamEssential+\n", game.run("click Done"));
            assertHas(game.run("render"), "Discord SOS: ON");
        }
    }

    @Test
    void recipientsAreKeptPerServerAndLegacyListMoves() throws Exception {
        // The legacy top-level list moves under "default". Teammates accepted on each server are
        // stored under that server's address, and the old "recipients" member is gone from the
        // file. Back in singleplayer nobody is found, so the "default" list is not used there.
        try (Game game = Game.withConfig(dir, "{\"recipients\": [\"Old\"]}")) {
            game.run("server a.example.net", "game Bob whispers to you: [TL:req:Bob]", "key H", "click Req(1)", "click Accept", "esc",
                    "server b.example.net", "game Carl whispers to you: [TL:req:Carl]", "key H", "click Req(1)", "click Accept", "esc");
            JsonObject servers = game.config().getAsJsonObject("serverRecipients");
            assertEquals("[\"Old\"]", servers.get("default").toString());
            assertEquals("[\"Bob\"]", servers.get("a.example.net").toString());
            assertEquals("[\"Carl\"]", servers.get("b.example.net").toString());
            assertFalse(game.config().has("recipients"));
            assertHas(game.run("singleplayer", "key G"), "No teammates yet");
        }
    }
}
