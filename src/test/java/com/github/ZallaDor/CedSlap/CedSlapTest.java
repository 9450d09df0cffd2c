/*
 * Drives the CedSlap plug-in end to end through the org.bukkit Server under stubs: the tests feed
 * it the lines a console would, then check the printed log, player health and the YAML files under
 * plugins/CedSlap/Data. Each test starts from an empty plugins folder, so building a Server copies
 * the default config.yml again and makes the Data folder anew. Building a second Server partway
 * through re-runs onEnable on whatever files are on disk at that moment. The helpers all read the
 * one server field, so they must be called after start has built it.
 */
package com.github.ZallaDor.CedSlap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in in the stand-in server, loaded from plugin.yml, as its console would.
 */
class CedSlapTest {
    private Server server;

    @BeforeEach
    void start() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Sorting the paths in reverse puts each file ahead of its parent folder, so every
                // folder is already empty by the time File.delete reaches it; the results of the
                // deletes are not checked.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Building the Server loads and enables the plug-in, which writes config.yml and makes the
        // Data folder before any test line runs.
        server = new Server();
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
    }

    /** The lines printed that start with start and hold text. */
    private long count(String start, String text) {
        // An empty text matches every line with that start, so count("move Bob cancelled", "")
        // counts those lines outright.
        return server.log.stream().filter(line -> line.startsWith(start) && line.contains(text)).count();
    }

    private String file(String player) throws Exception {
        return Files.readString(Path.of("plugins/CedSlap/Data/" + player + ".yml"));
    }

    private int health(String player) {
        return server.getPlayer(player).getHealth();
    }

    @Test
    void loadsAndMakesOrReadsPlayerFiles() throws Exception {
        assertTrue(Files.exists(Path.of("plugins/CedSlap/config.yml")));
        run("join Bob");
        // A player who joins with no file gets one with Slapped false, Times 0 and an empty
        // Reason.
        assertEquals(String.format("Slapped: false%nTimes: 0%nReason:"), file("Bob"));
        Files.writeString(Path.of("plugins/CedSlap/Data/Bob.yml"), String.format("Slapped: true%nTimes: 4%nReason: x"));
        // A new Server loads the plug-in in a class loader of its own, so Bob's login must read
        // the edited file rather than earlier state; Slapped true has to freeze him.
        server = new Server();
        run("join Bob", "move Bob");
        assertEquals(1, count("move Bob cancelled", ""));
    }

    @Test
    void slapHurtsRecordsFreezesUntilAccepted() throws Exception {
        run("join Alice op", "join Bob", "join Carol cedslap.broadcast.see", "Alice /slap Bob being rude");
        // With the default settings one slap costs 2 health: 20 at login becomes 18.
        assertEquals(18, health("Bob"));
        assertEquals(1, count("to Carol", "Alice has slapped Bob for: being rude"));
        // The expected Reason value carries extra spaces around the words and is matched exactly.
        assertEquals(String.format("Slapped: true%nTimes: 1%nReason:  being rude "), file("Bob"));
        assertEquals(1, count("effect SMOKE at Bob", ""));
        run("join Carol cedslap.broadcast.see", "move Bob", "move Bob");
        assertEquals(2, count("move Bob cancelled", ""));
        assertEquals(1, count("to Bob", "Please type /cedslap <accept/deny>"));
        run("Bob /cedslap accept", "move Bob");
        assertEquals(String.format("Slapped: false%nTimes: 1%nReason:"), file("Bob"));
        assertEquals(1, count("move Bob done", ""));
        assertEquals(1, count("to Carol", "Bob choose to accept slap"));
        // Only the second console slap is checked by text, and the console itself must receive no
        // message at all.
        run("console /slap Bob now", "console /slap Bob again");
        assertEquals(1, count("to Carol", "CONSOLE has slapped Bob for: again "));
        assertEquals(0, count("to CONSOLE", ""));
    }

    @Test
    void slapRefusals() throws Exception {
        run("join Alice CedSlap.use", "join Bob", "join Carol CedSlap.protect", "join Dave op");
        // All five attempts are expected to fail: no permission, an offline target, two protected
        // targets (Dave through op, which holds every permission) and a console try on Dave, so no
        // health line may appear.
        run("Bob /slap Alice", "Alice /slap Zed", "Alice /slap Carol", "Alice /slap Dave", "console /slap Dave");
        assertEquals(1, count("to Bob", "You are not allowed to slap people!"));
        assertEquals(1, count("to Alice", "Player Not Online"));
        assertEquals(1, count("to Alice", "You are not allowed to slap that person!"));
        assertEquals(1, count("lightning at Alice", ""));
        assertEquals(1, count("broadcast", "Alice tried to slap"));
        assertEquals(1, count("broadcast", "CONSOLE tried to slap"));
        assertEquals(0, count("health", ""));
    }

    @Test
    void settingsGiveDamageAndDeathMessages() throws Exception {
        // With Damage 15, a second hit on a player at 5 would give -10; the tests expect health to
        // stop at 0 and the suicide or death message to be broadcast.
        Files.writeString(Path.of("plugins/CedSlap/config.yml"), "DamageToggle: true\nDamage: 15\nSelfSlap: true\n"
                + "DeathMessageToggle: true\nDeathMessage: $PlayerY ended $PlayerX\nSuicideMessage: $Player is gone\n");
        server = new Server();
        // Alice's two bare /slap commands hit herself, the bare console /slap gets the usage text,
        // Bob takes slap-all and then /slap, and Dave takes slap-all twice.
        run("join Alice op", "join Bob", "join Dave", "Alice /slap", "Alice /slap", "console /slap",
                "Alice /slap-all", "Alice /slap Bob", "Alice /slap-all");
        assertEquals(1, count("broadcast", "Alice has slapped themselves"));
        assertEquals(1, count("broadcast", "Alice is gone"));
        assertEquals(0, health("Alice"));
        assertEquals(1, count("to CONSOLE: /slap [player] [reason]", ""));
        // $PlayerY is filled with the slapper and $PlayerX with the one slapped, as the expected
        // "Alice ended Bob" shows.
        assertEquals(1, count("broadcast", "Alice ended Bob"));
        assertEquals(0, health("Bob"));
        assertEquals(0, health("Dave"));
    }

    @Test
    void denyHelpAndMissingArgument() throws Exception {
        run("join Alice op", "join Bob", "console /cedslap deny", "console /cedslap help");
        assertEquals(1, count("to CONSOLE", "You didn't get slapped!"));
        assertEquals(1, count("to CONSOLE", "help page."));
        // Deny does not free Bob: the moves before and after it are both cancelled.
        run("Alice /slap Bob", "move Bob", "Bob /cedslap deny", "move Bob");
        assertEquals(1, count("lightning at Bob", ""));
        assertEquals(1, count("to Bob", "Bad choice, try again!"));
        assertEquals(2, count("move Bob cancelled", ""));
        run("Alice /cedslap deny", "Alice /cedslap help", "Alice /cedslap");
        assertEquals(1, count("to Alice", "You didn't get slapped!"));
        assertEquals(1, count("to Alice", "help page."));
        assertEquals(1, count("to Alice", "please use one of these arguments"));
    }

    @Test
    void timesCountsThePlayersOwnSlaps() throws Exception {
        // Two slaps on Bob must be reported as 2 by times.
        run("join Alice op", "join Bob", "join Carol", "Alice /slap Bob", "Alice /slap Bob", "Alice /cedslap times Bob");
        assertEquals(1, count("to Alice", "Bob has been slapped 2 times!"));
        run("Alice /cedslap times Carol", "Alice /slap Bob", "Alice /cedslap times Zed");
        // Carol's times answer is not checked; the third slap on Bob must raise his file to Times:
        // 3.
        assertTrue(file("Bob").contains("Times: 3"));
        assertEquals(1, count("to Alice", "Zed is not online!"));
    }

    @Test
    void slapAllSlapsEveryUnprotectedPlayer() throws Exception {
        run("join Alice CedSlap.use.all", "join Bob", "join Carol CedSlap.protect", "join Dave", "Alice /slap-all");
        assertEquals(18, health("Bob"));
        assertEquals(20, health("Carol"));
        assertEquals(18, health("Dave"));
        // The sender is not hit by slap-all, and protected Carol keeps 20.
        assertEquals(20, health("Alice"));
        assertEquals(1, count("broadcast", "Alice has slapped everyone!"));
        run("console /slap-all", "Bob /slap-all");
        // Console slap-all takes Bob from 18 to 16; Bob's own try without permission gets a line
        // that starts with /slap-all.
        assertEquals(16, health("Bob"));
        assertEquals(1, count("broadcast", "CONSOLE has slapped everyone!"));
        assertEquals(1, count("to Bob: /slap-all", ""));
    }

    @Test
    void slapModeIsOnlyForItsHolder() throws Exception {
        run("join Alice cedslap.use.mode", "join Bob", "join Dave", "Dave /SlapMode", "click Dave Bob");
        // Dave lacks cedslap.use.mode, so his click on Bob must broadcast nothing.
        assertEquals(1, count("to Dave", "You do not have permission for that command!"));
        assertEquals(0, count("broadcast", ""));
        run("Alice /SlapMode", "Dave /SlapMode", "click Alice Bob");
        assertEquals(1, count("to Alice", "SlapMode enabled, be careful!"));
        // Once Alice has turned SlapMode on, her click on Bob broadcasts.
        assertEquals(1, count("broadcast", "the player is"));
    }
}
