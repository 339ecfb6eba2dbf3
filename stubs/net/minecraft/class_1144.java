package net.minecraft;

import net.fabricmc.loader.Loader;

/** Stand-in for Minecraft's SoundManager (class_1144); there is no sound device, so playing runs only the mixin handlers. */
public class class_1144 {
    public void method_4873(class_1113 sound) {
        Object[] args = {sound};
        if (!Loader.head(this, "method_4873", args)) {
            Loader.exit(this, "method_4873", args);
        }
    }
}
