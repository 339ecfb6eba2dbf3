package com.telvaria;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.telvaria.client.render.EchoRenderManager;
import com.telvaria.client.render.EntityMeshCapture;
import com.telvaria.network.EchoStatePayload;
import com.telvaria.server.EchoPlayerStates;
import com.telvaria.server.EchoSavedData;

import de.maxhenkel.voicechat.VoiceChatHost;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.Loader;
import net.minecraft.class_1109;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2168;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_898;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the stand-in loader loads it, on a stand-in server that Steve's client and Alex join. */
class EchoModTest {
    /**
     * A unit box at the block origin; STONE uses it for both of its shapes, so put(..., STONE)
     * makes a full block whose outline is 12 edges.
     */
    private static final class_265 CUBE = class_265.of(new class_238(0, 0, 0, 1, 1, 1));
    private static final class_2680 STONE = new class_2680(CUBE, CUBE);
    /**
     * 3277 / 32768 ≈ 0.1000, and with every sample equal the RMS is that same fraction of 16-bit
     * full scale.
     */
    private static final short[] LOUD = new short[960];

    static {
        Arrays.fill(LOUD, (short) 3277); // an RMS of 0.1
    }

    /**
     * JUnit gives each test a new empty folder, so saved echo state never crosses tests, while a
     * restart within one test can reuse it.
     */
    @TempDir
    Path saves;
    private class_310 client;
    private MinecraftServer server;
    private class_2168 console;
    private class_3222 steve;
    private class_3222 alex;

    @BeforeEach
    void start() throws InterruptedException {
        Loader.load();
        Thread.sleep(200); // past the pulse cooldown of the test before
        client = new class_310();
        server = new MinecraftServer(saves) {};
        console = server.console();
        // Only Steve has a client, so state payloads and pulses are observable for him alone; Alex
        // exists on the server only.
        steve = server.join("Steve", client);
        alex = server.join("Alex", null);
        client.field_1724.pos = new class_243(0.5, 1, 0.5);
        client.renderFrame();
    }

    /**
     * Renders a frame and returns its lines; one pulse reaching a full stone block adds 12, one
     * per edge.
     */
    private List<float[]> frame() {
        client.renderFrame();
        return RenderSystem.lines();
    }

    /**
     * The frame after the command lets the client take up the state sent to Steve; sounds played
     * before this leave nothing behind.
     */
    private void echoOn() {
        server.execute(console, "echoloc on Steve");
        client.renderFrame();
    }

    private void put(int x, int y, int z, class_2680 state) {
        client.field_1687.blocks.put(new class_2338(x, y, z), state);
    }

    private void play(double x, double y, double z, float volume, boolean relative) {
        client.soundManager.method_4873(new class_1109(x, y, z, volume, relative));
    }

    /**
     * Adds a client-side player at (x, 1, 0.5); passing Alex's UUID ties this entity to the
     * server's Alex for voices and entity captures.
     */
    private class_1657 see(UUID uuid, double x, boolean spectator) {
        class_1657 player = new class_1657(uuid, "seen") {};
        player.pos = new class_243(x, 1, 0.5);
        player.spectator = spectator;
        client.field_1687.entities.add(player);
        return player;
    }

    @Test
    void echolocOnSetsEachTargetAndSendsItsState() {
        assertEquals(2, server.execute(console, "echoloc on @a"));
        assertEquals(List.of("Eco-localização ativada para 2 jogador(es)."), console.feedback);
        assertTrue(EchoPlayerStates.isEnabled(steve) && EchoPlayerStates.isEnabled(alex));
        client.renderFrame();
        assertTrue(EchoRenderManager.isEnabled());
    }

    @Test
    void commandRules() {
        class_2168 alexSource = server.source(alex);
        assertEquals(0, server.execute(alexSource, "echoloc on Alex"));
        assertEquals(0, server.execute(console, "echoloc on Nobody"));
        assertEquals(List.of("Unknown or incomplete command"), alexSource.feedback);
        assertEquals(List.of("No player was found"), console.feedback);
        assertFalse(EchoPlayerStates.isEnabled(alex) || EchoPlayerStates.isEnabled(steve));
        server.execute(console, "echoloc true Steve");
        assertTrue(EchoPlayerStates.isEnabled(steve));
        server.execute(console, "echoloc false Steve");
        assertFalse(EchoPlayerStates.isEnabled(steve));
        assertEquals("Eco-localização desativada para 1 jogador(es).", console.feedback.getLast());
    }

    /**
     * Toggle flips each target separately: Steve goes from on to off and Alex from off to on, and
     * both count toward the 2.
     */
    @Test
    void toggleFlipsEachTargetSoAMixedGroupStaysMixed() {
        server.execute(console, "echoloc on Steve");
        assertEquals(2, server.execute(console, "echoloc toggle @a"));
        assertEquals("Eco-localização alternada para 2 jogador(es).", console.feedback.getLast());
        assertFalse(EchoPlayerStates.isEnabled(steve));
        assertTrue(EchoPlayerStates.isEnabled(alex));
    }

