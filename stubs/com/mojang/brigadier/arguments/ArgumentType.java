package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's ArgumentType: parses a word. */
public interface ArgumentType<T> {
    /**
     * Takes a whole word here, whereas Brigadier's parse reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
