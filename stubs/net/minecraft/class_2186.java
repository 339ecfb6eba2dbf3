package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

/** Stand-in for Minecraft's EntityArgumentType (class_2186): a player selector, @a or a player's name. */
public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() { return new class_2186(); }
    @Override public String parse(String word) { return word; }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        // Only @a and exact names match; Minecraft also parses @p, @r, @s, filters and UUIDs.
        List<class_3222> players = context.getSource().server.players.stream().filter(p -> selector.equals("@a") || p.name.equals(selector)).toList();
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
