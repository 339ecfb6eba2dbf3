package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's side of a connection. */
public class class_634 {
}
