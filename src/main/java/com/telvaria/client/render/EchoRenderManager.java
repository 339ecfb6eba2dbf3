/*
 * Keeps a short list of timed echo pulses and draws them as white line wireframes over a black
 * screen. emit checks the player's distance and a cooldown. capture then scans a cube of blocks
 * around the source, building segments for shapes that are not full blocks and for the exposed
 * outline of full-block clusters, and lists nearby entity UUIDs as pending. Entity wireframes
 * arrive later through needsEntityCapture and acceptEntityMesh, which fill a pulse's entityLines
 * while that entity is still pending. render prunes expired pulses and draws the rest, with alpha
 * fading over time and rising toward each pulse's rim. All state is static and shared, and emit
 * re-runs itself through client.execute when method_18854 is false.
 */
package com.telvaria.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.lwjgl.opengl.GL11;

@Environment(EnvType.CLIENT)
public final class EchoRenderManager {
    /**
     * Cap on stored pulses; emit evicts the oldest ones beyond this.
     */
    private static final int MAX_ECHOES = 18;
    /**
     * The second pass of capture stops once its set holds this many lines, and acceptEntityMesh
     * allows a third more entity lines per pulse.
     */
    private static final int MAX_LINES_PER_ECHO = 9_000;
    /**
     * Kept in creation order, oldest first, so removeFirst in emit always drops the oldest pulse.
     */
    private static final List<EchoPulse> PULSES = new ArrayList<>();

    /**
     * Starts at 0, so the first emit always passes the time part of the cooldown.
     */
    private static long lastPulseMillis;
    private static class_243 lastPulsePosition = class_243.field_1353;
    /**
     * Off by default; while off, emit, needsEntityCapture and render return at once.
     */
    private static boolean enabled;

