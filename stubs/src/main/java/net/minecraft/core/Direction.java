// Stand-in for Minecraft's Direction: a one-block step.
package net.minecraft.core;

public enum Direction {
    /**
     * Only DOWN exists here; Minecraft's Direction has six values.
     */
    DOWN(0, -1, 0);

    final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
