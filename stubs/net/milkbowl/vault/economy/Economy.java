// Stand-in for the Vault plug-in's Economy API (not served by any registry here), implemented by
// standin.StandInEconomy.
package net.milkbowl.vault.economy;

public interface Economy {
}
