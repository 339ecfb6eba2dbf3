package com.mojang.brigadier.tree;

/** Stand-in for Brigadier's LiteralCommandNode; the stand-in's tree is made of its builders. */
public class LiteralCommandNode<S> {
}
