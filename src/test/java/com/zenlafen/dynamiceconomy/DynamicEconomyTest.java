package com.zenlafen.dynamiceconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test runs console lines through the stand-in server with the plug-in. */
class DynamicEconomyTest {
    /**
     * JUnit gives each test a fresh folder, so every test starts with no config.yml or data files.
     */
    @TempDir
    File dir;

    private String run(BufferedReader console, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            StandInServer.run(dir, console, args);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Joins the lines into one console script. Reaching its end stops the server loop just as
     * "stop" does, so the plug-in is still disabled and saves.
     */
    private String run(String... lines) throws Exception {
        return run(new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    private Path file(String name) {
        return dir.toPath().resolve("plugins/DynamicEconomy/" + name);
    }

    /**
     * Seeds the treasury file before the server starts, so the plug-in finds this balance when it
     * is enabled.
     */
    private void treasuryHolds(double balance) throws IOException {
        Files.createDirectories(file(""));
        Files.writeString(file("treasury-data.yml"), "balance: " + balance);
    }

    private static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), out);
        }
    }

    @Test
    void startWritesDataAndStopSavesTreasury() throws Exception {
        run("stop");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file("economy-data.yml").toFile());
        for (Material material : Material.values()) {
            assertTrue(data.contains("items." + material.name() + ".current-price"), material.name());
        }
        assertTrue(Files.exists(file("config.yml")) && Files.exists(file("treasury-data.yml")));
    }

    @Test
    void startWithoutVaultDisablesThePlugin() throws Exception {
        // With Vault left out, getPlugin("Vault") and the Economy registration both give null. The
        // plug-in disables itself while enabling, the console line then gets only "Unknown
        // command.", and no economy-data.yml is written.
        String out = run(new BufferedReader(new StringReader("economy price stone")), "--no-Vault");
        has(out, "[SEVERE] [DynamicEconomy] Vault economy not found! Disabling plugin.");
        assertFalse(out.contains("abled!") || out.contains("Price"), out);
        assertFalse(Files.exists(file("economy-data.yml")));
    }

    @Test
    void priceIsCaseInsensitiveAndUnknownItemsAreNotFound() throws Exception {
        // The bare "economy" gets false from the executor, so the server prints the plug-in's
        // usage text line by line.
        has(run("economy price sToNe", "economy price foo", "economy"), "§aPrice of STONE: ₳1.0\n"
            + "[to console] §cItem not found.\n[to console] §cUsage: /economy <price|buy|");
    }

    @Test
    void setPriceIsClampedSavedAndAdminOnly() throws Exception {
        // 500 is expected to stop at ₳200, the top of the ₳50 to ₳200 range the chart test shows
        // for DIAMOND. steve is not op, so his setprice only draws the usage text.
        has(run("economy setprice diamond 500", "@steve economy setprice diamond 60", "economy price diamond"),
            "[to steve] §cUsage: /economy price <item>", "DIAMOND: ₳200.0");
        has(Files.readString(file("economy-data.yml")), "DIAMOND:\n    current-price: 200.0");
    }

    @Test
    void resetGoesBackToBasePrice() throws Exception {
        has(run("economy setprice diamond 150", "economy reset diamond", "economy price diamond"), "₳100.0");
    }

    @Test
    void clickLowersThePriceByVolatilityTimesDropMultiplier() throws Exception {
        // Each @steve click fires one event per hand, and together they take ₳2 off. After
        // volatility 5 the next click takes ₳5, from ₳98 to ₳93.
        has(run("give steve diamond 3", "@steve click", "economy price diamond", "economy setvolatility diamond 5",
            "@steve click", "economy price diamond"), "₳98.0\n", "₳93.0\n");
    }

    @Test
    void reloadAppliesNewBasePrice() throws Exception {
        run("stop");
        Path config = file("config.yml");
        // The override edits config.yml at the moment "economy reload" is read, before it is
        // dispatched, so the reload sees 1.5 wherever "base-price: 1.0" stood. The earlier
        // run("stop") wrote that default file.
        has(run(new BufferedReader(new StringReader("economy reload\neconomy reset stone\neconomy price stone")) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if ("economy reload".equals(line)) {
                    Files.writeString(config, Files.readString(config).replace("base-price: 1.0", "base-price: 1.5"));
                }
                return line;
            }
        }), "STONE: ₳1.5");
    }

    @Test
    void setTaxIsSavedAndShownByPlaceholder() throws Exception {
        has(run("economy settax 7", "papi parse steve tax %dynamiceconomy_tax%"), "tax 7.0\n");
        has(Files.readString(file("config.yml")), "tax-percentage: 7.0");
    }

    @Test
    void placeholdersShowPricesTaxesAndTreasury() throws Exception {
        // %dynamiceconomy_price_nope% names no item and gives 0. %x_y% matches no registered
        // expansion, so it is left as written.
        has(run("papi parse steve %dynamiceconomy_price_Diamond% %dynamiceconomy_buying_tax% "
            + "%dynamiceconomy_selling_tax% %dynamiceconomy_treasury_balance% %dynamiceconomy_price_nope% %x_y%"),
            "100.0 5.0 5.0 0.0 0 %x_y%\n");
    }

    @Test
    void treasuryStatusViewFundAndReset() throws Exception {
        treasuryHolds(50);
        // bob is not op, so he may see status but gets the usage for view. The ₳40 fund is refused
        // because the ₳20 withdrawal left ₳30.
        has(run("@bob treasury status", "@bob treasury view", "treasury view", "treasury fund 20 x", "treasury fund 40 x",
            "treasury reset", "treasury status"), "[to bob] §aTreasury balance: ₳50.0\n[to bob] §cUsage: /treasury",
            "[to console] §aTreasury balance: ₳50.0\n"
            + "[broadcast] §6[Economy] §f₳20.00 has been withdrawn from the Treasury! Total balance: ₳30.00\n"
            + "[to console] §aFunds withdrawn for: x\n[to console] §cThe treasury holds only ₳30.0.\n"
            + "[to console] §aTreasury reset.\n[to console] §aTreasury balance: ₳0.0\n");
    }

    @Test
    void setSplitIsSavedAndSetsTheTreasuryShareOfTax() throws Exception {
        // Two DIRT at ₳10 carry ₳1.00 of 5% tax, so a 40% split sends ₳0.40 to the treasury.
        has(run("treasury setsplit 40", "@steve economy buy dirt 2"), "₳0.40 has been added to the Treasury!");
        has(Files.readString(file("config.yml")), "treasury-split: 40.0");
    }

    @Test
    void buyPaysValueAndTaxFeedsTreasuryAndRaisesPrice() throws Exception {
        // ₳21.00 is 2 × ₳10 plus the ₳1.00 tax, which leaves steve ₳79 of his starting ₳100. Half
        // the tax, ₳0.50, reaches the treasury.
        has(run("@steve economy buy dirt 2", "balance steve", "economy price dirt"),
            "[broadcast] §6[Economy] §f₳0.50 has been added to the Treasury! Total balance: ₳0.50\n"
            + "[to steve] §aBought 2 DIRT for ₳21.00.\nsteve has ₳79.00\n[to console] §aPrice of DIRT: ₳10.1\n");
    }

    @Test
    void sellRemovesItemsPaysValueLessTaxAndLowersPrice() throws Exception {
        // Selling at ₳10.1 gives 2 × 10.1 = 20.2 less 5% = ₳19.19, so steve holds 79 + 19.19 =
        // ₳98.19. Half the ₳1.01 tax makes the treasury 0.50 + 0.505 = ₳1.005. The last sell fails
        // because no DIRT is left.
        has(run("@steve economy buy dirt 2", "@steve economy sell dirt 2", "balance steve", "economy price dirt",
            "treasury status", "@steve economy sell dirt 1"), "[to steve] §aSold 2 DIRT for ₳19.19.\n"
            + "steve has ₳98.19\n[to console] §aPrice of DIRT: ₳10.0\n[to console] §aTreasury balance: ₳1.005\n"
            + "[to steve] §cYou do not have 1 DIRT.");
    }

    @Test
    void refusedTradesChangeNothing() throws Exception {
        // ₳105.00 is DIAMOND's ₳100 plus 5%, and the console's buy only gets the usage text. The
        // last three lines show balance, treasury and price unchanged.
        has(run("@steve economy buy diamond 1", "@steve economy sell stone 1", "@steve economy buy foo 1",
            "economy buy dirt 1", "balance steve", "treasury status", "economy price diamond"),
            "[to steve] §cYou cannot afford ₳105.00.\n[to steve] §cYou do not have 1 STONE.\n"
            + "[to steve] §cItem not found.\n[to console] §cUsage: /economy price <item>",
            "steve has ₳100.00\n[to console] §aTreasury balance: ₳0.0\n[to console] §aPrice of DIAMOND: ₳100.0\n");
    }

    @Test
    void decayMovesPricesTowardBaseEvery1200Ticks() throws Exception {
        // Timers fire once the tick counter reaches their due tick, so after 1199 ticks the price
        // is still ₳200. The 1200th tick moves it ₳10 toward the ₳100 base.
        has(run("economy setprice diamond 200", "tick 1199", "economy price diamond", "tick 1", "economy price diamond"),
            "₳200.0\n[to console] §aPrice of DIAMOND: ₳190.0\n");
    }

    @Test
    void pricesTreasuryAndLastHundredTransactionsSurviveRestart() throws Exception {
        treasuryHolds(50);
        // 101 funds of ₳0.25 take ₳25.25 from ₳50, which leaves ₳24.75, and the file keeps only
        // the last 100 of those transactions.
        run(String.join("\n", Collections.nCopies(101, "treasury fund 0.25 x")), "economy setprice diamond 150");
        has(run("economy price diamond", "treasury status"), "₳150.0\n[to console] §aTreasury balance: ₳24.75\n");
        assertEquals(100, YamlConfiguration.loadConfiguration(file("treasury-data.yml").toFile())
            .getStringList("transactions").size());
    }

    @Test
    void chartDrawsPriceWithinRange() throws Exception {
        // 125 lies at (125 − 50) / (200 − 50), half of the range, so 10 of the 20 bars are filled.
        has(run("economy setprice diamond 125", "economy chart diamond", "economy chart foo", "economy chart"),
            "§aDIAMOND [||||||||||----------] ₳125.0 (₳50.0 - ₳200.0)\n[to console] §cItem not found.\n"
            + "[to console] §cUsage: /economy price");
    }

    @Test
    void topListsTheTenDearestItems() throws Exception {
        // Raising EMERALD to ₳20 puts it second, under DIAMOND. The list stops at ten entries and
        // leaves STONE out.
        String out = run("economy setprice emerald 20", "economy top");
        has(out, "§a1. DIAMOND: ₳100.0\n[to console] §a2. EMERALD: ₳20.0\n", "§a10. ");
        assertFalse(out.contains("11.") || out.contains(" STONE"), out);
    }

    @Test
    void statsCountsPricesTreasuryAndTransactions() throws Exception {
        treasuryHolds(50);
        // Each of the 15 materials counts as priced. DIAMOND is above its base and STONE below,
        // and the ₳10 fund leaves ₳40 with one logged transaction.
        has(run("economy setprice diamond 150", "economy setprice stone 0.5", "treasury fund 10 x", "economy stats"),
            "§aItems priced: 15, above base: 1, below base: 1\n[to console] §aTreasury balance: ₳40.0, transactions logged: 1");
    }

    @Test
    void distributeSharesTheTreasuryAmongOnlinePlayers() throws Exception {
        treasuryHolds(50);
        has(run("treasury distribute", "treasury status"), "§cNo players are online.\n[to console] §aTreasury balance: ₳50.0");
        // The balance lines create players a and b, who then count as online. ₳50 split two ways
        // gives each ₳25 on top of the ₳100 start.
        has(run("balance a", "balance b", "treasury distribute", "balance a", "balance b", "treasury status"),
            "₳50.00 has been withdrawn from the Treasury! Total balance: ₳0.00\n[to console] §aEach of 2 players received "
            + "₳25.00.\na has ₳125.00\nb has ₳125.00\n[to console] §aTreasury balance: ₳0.0");
    }
}