    /**
     * stop() turns the client off, so the later true can only come from the new server reading the
     * same save folder when Steve joins; Alex was never enabled and stays off.
     */
    @Test
    void stateIsSavedAndSentOnJoinAfterARestart() {
        server.execute(console, "echoloc on Steve");
        server.stop();
        assertFalse(EchoRenderManager.isEnabled());
        server = new MinecraftServer(saves) {};
        server.join("Steve", client);
        client.renderFrame();
        assertTrue(EchoRenderManager.isEnabled());
        assertFalse(EchoPlayerStates.isEnabled(server.join("Alex", null)));
    }

    /**
     * UUID(0, 1) is written before UUID(0, 2) although it was set second, so entries come out
     * sorted; 8 is the NBT string tag type. Re-enabling an enabled player must leave the data
     * clean, and load must skip "not-a-uuid" yet keep both valid entries.
     */
    @Test
    void savedListIsSortedSkipsMalformedEntriesAndRepeatsStayClean() {
        UUID first = new UUID(0, 1);
        UUID second = new UUID(0, 2);
        EchoSavedData data = new EchoSavedData();
        data.setEnabled(second, true);
        data.setEnabled(first, true);
        class_2499 saved = data.method_75(new class_2487(), null).method_10554("enabled_players", 8);
        assertEquals(List.of(first.toString(), second.toString()), List.of(saved.method_10608(0), saved.method_10608(1)));
        data.setDirty(false);
        data.setEnabled(first, true);
        assertFalse(data.isDirty());

        saved.add(0, class_2519.method_23256("not-a-uuid"));
        class_2487 tag = new class_2487();
        tag.method_10566("enabled_players", saved);
        EchoSavedData loaded = EchoSavedData.load(tag, null);
        assertTrue(loaded.isEnabled(first) && loaded.isEnabled(second));
    }

    /**
     * The payload alone turns the client on, with no command. disconnect() turns echo mode off and
     * drops the pending pulse from the sound, so switching back on still draws nothing.
     */
    @Test
    void clientFollowsThePayloadAndTurnsOffOnDisconnect() {
        ServerPlayNetworking.send(steve, new EchoStatePayload(true));
        client.renderFrame();
        assertTrue(EchoRenderManager.isEnabled());
        put(3, 1, 0, STONE);
        play(3.5, 2.5, 0.5, 1.0F, false);
        client.disconnect();
        assertFalse(EchoRenderManager.isEnabled());
        EchoRenderManager.setEnabled(true);
        assertTrue(frame().isEmpty());
    }

    /**
     * The sound sits one block above the stone at (3, 1, 0), so one pulse outlines that single
     * full block.
     */
    @Test
    void soundOutlinesTheEdgesOfANearbyBlock() {
        echoOn();
        put(3, 1, 0, STONE);
        play(3.5, 2.5, 0.5, 1.0F, false);
        assertEquals(12, frame().size());
    }

    /**
     * The first sound plays while echo mode is off and must not be kept for later. The player sits
     * at (0.5, 1, 0.5), about 25 blocks from the sound at z = 25.5, which draws nothing. He is
     * about 20 from the one at x = 20.5, which still pulses, so the distance cut-off lies between
     * these.
     */
    @Test
    void relativeSilencedAndFarSoundsMakeNoPulse() {
        put(3, 1, 0, STONE);
        play(3.5, 2.5, 0.5, 1.0F, false);
        echoOn();
        put(20, 1, 0, STONE);
        put(0, 1, 25, STONE);
        play(0.5, 2.5, 0.5, 1.0F, true);
        play(0.5, 2.5, 25.5, 1.0F, false);
        assertTrue(frame().isEmpty());
        play(20.5, 2.5, 0.5, 1.0F, false);
        assertEquals(12, frame().size());
    }

    /**
     * The second sound is one block from the first and dropped, leaving 12. The third is three
     * blocks away and pulses, outlining the same stone again for 24.
     */
    @Test
    void aRepeatNearTheLastPulseInsideTheCooldownIsDropped() {
        echoOn();
        put(3, 1, 0, STONE);
        play(3.5, 2.5, 0.5, 1.0F, false);
        play(3.5, 2.5, 1.5, 1.0F, false);
        assertEquals(12, frame().size());
        play(3.5, 2.5, 3.5, 1.0F, false);
        assertEquals(24, frame().size());
    }

    /**
     * The quiet sound outlines only the slab's box, 12 lines. Adding the y of the local player's
     * method_33571() turns their highest end back into world space: 1.5, the slab top at 1 + 0.5.
     * After clear(), two stones side by side give 24 − 4 = 20, since the four edges of their
     * shared face are drawn once.
     */
    @Test
    void fullBlocksShareEdgesAndOtherShapesGetTheirBoxes() {
        echoOn();
        class_265 slab = class_265.of(new class_238(0, 0, 0, 1, 0.5, 1));
        put(-10, 1, 0, new class_2680(slab, slab));
        put(10, 1, 0, STONE);
        put(11, 1, 0, STONE);
        play(-9.5, 2, 0.5, 0.05F, false);
        List<float[]> lines = frame();
        assertEquals(12, lines.size());
        assertEquals(1.5, lines.stream().mapToDouble(l -> Math.max(l[1], l[8])).max().orElseThrow() + client.field_1724.method_33571().field_1351, 1.0E-4);
        EchoRenderManager.clear();
        play(11, 2, 0.5, 0.05F, false);
        assertEquals(20, frame().size());
    }

