package example;

import com.mojang.blaze3d.systems.RenderSystem;
import com.telvaria.client.render.EchoRenderManager;

import de.maxhenkel.voicechat.VoiceChatHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.Loader;
import net.minecraft.class_1109;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The example, playing the game's part: it loads the mod through the stand-in loader, runs the
 * console commands given (by default "echoloc on @a" and "echoloc toggle Alex") on a stand-in server,
 * restarts it, then plays a sound and voices on Steve's stand-in client and prints each frame.
 */
public final class Main {
    private static final class_310 CLIENT = new class_310();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Loader.load();
        Path saves = Files.createTempDirectory("echo-saves");
        MinecraftServer server = new MinecraftServer(saves) {};
        server.join("Steve", CLIENT);
        class_3222 alex = server.join("Alex", null);
        for (String command : args.length > 0 ? args : new String[] {"echoloc on @a", "echoloc toggle Alex"}) {
            System.out.println("> " + command);
            server.execute(server.console(), command);
        }
        CLIENT.renderFrame();
        System.out.println("Steve's client: echo mode " + EchoRenderManager.isEnabled());
        System.out.println("> echoloc on Alex, run by Alex, no operator");
        server.execute(server.source(alex), "echoloc on Alex");
        System.out.println("-- the server saves, stops and starts again; Steve joins");
        server.stop();
        server = new MinecraftServer(saves) {};
        server.join("Steve", CLIENT);
        CLIENT.renderFrame();
        System.out.println("Steve's client on joining: echo mode " + EchoRenderManager.isEnabled());

        // A stone floor around Steve, a stone wall at x = 5, a slab at (-3, 1, 3), and Alex at x = -7.5.
        class_265 cube = class_265.of(new class_238(0, 0, 0, 1, 1, 1));
        class_265 half = class_265.of(new class_238(0, 0, 0, 1, 0.5, 1));
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                CLIENT.field_1687.blocks.put(new class_2338(x, 0, z), new class_2680(cube, cube));
                CLIENT.field_1687.blocks.put(new class_2338(5, Math.abs(x) % 4, Math.min(2, Math.max(-2, z))), new class_2680(cube, cube));
            }
        }
        CLIENT.field_1687.blocks.put(new class_2338(-3, 1, 3), new class_2680(half, half));
        CLIENT.field_1724.pos = new class_243(0.5, 1, 0.5);
        class_1657 alexSeen = new class_1657(alex.method_5667(), "Alex") {};
        alexSeen.pos = new class_243(-7.5, 1, 0.5);
        CLIENT.field_1687.entities.add(alexSeen);
        class_238 alexBox = alexSeen.box().method_1014(1.0E-3);

        System.out.println("-- a sound plays by the wall");
        CLIENT.soundManager.method_4873(new class_1109(4.5, 2, 0.5, 0.5F, false));
        show(alexBox);
        System.out.println("-- Alex speaks");
        VoiceChatHost.entityVoice(alex.method_5667(), tone(4000));
        show(alexBox);
        System.out.println("-- Steve speaks");
        VoiceChatHost.ownVoice(tone(6000));
        show(alexBox);
        System.out.println("-- the client disconnects");
        CLIENT.disconnect();
        show(alexBox);
    }

    private static short[] tone(int amplitude) {
        short[] samples = new short[960];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (amplitude * Math.sin(i * 0.3));
        }
        return samples;
    }

    /** Draws a frame and prints what the screen holds. */
    private static void show(class_238 alex) {
        CLIENT.renderFrame();
        class_243 camera = CLIENT.field_1773.method_19418().method_19326();
        List<float[]> white = RenderSystem.lines().stream().filter(l -> l[3] == 255 && l[4] == 255 && l[5] == 255).toList();
        long onAlex = white.stream().filter(l -> inside(alex, camera, l[0], l[1], l[2]) && inside(alex, camera, l[7], l[8], l[9])).count();
        float[] background = RenderSystem.background();
        System.out.printf("   echo mode %s; background (%s, %s, %s); %d white lines, alpha %d to %d; %d outline Alex; hands drawn: %s%n",
                EchoRenderManager.isEnabled(), background[0], background[1], background[2], white.size(),
                (int) white.stream().mapToDouble(l -> l[6]).min().orElse(0), (int) white.stream().mapToDouble(l -> l[6]).max().orElse(0), onAlex,
                RenderSystem.screen().stream().anyMatch(drawn -> drawn.layer().name.equals("hand")));
    }

    private static boolean inside(class_238 box, class_243 camera, double x, double y, double z) {
        return box.method_994(new class_238(x, y, z, x, y, z).method_989(camera.field_1352, camera.field_1351, camera.field_1350));
    }
}