    private EchoRenderManager() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        // Turning off also discards every pulse, so re-enabling starts from an empty list.
        if (!value) {
            clear();
        }
    }

    public static void clear() {
        PULSES.clear();
    }

    /**
     * True only while enabled and some unexpired pulse still awaits this entity's mesh;
     * EntityMeshCapture asks this to decide whether to record the entity's vertices.
     */
    public static boolean needsEntityCapture(UUID entityId) {
        if (!enabled) {
            return false;
        }

        long now = System.currentTimeMillis();
        for (EchoPulse pulse : PULSES) {
            if (!pulse.isExpired(now) && pulse.pendingEntities.contains(entityId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the mesh to every pulse still waiting on this entity, including expired ones not yet
     * pruned by render; remove both tests and clears the pending flag, so each pulse takes one
     * mesh per entity.
     */
    public static void acceptEntityMesh(UUID entityId, List<class_243[]> edges) {
        // An empty mesh returns before any remove, leaving the entity pending so a later capture
        // can still supply it.
        if (edges.isEmpty()) {
            return;
        }

        for (EchoPulse pulse : PULSES) {
            if (!pulse.pendingEntities.remove(entityId)) {
                continue;
            }
            for (class_243[] edge : edges) {
                // Integer arithmetic gives 9_000 * 4 / 3 = 12_000 entity lines per pulse; edges
                // past that are dropped.
                if (pulse.entityLines.size() >= MAX_LINES_PER_ECHO * 4 / 3) {
                    break;
                }
                pulse.entityLines.add(new LineSegment(edge[0].field_1352, edge[0].field_1351, edge[0].field_1350, edge[1].field_1352, edge[1].field_1351, edge[1].field_1350));
            }
        }
    }

    /**
     * Loudness is clamped to 0.05..4.0 and drives range, radius, brightness and duration of the
     * new pulse.
     */
    public static void emit(class_243 source, float rawLoudness) {
        class_310 client = class_310.method_1551();
        if (!enabled || client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        // The queued call repeats every check above and below when it runs, with the same
        // arguments.
        if (!client.method_18854()) {
            client.execute(() -> emit(source, rawLoudness));
            return;
        }

        float loudness = class_3532.method_15363(rawLoudness, 0.05F, 4.0F);
        double distance = client.field_1724.method_19538().method_1022(source);
        // Loudness below 1 still gets range 16; loudness 1 ignores sources beyond 16 * 1.35 =
        // 21.6, loudness 4 beyond 64 * 1.35 = 86.4.
        double geometryRange = 16.0D * Math.max(1.0D, loudness);
        if (distance > geometryRange * 1.35D) {
            return;
        }

        long now = System.currentTimeMillis();
        long cooldown = loudness >= 1.8F ? 100L : 180L;
        // A pulse is skipped only when the cooldown (100 ms at loudness 1.8 and up, 180 ms below)
        // has not passed and the source is within 2 blocks of the last one (squared distance under
        // 4); farther sources always pass.
        if (now - lastPulseMillis < cooldown && source.method_1025(lastPulsePosition) < 4.0D) {
            return;
        }
        // Recorded before capture, so even a capture that yields nothing starts the cooldown.
        lastPulseMillis = now;
        lastPulsePosition = source;

        // Loudness 1 gives 5 + 7.5 = 12.5; loudness 4 gives 5 + min(15, 15) = 20, the largest
        // radius.
        double radius = 5.0D + Math.min(15.0D, 7.5D * Math.sqrt(loudness));
        // Falls from 1 at the player to 0 at 1.15 times the range, held at 0.08 or more; loudness
        // 1 at distance 9.2 gives 1 - 9.2 / 18.4 = 0.5.
        float distanceFactor = (float) class_3532.method_15350(1.0D - (distance / Math.max(1.0D, geometryRange * 1.15D)), 0.08D, 1.0D);
        // With that factor 0.5 and loudness 1, (0.22 + 0.42) * 0.5 = 0.32, then clamped to
        // 0.07..1.
        float brightness = class_3532.method_15363((0.22F + 0.42F * (float) Math.sqrt(loudness)) * distanceFactor, 0.07F, 1.0F);
        // 5000 ms up to loudness 1, plus 2200 ms per unit above; loudness 4 lasts 5000 + 3 * 2200
        // = 11600 ms.
        long duration = (long) (5_000.0F + Math.max(0.0F, loudness - 1.0F) * 2_200.0F);

        Capture capture = capture(client, source, radius);
        // A capture with neither lines nor entities stores no pulse.
        if (capture.lines().isEmpty() && capture.entities().isEmpty()) {
            return;
        }

        PULSES.add(new EchoPulse(capture.lines(), capture.entities(), source, radius, now, duration, brightness));
        while (PULSES.size() > MAX_ECHOES) {
            PULSES.removeFirst();
        }
    }

    /**
     * Scans a cube of side 2 * ceil(radius) + 3 around the block holding source; the extra border
     * cell on each side lets the second pass read all six neighbours without bounds checks. Radius
     * 12.5 gives chebyshev 13 and a 29-cell side.
     */
    private static Capture capture(class_310 client, class_243 source, double radius) {
        class_2338 centre = class_2338.method_49638(source);
        int chebyshev = class_3532.method_15384(radius);
        double radiusSquared = radius * radius;
        int baseX = centre.method_10263() - chebyshev - 1;
        int baseY = centre.method_10264() - chebyshev - 1;
        int baseZ = centre.method_10260() - chebyshev - 1;
        int gridSize = chebyshev * 2 + 3;
        boolean[] occupancy = new boolean[gridSize * gridSize * gridSize];
        // A set, so an edge shared by adjacent boxes is kept once; this works because addBoxEdges
        // and the edge pass always order endpoints from low to high.
        Set<LineSegment> lines = new HashSet<>();
        class_2338.class_2339 mutable = new class_2338.class_2339();

        // First pass covers the whole grid, border included, filling occupancy and adding box
        // outlines for non-full blocks whose centre is inside the sphere.
        for (int gridY = 0; gridY < gridSize; gridY++) {
            for (int gridZ = 0; gridZ < gridSize; gridZ++) {
                for (int gridX = 0; gridX < gridSize; gridX++) {
                    int x = baseX + gridX;
                    int y = baseY + gridY;
                    int z = baseZ + gridZ;
                    mutable.method_10103(x, y, z);
                    class_2680 state = client.field_1687.method_8320(mutable);
                    // Skipped cells keep false occupancy.
                    if (state.method_26215()) {
                        continue;
                    }

                    // Occupancy comes from the method_26220 shape, while the outlines below come
                    // from the separate method_26218 shape.
                    class_265 shape = state.method_26220(client.field_1687, mutable);
                    boolean fullBlock = class_2248.method_9614(shape);
                    occupancy[index(gridX, gridY, gridZ, gridSize)] = fullBlock;

                    double blockCentreX = x + 0.5D - source.field_1352;
                    double blockCentreY = y + 0.5D - source.field_1351;
                    double blockCentreZ = z + 0.5D - source.field_1350;
                    // Full blocks are left to the second pass, which draws only their exposed
                    // outline rather than every cube.
                    if (fullBlock || blockCentreX * blockCentreX + blockCentreY * blockCentreY + blockCentreZ * blockCentreZ > radiusSquared) {
                        continue;
                    }

                    for (class_238 box : state.method_26218(client.field_1687, mutable).method_1090()) {
                        // Each box is moved by the block's coordinates before its twelve edges are
                        // added.
                        addBoxEdges(lines, box.method_989(x, y, z));
                    }
                }
            }
        }

        // Second pass visits interior cells only, so every neighbour index stays inside the grid.
        scan:
        for (int gridY = 1; gridY < gridSize - 1; gridY++) {
            int worldY = baseY + gridY;
            for (int gridZ = 1; gridZ < gridSize - 1; gridZ++) {
                int worldZ = baseZ + gridZ;
                for (int gridX = 1; gridX < gridSize - 1; gridX++) {
                    int worldX = baseX + gridX;

                    // A full cell with at least one non-full face neighbour and its centre inside
                    // the sphere gets all twelve edges of its unit cube.
                    if (solid(occupancy, gridX, gridY, gridZ, gridSize)
                        && !(solid(occupancy, gridX - 1, gridY, gridZ, gridSize)
                        && solid(occupancy, gridX + 1, gridY, gridZ, gridSize)
                        && solid(occupancy, gridX, gridY - 1, gridZ, gridSize)
                        && solid(occupancy, gridX, gridY + 1, gridZ, gridSize)
                        && solid(occupancy, gridX, gridY, gridZ - 1, gridSize)
                        && solid(occupancy, gridX, gridY, gridZ + 1, gridSize))) {
                        double dx = worldX + 0.5D - source.field_1352;
                        double dy = worldY + 0.5D - source.field_1351;
                        double dz = worldZ + 0.5D - source.field_1350;
                        if (dx * dx + dy * dy + dz * dz <= radiusSquared) {
                            addBoxEdges(lines, new class_238(worldX, worldY, worldZ, worldX + 1, worldY + 1, worldZ + 1));
                        }
                    }

                    // Each cell also owns the three grid edges leaving its minimum corner along x,
                    // y and z; each is drawn when its midpoint is inside the sphere and edgeNeeded
                    // finds a corner among the four cells sharing it.
                    if (insideEdgeSphere(source, radiusSquared, worldX + 0.5D, worldY, worldZ)
                        && edgeNeeded(solid(occupancy, gridX, gridY - 1, gridZ - 1, gridSize),
                        solid(occupancy, gridX, gridY - 1, gridZ, gridSize),
                        solid(occupancy, gridX, gridY, gridZ - 1, gridSize),
                        solid(occupancy, gridX, gridY, gridZ, gridSize))) {
                        lines.add(new LineSegment(worldX, worldY, worldZ, worldX + 1, worldY, worldZ));
                    }

                    if (insideEdgeSphere(source, radiusSquared, worldX, worldY + 0.5D, worldZ)
                        && edgeNeeded(solid(occupancy, gridX - 1, gridY, gridZ - 1, gridSize),
                        solid(occupancy, gridX, gridY, gridZ - 1, gridSize),
                        solid(occupancy, gridX - 1, gridY, gridZ, gridSize),
                        solid(occupancy, gridX, gridY, gridZ, gridSize))) {
                        lines.add(new LineSegment(worldX, worldY, worldZ, worldX, worldY + 1, worldZ));
                    }

                    if (insideEdgeSphere(source, radiusSquared, worldX, worldY, worldZ + 0.5D)
                        && edgeNeeded(solid(occupancy, gridX - 1, gridY - 1, gridZ, gridSize),
                        solid(occupancy, gridX, gridY - 1, gridZ, gridSize),
                        solid(occupancy, gridX - 1, gridY, gridZ, gridSize),
                        solid(occupancy, gridX, gridY, gridZ, gridSize))) {
                        lines.add(new LineSegment(worldX, worldY, worldZ, worldX, worldY, worldZ + 1));
                    }

                    // Checked once per cell, so the set can exceed the cap by a few lines, and the
                    // first pass is not capped at all.
                    if (lines.size() >= MAX_LINES_PER_ECHO) {
                        break scan;
                    }
                }
            }
        }

        Set<UUID> entities = new HashSet<>();
        // Candidates come from method_8333 over a cube of half-width radius, filtered by
        // method_7325, then trimmed to the sphere by squared distance.
        class_238 entityArea = new class_238(source, source).method_1014(radius);
        for (class_1297 entity : client.field_1687.method_8333(client.field_1724, entityArea, candidate -> !candidate.method_7325())) {
            if (entity.method_19538().method_1025(source) <= radiusSquared) {
                entities.add(entity.method_5667());
            }
        }

        // List.copyOf and Set.copyOf give unmodifiable results; EchoPulse copies the entities
        // again into a mutable set.
        return new Capture(List.copyOf(lines), Set.copyOf(entities));
    }

    private static int index(int x, int y, int z, int gridSize) {
        // x varies fastest, then z, then y, matching the loop nesting of the first pass.
        return ((y * gridSize) + z) * gridSize + x;
    }

    private static boolean solid(boolean[] occupancy, int x, int y, int z, int gridSize) {
        return occupancy[index(x, y, z, gridSize)];
    }

    /**
     * For an x edge the call passes cells at (y-1, z-1), (y-1, z), (y, z-1), (y, z), so p000 with
     * p110 and p100 with p010 are the diagonal pairs.
     */
    private static boolean edgeNeeded(boolean p000, boolean p100, boolean p010, boolean p110) {
        int solidCount = (p000 ? 1 : 0) + (p100 ? 1 : 0) + (p010 ? 1 : 0) + (p110 ? 1 : 0);
        // An edge is drawn where the four cells around it form a corner: one or three
        // solid cells, or two diagonally opposite ones. Fully solid or empty edges are skipped.
        return solidCount == 1 || solidCount == 3 || (solidCount == 2 && ((p000 && p110) || (p100 && p010)));
    }

    /**
     * Tests an edge midpoint against the sphere using squared distances, so no square root is
     * taken.
     */
    private static boolean insideEdgeSphere(class_243 source, double radiusSquared, double x, double y, double z) {
        double dx = x - source.field_1352;
        double dy = y - source.field_1351;
        double dz = z - source.field_1350;
        return dx * dx + dy * dy + dz * dz <= radiusSquared;
    }

    /**
     * Every segment runs from the lower to the higher coordinate, so equal edges from neighbouring
     * boxes compare equal in the set.
     */
    private static void addBoxEdges(Set<LineSegment> lines, class_238 box) {
        double x0 = box.field_1323;
        double y0 = box.field_1322;
        double z0 = box.field_1321;
        double x1 = box.field_1320;
        double y1 = box.field_1325;
        double z1 = box.field_1324;

        lines.add(new LineSegment(x0, y0, z0, x1, y0, z0));
        lines.add(new LineSegment(x0, y1, z0, x1, y1, z0));
        lines.add(new LineSegment(x0, y0, z1, x1, y0, z1));
        lines.add(new LineSegment(x0, y1, z1, x1, y1, z1));

        lines.add(new LineSegment(x0, y0, z0, x0, y1, z0));
        lines.add(new LineSegment(x1, y0, z0, x1, y1, z0));
        lines.add(new LineSegment(x0, y0, z1, x0, y1, z1));
        lines.add(new LineSegment(x1, y0, z1, x1, y1, z1));

        lines.add(new LineSegment(x0, y0, z0, x0, y0, z1));
        lines.add(new LineSegment(x1, y0, z0, x1, y0, z1));
        lines.add(new LineSegment(x0, y1, z0, x0, y1, z1));
        lines.add(new LineSegment(x1, y1, z0, x1, y1, z1));
    }

    /**
     * The screen is cleared to black every frame while enabled, even when no pulses remain.
     */
    public static void render(WorldRenderContext context) {
        if (!enabled) {
            return;
        }

        // Clear the colour buffer to black so that only the echo lines are visible.
        RenderSystem.clearColor(0.0F, 0.0F, 0.0F, 1.0F);
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, class_310.field_1703);

        long now = System.currentTimeMillis();
        // Pruning here, eviction in emit and clear are the only ways pulses leave the list.
        Iterator<EchoPulse> pulses = PULSES.iterator();
        while (pulses.hasNext()) {
            if (pulses.next().isExpired(now)) {
                pulses.remove();
            }
        }
        // The black clear above still stands when nothing is drawn.
        if (PULSES.isEmpty() || context.matrixStack() == null) {
            return;
        }

        class_4587 matrices = context.matrixStack();
        class_243 camera = context.camera().method_19326();
        matrices.method_22903();
        // Lines are stored in the same space as the source and block positions, so the stack is
        // shifted by the negated camera position; the push above and the pop at the end leave the
        // caller's matrix unchanged.
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Only the colour buffer was cleared, so with LEQUAL depth testing, lines behind surfaces
        // already in the depth buffer stay hidden.
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.lineWidth(1.5F);

        class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
        // One consumer is shared by all pulses and flushed once by method_22994 after the loop.
        class_4588 consumer = buffers.getBuffer(class_1921.method_23594());
        class_4587.class_4665 matrix = matrices.method_23760();

        for (EchoPulse pulse : PULSES) {
            float alpha = pulse.alpha(now);
            // Pulses this faint would add nothing visible and are skipped.
            if (alpha <= 0.005F) {
                continue;
            }
            // Brightness 0.32 gives a = 81.
            int a = class_3532.method_15340((int) (alpha * 255.0F), 0, 255);

            // Block lines are dimmed toward the sphere's interior by lineAlpha; entity lines below
            // use the full pulse alpha.
            for (LineSegment line : pulse.lines) {
                line.render(matrix, consumer, pulse.lineAlpha(line, a));
            }
            for (LineSegment line : pulse.entityLines) {
                line.render(matrix, consumer, a);
            }
        }

        buffers.method_22994(class_1921.method_23594());
        RenderSystem.disableBlend();
        matrices.method_22909();
    }

    /**
     * Result of one scan: block lines and the UUIDs of entities inside the sphere.
     */
    @Environment(EnvType.CLIENT)
    private record Capture(List<LineSegment> lines, Set<UUID> entities) {
    }

    /**
     * Record equality over all six coordinates lets the capture set merge identical segments.
     */
    @Environment(EnvType.CLIENT)
    private record LineSegment(double x0, double y0, double z0, double x1, double y1, double z1) {
        /**
         * Writes two white vertices with the given alpha, each carrying the segment's unit
         * direction as its normal; zero-length segments are skipped to avoid dividing by zero.
         */
        void render(class_4587.class_4665 matrix, class_4588 consumer, int alpha) {
            float nx = (float) (this.x1 - this.x0);
            float ny = (float) (this.y1 - this.y0);
            float nz = (float) (this.z1 - this.z0);
            float length = class_3532.method_15355(nx * nx + ny * ny + nz * nz);
            if (length <= 0.0F) {
                return;
            }
            nx /= length;
            ny /= length;
            nz /= length;

            consumer.method_56824(matrix, (float) this.x0, (float) this.y0, (float) this.z0).method_1336(255, 255, 255, alpha).method_60831(matrix, nx, ny, nz);
            consumer.method_56824(matrix, (float) this.x1, (float) this.y1, (float) this.z1).method_1336(255, 255, 255, alpha).method_60831(matrix, nx, ny, nz);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class EchoPulse {
        private final List<LineSegment> lines;
        private final Set<UUID> pendingEntities;
        private final List<LineSegment> entityLines = new ArrayList<>();
        private final class_243 source;
        private final double radius;
        private final long createdAt;
        private final long duration;
        private final float brightness;

        private EchoPulse(List<LineSegment> lines, Set<UUID> pendingEntities, class_243 source, double radius, long createdAt, long duration, float brightness) {
            this.lines = lines;
            // Mutable copy so acceptEntityMesh can remove each entity once its mesh arrives.
            this.pendingEntities = new HashSet<>(pendingEntities);
            this.source = source;
            this.radius = radius;
            this.createdAt = createdAt;
            this.duration = duration;
            this.brightness = brightness;
        }

        boolean isExpired(long now) {
            return now - createdAt >= duration;
        }

        /**
         * Midpoints in the inner 72% of the radius get 24% of the base alpha, rising quadratically
         * to full at the rim and beyond. A midpoint at 0.86 of the radius gives band 0.5 and fade
         * 0.24 + 0.25 * 0.76 = 0.43, so base 81 becomes 34.
         */
        int lineAlpha(LineSegment line, int baseAlpha) {
            double centreX = (line.x0 + line.x1) * 0.5D;
            double centreY = (line.y0 + line.y1) * 0.5D;
            double centreZ = (line.z0 + line.z1) * 0.5D;
            double normalizedRadial = Math.sqrt(this.source.method_1028(centreX, centreY, centreZ)) / Math.max(0.001D, this.radius);
            double outerBand = class_3532.method_15350((normalizedRadial - 0.72D) / 0.28D, 0.0D, 1.0D);
            float radialFade = (float) (0.24D + outerBand * outerBand * 0.76D);
            return class_3532.method_15340((int) (baseAlpha * radialFade), 0, 255);
        }

        /**
         * Holds full brightness, then fades linearly to 0 over the last min(2600, duration / 2)
         * ms: 5000 ms stays steady 2500 ms and fades over 2500 ms, while 11600 ms stays steady
         * 9000 ms and fades over 2600 ms.
         */
        float alpha(long now) {
            long age = now - createdAt;
            long steadyFor = Math.max(0L, duration - Math.min(2_600L, duration / 2L));
            if (age <= steadyFor) {
                return brightness;
            }
            // Math.max keeps the divisor at least 1 when duration is 0.
            float progress = (float) (age - steadyFor) / Math.max(1L, duration - steadyFor);
            return brightness * (1.0F - class_3532.method_15363(progress, 0.0F, 1.0F));
        }
    }
}
