// Stands in for Minecraft's SectionPos: coordinates of the 16-block sections of a chunk.
package net.minecraft.core;

public final class SectionPos {

    private SectionPos() {
    }

    // The coordinate inside its section, 0 to 15.
    public static int sectionRelative(int coordinate) {
        return coordinate & 15;
    }
}
