/*
 * Holds a three-part version number and packs it into one int, so comparison, equality and hashing
 * all work on that single value. Each part must lie in 0 to 255 so it fits in eight bits.
 */
package app.runtime;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable {
    /**
     * 1.3.71 packs to (1<<16)+(3<<8)+71 = 66375.
     */
    public static final Version CURRENT = new Version(1,3,71);
    public final int major;
    public final int minor;
    public final int patch;
    public final int packedVersion;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        boolean inRange = 0 <= major && major <= 255
                && 0 <= minor && minor <= 255
                && 0 <= patch && patch <= 255;
        // The check runs after the fields are set, but the throw stops the constructor, so an
        // out-of-range instance is never returned.
        if (!inRange) throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + "." + patch);
        packedVersion = ((major << 16) + (minor << 8) + patch);
    }

    /**
     * Packed values stay below 2^24, so the subtraction cannot overflow and its sign orders
     * versions; 1.3.71 against 1.4.0 gives 66375 - 66560 = -185.
     */
    @Override public int compareTo(Object other) {
        if (other == null) {
            Intrinsics.checkParameterIsNotNull(other, "other");
            throw null;
        } else return packedVersion - ((Version)other).packedVersion;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Null or a non-Version argument becomes null here and yields false.
        Version other = (Version) (!(o instanceof Version) ? null : o);
        return other != null && this.packedVersion == other.packedVersion;
    }

    @Override public int hashCode() {
        return packedVersion;
    }

    @Override public String toString() {
        return major + "." + minor + "." + patch;
    }
}
