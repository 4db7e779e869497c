/*
 * Tests the CustomFix plugin end to end. start writes an optional config.yml into a per-test
 * plugins folder, builds a StandInServer with or without Vault, and loads the plugin from
 * plugin.yml on the test classpath. Each test then drives the server with console lines through
 * type, which clears the captured System.out first, so the returned text holds only what those
 * lines printed. Items given by player fill slots in order, so the first one lands in slot 0, the
 * held slot. Assertions compare exact chat lines, including section-sign colour codes, and the inv
 * printout of damage and balance.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// CustomFix loaded from the build's plugin.yml and config.yml by the stand-in server, and driven
// through typed console lines.
public class CustomFixTest
{
    /**
     * JUnit makes a fresh empty directory for each test, so a config.yml written in one test never
     * reaches another.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restoreOutput can put the real stream back after each test.
     */
    private final PrintStream original = System.out;
    private StandInServer server;

    @BeforeEach
    void captureOutput() throws UnsupportedEncodingException
    {
        // UTF-8 here matches the decode in type, so the section sign in colour codes comes back
        // intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @AfterEach
    void restoreOutput()
    {
        System.setOut(original);
    }

    /**
     * A non-null config is in place before the plugin loads. Null leaves whatever file the folder
     * already holds. Calling start twice in one test builds a second server over the same folder.
     */
    private void start(boolean vault, String config) throws Exception
    {
        if (config != null)
        {
            new File(plugins, "CustomFix").mkdirs();
            Files.write(new File(plugins, "CustomFix/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(vault);
        // The temp directory is the plugins folder, so the plugin's data folder is plugins/<name
        // from plugin.yml>.
        server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader(), plugins);
    }

    // Types the lines and returns what they print.
    private String type(String... lines) throws UnsupportedEncodingException
    {
        // Drops output from earlier calls so that only these lines' output is returned.
        out.reset();
        for (String line : lines)
        {
            server.type(line);
        }
        return out.toString("UTF-8");
    }

    // A player with the given permissions, money and damaged items.
    private String player(String name, int money, String... lines) throws UnsupportedEncodingException
    {
        List<String> all = new ArrayList<>();
        all.add("perm " + name + " customfix.fix");
        all.add("perm " + name + " customfix.fix.all");
        all.add("money " + name + " " + money);
        for (String line : lines)
        {
            // Each line is "<MATERIAL> <damage>"; the server puts it in the first empty slot.
            all.add("give " + name + " " + line);
        }
        return type(all.toArray(new String[0]));
    }

    @Test
    void enableWritesConfigOnceAndUsesEditedValuesNextStart() throws Exception
    {
        // With no file present, the first enable writes the bundled config. The second start must
        // leave the edited file byte for byte and charge 7: 10 - 7 = 3.0.
        start(true, null);
        File config = new File(plugins, "CustomFix/config.yml");
        assertTrue(config.exists());
        Files.write(config.toPath(), "fix-charge: 7\n".getBytes(StandardCharsets.UTF_8));
        start(true, null);
        assertEquals("fix-charge: 7\n", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        player("alex", 10, "IRON_SWORD 30");
        assertEquals("[alex] \u00A7aYour item was repaired for 7.\n", type("alex /cfix"));
        assertEquals("alex slot 0: IRON_SWORD damage 0\nalex balance: 3.0\n", type("inv alex"));
    }

    @Test
    void withoutVaultThePluginIsDisabledAndCfixRefused() throws Exception
    {
        // Collects SEVERE messages from the global "Minecraft" logger that the server logs to.
        final List<String> severe = new ArrayList<>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                if (record.getLevel() == Level.SEVERE)
                {
                    severe.add(record.getMessage());
                }
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger.getLogger("Minecraft").addHandler(handler);
        try
        {
            start(false, null);
        }
        finally
        {
            // Removed in finally because the logger is global and would otherwise keep the handler
            // for later tests.
            Logger.getLogger("Minecraft").removeHandler(handler);
        }
        // The list's toString wraps its messages in brackets, so this checks exactly one SEVERE
        // record.
        assertEquals("[[CustomFix] - Disabled due to no Vault dependency found!]", severe.toString());
        player("alex", 100, "IRON_SWORD 30");
        // The plugin keeps its command mapping while disabled, so the server answers with its
        // disabled message rather than an unknown command.
        assertEquals("[alex] Cannot execute command 'cfix' in plugin CustomFix - plugin is disabled.\n", type("alex /cfix"));
    }

    @Test
    void cfixAndCfixHandRepairTheHeldItemForFixCharge() throws Exception
    {
        start(true, null);
        player("alex", 100, "IRON_SWORD 30", "BOW 10");
        player("bob", 100, "DIAMOND_HELMET 40");
        // Each call repairs only slot 0: 100 - 50 = 50 for each player, and alex's BOW in slot 1
        // keeps damage 10.
        assertEquals("[alex] \u00A7aYour item was repaired for 50.\n[bob] \u00A7aYour item was repaired for 50.\n", type("alex /cfix", "bob /cfix hand"));
        assertEquals("alex slot 0: IRON_SWORD damage 0\nalex slot 1: BOW damage 10\nalex balance: 50.0\n"
            + "bob slot 0: DIAMOND_HELMET damage 0\nbob balance: 50.0\n", type("inv alex", "inv bob"));
    }

    @Test
    void cfixAllRepairsEveryFixableStackAtStacksTimesFixCharge() throws Exception
    {
        start(true, null);
        // Six fixable stacks at 50 each cost 300, so 1000 - 300 = 700. STONE is skipped and keeps
        // damage 1.
        player("alex", 1000, "SHEARS 3", "BOW 4", "FISHING_ROD 5", "FLINT_AND_STEEL 6", "CARROT_STICK 7", "STONE 1", "GOLD_LEGGINGS 8");
        assertEquals("[alex] \u00A7aYour items were repaired for 300.\n", type("alex /cfix all"));
        assertEquals("alex slot 0: SHEARS damage 0\nalex slot 1: BOW damage 0\nalex slot 2: FISHING_ROD damage 0\n"
            + "alex slot 3: FLINT_AND_STEEL damage 0\nalex slot 4: CARROT_STICK damage 0\nalex slot 5: STONE damage 1\n"
            + "alex slot 6: GOLD_LEGGINGS damage 0\nalex balance: 700.0\n", type("inv alex"));
    }

    @Test
    void flatRateTakesAndShowsOneFixCharge() throws Exception
    {
        // With charge-per-item false, alex's three stacks cost one charge of 50. bob has 30, which
        // is less than 50, so nothing is taken.
        start(true, "charge-per-item: false\n");
        player("alex", 1000, "IRON_SWORD 3", "IRON_HELMET 4", "BOW 5");
        player("bob", 30, "IRON_SWORD 3", "IRON_HELMET 4");
        assertEquals("[alex] \u00A7aYour items were repaired for 50.\n[bob] \u00A7cYou need 50 to repair that.\n", type("alex /cfix all", "bob /cfix all iron"));
        assertEquals("alex slot 0: IRON_SWORD damage 0\nalex slot 1: IRON_HELMET damage 0\nalex slot 2: BOW damage 0\nalex balance: 950.0\n", type("inv alex"));
    }

    @Test
    void cfixAllCategoryRepairsOnlyThatCategory() throws Exception
    {
        start(true, null);
        player("alex", 1000, "LEATHER_BOOTS 3", "IRON_SWORD 4", "LEATHER_HELMET 5", "CHAINMAIL_BOOTS 6");
        // Only the two leather stacks count: 2 x 50 = 100.
        assertEquals("[alex] \u00A7aYour items were repaired for 100.\n", type("alex /cfix all leather"));
        assertEquals("alex slot 0: LEATHER_BOOTS damage 0\nalex slot 1: IRON_SWORD damage 4\nalex slot 2: LEATHER_HELMET damage 0\n"
            + "alex slot 3: CHAINMAIL_BOOTS damage 6\nalex balance: 900.0\n", type("inv alex"));
        // Tools takes the sword, but neither the chainmail armour nor the shears.
        player("bob", 1000, "IRON_SWORD 4", "CHAINMAIL_BOOTS 6", "SHEARS 2");
        assertEquals("[bob] \u00A7aYour items were repaired for 50.\n", type("bob /cfix all tools"));
        assertEquals("bob slot 0: IRON_SWORD damage 0\nbob slot 1: CHAINMAIL_BOOTS damage 6\nbob slot 2: SHEARS damage 2\nbob balance: 950.0\n", type("inv bob"));
    }

    @Test
    void cooldownHoldsOnlyThatPlayerUntilItPasses() throws Exception
    {
        start(true, null);
        player("alex", 1000, "IRON_SWORD 30", "BOW 5");
        player("bob", 1000, "IRON_SWORD 30");
        // This repair starts alex's cooldown; bob's next line shows it does not hold other
        // players.
        type("alex /cfix");
        String wait = "[alex] \u00A7cPlease wait before repairing again.\n";
        assertEquals(wait + wait + wait + wait + "[bob] \u00A7aYour item was repaired for 50.\n",
            type("alex /cfix", "alex /cfix hand", "alex /cfix all", "alex /cfix all tools", "bob /cfix"));
        // The four refused commands took nothing and left the BOW damaged.
        assertEquals("alex slot 0: IRON_SWORD damage 0\nalex slot 1: BOW damage 5\nalex balance: 950.0\n", type("inv alex"));
        // 4.95 s rounds to 99 ticks, still inside the cooldown. The next 0.05 s adds one tick, for
        // 100 ticks (5 s) in all, and then the command is accepted.
        assertEquals(wait, type("wait 4.95", "alex /cfix all"));
        // The sword is already at damage 0 yet still counts, so two stacks cost 2 x 50 = 100.
        assertEquals("[alex] \u00A7aYour items were repaired for 100.\n", type("wait 0.05", "alex /cfix all"));
    }

    @Test
    void consoleIsToldToUseCommandsInGame() throws Exception
    {
        start(true, null);
        // A line starting with "/" is dispatched as the console, not as a player.
        assertEquals("[Fix] You can only use commands from in-game!\n", type("/cfix"));
    }

    @Test
    void refusalsChargeNothing() throws Exception
    {
        start(true, null);
        // ann gets an item and money but no permission, so every refusal below can be checked
        // against an unchanged balance.
        type("give ann IRON_SWORD 30", "money ann 100");
        String noPermission = "[ann] \u00A7cYou do not have permission to do that.\n";
        assertEquals(noPermission, type("ann /cfix"));
        type("perm ann customfix.fix");
        // customfix.fix alone does not open the all forms, with or without a category.
        assertEquals(noPermission + noPermission, type("ann /cfix all", "ann /cfix all iron"));
        String usage = "[alex] \u00A7cUsage: /cfix [hand|all [leather|gold|iron|diamond|chain|armour|tools]]\n";
        player("alex", 100, "STONE 0");
        // A bad subcommand, an unknown category and an extra word each give the usage line. alex's
        // held STONE gives the cannot-be-repaired reply.
        assertEquals(usage + usage + usage + "[alex] \u00A7cThat item cannot be repaired.\n",
            type("alex /cfix fix", "alex /cfix all wood", "alex /cfix all iron now", "alex /cfix"));
        // cat holds nothing; the empty hand is an AIR stack, which gets the same reply.
        assertEquals("[cat] \u00A7cThat item cannot be repaired.\n", type("perm cat customfix.fix", "cat /cfix"));
        assertEquals("alex slot 0: STONE damage 0\nalex balance: 100.0\nann slot 0: IRON_SWORD damage 30\nann balance: 100.0\n", type("inv alex", "inv ann"));
    }

    @Test
    void tooLittleMoneyLeavesTheItemDamagedAndStartsNoCooldown() throws Exception
    {
        start(true, null);
        player("alex", 49, "IRON_SWORD 30", "IRON_HELMET 2");
        // 49 is short of 50 for one stack, and of 100 for the two stacks that all would repair.
        assertEquals("[alex] \u00A7cYou need 50 to repair that.\n[alex] \u00A7cYou need 100 to repair that.\n", type("alex /cfix", "alex /cfix all"));
        assertEquals("alex slot 0: IRON_SWORD damage 30\nalex slot 1: IRON_HELMET damage 2\nalex balance: 49.0\n", type("inv alex"));
        // This succeeds at once with no wait, so the refusals started no cooldown.
        assertEquals("[alex] \u00A7aYour item was repaired for 50.\n", type("money alex 50", "alex /cfix hand"));
    }
}
