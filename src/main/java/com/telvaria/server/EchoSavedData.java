/*
 * Persists the set of player UUIDs that have the flag enabled. It loads the set from a string list
 * under enabled_players and writes it back in the same form. EchoPlayerStates reaches it through
 * FACTORY.
 */
package com.telvaria.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

public final class EchoSavedData extends class_18 {
    public static final class_18.class_8645<EchoSavedData> FACTORY =
            new class_18.class_8645<>(EchoSavedData::new, EchoSavedData::load, class_4284.field_19212);

    /**
     * Membership alone means enabled, and any player absent from the set is treated as disabled.
     */
    private final Set<UUID> enabledPlayers = new HashSet<>();

    public static EchoSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        EchoSavedData data = new EchoSavedData();
        // 8 is the NBT string tag type
        class_2499 players = tag.method_10554("enabled_players", 8);
        for (int i = 0; i < players.size(); i++) {
            try {
                data.enabledPlayers.add(UUID.fromString(players.method_10608(i)));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID entries are skipped.
            }
        }
        return data;
    }

    public boolean isEnabled(UUID playerId) {
        return enabledPlayers.contains(playerId);
    }

    public void setEnabled(UUID playerId, boolean enabled) {
        // Set add and remove report whether the set changed, so method_80 runs only on a real
        // change. For example, enabling a player who is already enabled makes add return false,
        // and the call is skipped.
        boolean changed = enabled ? enabledPlayers.add(playerId) : enabledPlayers.remove(playerId);
        if (changed) {
            method_80();
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 players = new class_2499();
        // Sorting the strings gives a stable saved order, which the HashSet iteration order does
        // not.
        enabledPlayers.stream().map(UUID::toString).sorted().map(class_2519::method_23256).forEach(players::add);
        tag.method_10566("enabled_players", players);
        return tag;
    }
}
