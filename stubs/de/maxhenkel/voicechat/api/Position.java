package de.maxhenkel.voicechat.api;

/** Stand-in for the Simple Voice Chat API's Position. */
public interface Position {
    double getX();

    double getY();

    double getZ();
}