    /**
     * Relative x below 3 can only belong to the stone at x = 1 and above 10 only to the stone at x
     * = 11. Every near line's alpha (l[6]) must stay under every far line's, so lines are dimmest
     * near the pulse's start.
     */
    @Test
    void theEchoViewIsBlackWithWhiteLinesDimmerInsideThePulse() {
        echoOn();
        put(1, 1, 0, STONE);
        put(11, 1, 0, STONE);
        play(0.5, 1.5, 0.5, 1.0F, false);
        List<float[]> lines = frame();
        assertArrayEquals(new float[] {0, 0, 0, 1}, RenderSystem.background());
        assertTrue(lines.stream().allMatch(l -> l[3] == 255 && l[4] == 255 && l[5] == 255));
        double inner = lines.stream().filter(l -> l[0] < 3).mapToDouble(l -> l[6]).max().orElseThrow();
        double rim = lines.stream().filter(l -> l[0] > 10).mapToDouble(l -> l[6]).min().orElseThrow();
        assertTrue(inner < rim, inner + " < " + rim);
    }

    /**
     * The pulse covers the seen Alex and the spectator, yet only Alex needs a capture, and never
     * Steve himself. One vertex goes into each requested layer, so the sum of 2 counts both ENTITY
     * requests. With no blocks placed, the frame's 24 lines follow the capture, after which Alex
     * needs none.
     */
    @Test
    void entitiesInAPulseAreOutlinedButNotSpectatorsOrTheLocalPlayer() {
        echoOn();
        class_1657 seen = see(alex.method_5667(), 3.5, false);
        class_1657 spectator = see(UUID.randomUUID(), 2.5, true);
        play(2.5, 2, 0.5, 1.0F, false);
        assertTrue(EchoRenderManager.needsEntityCapture(alex.method_5667()));
        assertFalse(EchoRenderManager.needsEntityCapture(spectator.method_5667()) || EchoRenderManager.needsEntityCapture(steve.method_5667()));
        // A layer asked for again after another one keeps drawing.
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        EntityMeshCapture.begin(seen, consumers);
        for (class_1921 layer : List.of(class_898.ENTITY, class_759.HAND, class_898.ENTITY)) {
            EntityMeshCapture.currentBuffers(consumers).getBuffer(layer).method_22912(0, 0, 0);
        }
        EntityMeshCapture.finish();
        consumers.drawAll();
        assertEquals(2, RenderSystem.screen().stream().filter(drawn -> drawn.layer() == class_898.ENTITY).mapToInt(drawn -> drawn.vertices().size()).sum());
        assertEquals(24, frame().size());
        assertFalse(EchoRenderManager.needsEntityCapture(alex.method_5667()));
    }

    /**
     * The second check would still see the first frame's hand if frames did not clear the screen,
     * so it also shows that each frame starts from a clear.
     */
    @Test
    void handsAreDrawnOnlyWithEchoModeOff() {
        frame();
        assertTrue(RenderSystem.screen().stream().anyMatch(drawn -> drawn.layer().name.equals("hand")));
        echoOn();
        frame();
        assertFalse(RenderSystem.screen().stream().anyMatch(drawn -> drawn.layer().name.equals("hand")));
    }

    /**
     * Steve's own voice outlines only the stone under him (12), not those 15 blocks away. The
     * locational voice adds the stone at (0, 0, 15) (24). Alex's voice pulses at his client entity
     * at x = 15.5, adding the stone at (15, 0, 0) and 24 further lines, 60 in all.
     */
    @Test
    void voicesPulseAtTheirSources() {
        echoOn();
        put(0, 0, 0, STONE);
        put(0, 0, 15, STONE);
        put(15, 0, 0, STONE);
        see(alex.method_5667(), 15.5, false);
        VoiceChatHost.ownVoice(LOUD);
        assertEquals(12, frame().size());
        VoiceChatHost.locationalVoice(UUID.randomUUID(), 0.5, 1.5, 15.5, LOUD);
        assertEquals(24, frame().size());
        VoiceChatHost.entityVoice(alex.method_5667(), LOUD);
        assertEquals(24 + 12 + 24, frame().size());
    }

    /**
     * A voice from a UUID with no entity in the client world has nowhere to pulse; an empty sample
     * array still counts as speech and outlines the stone under Steve.
     */
    @Test
    void emptyAudioStillPulsesAndAnUnknownSpeakerDoesNot() {
        echoOn();
        put(0, 0, 0, STONE);
        VoiceChatHost.entityVoice(UUID.randomUUID(), LOUD);
        assertTrue(frame().isEmpty());
        VoiceChatHost.ownVoice(new short[0]);
        assertEquals(12, frame().size());
    }
}
